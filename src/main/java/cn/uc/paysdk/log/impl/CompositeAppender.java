/*
 * Fans each log event out to a fixed list of appenders, calling them in list order on the caller's
 * thread.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogAppender;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogFormatter;

import java.util.List;

/**
 * 组合其它appender,将日志信息同时发送到其它appender
 */
public class CompositeAppender extends AbstractAppender{
	
	private List<LogAppender> appenders ;
	
	public CompositeAppender(List<LogAppender> appenders){
		this.appenders = appenders;
	}
	
	/**
	 * The formatter is kept here and also pushed into each child so they all format alike; a null
	 * list only skips the push.
	 */
	public void setFormatter(LogFormatter formatter) {
		super.setFormatter(formatter);
		if (appenders != null) {
			for (LogAppender appender : appenders) {
				appender.setFormatter(formatter);
			}
		}
	}

	@Override
	public void append(LogContext context, LogEvent logEvent) {
		// Each child decides for itself whether its append runs asynchronously.
		for(LogAppender appender:appenders){
			appender.append(context, logEvent);
		}
	}
	
	@Override
	public void appendSync(LogContext context, LogEvent logEvent) {
		for(LogAppender appender:appenders){
			appender.appendSync(context, logEvent);
		}
	}

	/**
	 * @return the appenders
	 */
	public List<LogAppender> getAppenders() {
		return appenders;
	}

}

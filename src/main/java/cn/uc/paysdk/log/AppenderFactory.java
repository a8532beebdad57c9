package cn.uc.paysdk.log;

import cn.uc.paysdk.log.impl.CompositeAppender;
import cn.uc.paysdk.log.impl.FileAppender;
import cn.uc.paysdk.log.impl.LogFilter;
import cn.uc.paysdk.log.util.LogFileUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Where an event goes: the appenders registered with LogStorageManager, and the log file of its
 * type for today, which its filter marks for upload once it reaches LogConfig's file size.
 */
public class AppenderFactory {

    public LogAppender createAppender(LogContext context, LogEvent logEvent) {
        if (context.getConfig() == null) {
            // Returns null without a config, so callers must check for it.
            return null;
        }
        FileAppender fileAppender = new FileAppender();
        // Named by the current day and the event type, so each day and type gets its own file.
        fileAppender.setFileName(LogFileUtil.logFileName(new Date(), logEvent.getType()));
        fileAppender.setFilter(new LogFilter(context.getConfig().getMaxLogFileSize()));
        // This is a copy, so adding the file appender never changes the shared registered list.
        List<LogAppender> appenders = new ArrayList<LogAppender>(LogStorageManager.getAppenders());
        appenders.add(fileAppender);
        return new CompositeAppender(appenders);
    }
}

/*
 * Base for appenders that holds an optional formatter and encoder. formatLog runs the formatter
 * and then the encoder, while encrypt is a separate path that subclasses such as FileAppender call
 * on text they build themselves.
 */
package cn.uc.paysdk.log.impl;

import android.text.TextUtils;

import cn.uc.paysdk.common.security.Base64DecoderException;
import cn.uc.paysdk.common.security.SecurityUtil;
import cn.uc.paysdk.log.LogAppender;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEncoder;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogFormatter;

import java.io.UnsupportedEncodingException;

public abstract class AbstractAppender implements LogAppender {

	protected LogFormatter formatter;
	
	protected LogEncoder encoder;
	
	public void setFormatter(LogFormatter formatter) {
		this.formatter = formatter;
	}
	
	public void setEncoder(LogEncoder encoder){
		this.encoder = encoder;
	}
	
	protected String formatLog(LogContext context,LogEvent logEvent){
		// With no formatter there is nothing to encode, so the result is an empty string.
		if(formatter == null){
			return "";
		}
		String content = formatter.format(context, logEvent);
        return applyEncoder(content);
	}
	
	String applyEncoder(String content){
		// Empty or null content is passed through unchanged, as is any content when no encoder is
		// set.
		return TextUtils.isEmpty(content) || encoder == null?content:encoder.encode(content);
	}
	
	/**
	 * 加密函数
	 */
	String encrypt(String buff){
		if(TextUtils.isEmpty(buff)){
			return "";
		}
		try {
			byte[] buffer = SecurityUtil.encryptM9(buff);
			// ISO-8859-1 maps each byte to exactly one char, so the encrypted bytes survive in a
			// String.
			return new String(buffer,"ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Base64DecoderException e) {
			e.printStackTrace();
		}
		// Either failure ends with an empty string, which callers treat as no content.
		return "";
	}
}

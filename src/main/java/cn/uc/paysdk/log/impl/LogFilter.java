package cn.uc.paysdk.log.impl;

import java.io.File;

/**
 * Says when a log file is due for upload: once it has reached its size limit.
 */
public class LogFilter {
	private final long maxFileSize;

	public LogFilter(long maxFileSize) {
		this.maxFileSize = maxFileSize;
	}

	public boolean shouldUpload(String logFile) {
		// A missing file has length 0, so it is never due unless maxFileSize is 0 or less.
		return new File(logFile).length() >= maxFileSize;
	}
}

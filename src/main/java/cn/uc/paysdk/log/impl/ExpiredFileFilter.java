package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.util.LogFileUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;

/**
 * Accepts files that were made ready for upload (renamed by FileAppender) but are still there
 * more than maxDays whole days after the day in their name: their upload is taken as lost.
 */
public class ExpiredFileFilter implements FileFilter {
	private final Date baseDate;
	private final int maxDays;

	public ExpiredFileFilter(Date baseDate, int maxDays) {
		this.baseDate = baseDate;
		this.maxDays = maxDays;
	}

	@Override
	public boolean accept(File pathname) {
		// Plain .log files never match however old they are; only renamed upload files can expire
		// here.
		return LogFileUtil.isUploadFile(pathname.getName())
				&& AgeFileFilter.isOlderThan(baseDate, pathname.getName(), maxDays);
	}
}

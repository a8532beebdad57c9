/*
 * Selects log files whose file-name date lies more than a given number of whole days before a base
 * date; names that LogFileUtil cannot parse are never selected.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.util.LogFileUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;

/**
 * 按日期过滤文件
 */
public class AgeFileFilter implements FileFilter{

	private Date baseDate ;
	private int maxDays ;
	
	public AgeFileFilter(Date baseDate,int maxDays){
		this.baseDate = baseDate;
		this.maxDays = maxDays;
	}

	/**
	 * 判断文件名对应的文件是否已过期
	 * 如文件名无法利用工具类转换成日期，都将返回为false
	 */
	static boolean isOlderThan(Date base,String fileName,int maxDays){
		Date sourceDate = LogFileUtil.parseFileDate(fileName);
		if(sourceDate == null) return false ;
		long diff = base.getTime()-sourceDate.getTime();
		// Integer division drops partial days: a gap of 2.9 days counts as 2, and with maxDays 2
		// the file is not older because the test is strict.
		long days = diff/(60*60*24*1000);
		return days > maxDays ;
	}
	
	/**
	 * 过滤规则 <br>
	 * @return  true为接受  false为过滤掉 <br>
	 */
	public boolean accept(File pathname) {
		return AgeFileFilter.isOlderThan(baseDate,pathname.getName(),maxDays);
	}
}

/*
 * Writes log events as encrypted JSON lines into a log file and hands finished files to an
 * uploader. append queues the write on a static executor shared by all instances, while appendSync
 * writes on the caller's thread. Both go through writeEvent, which picks a storage folder, encodes
 * the event with formatEvent, appends it, and then asks the filter whether the file should be
 * uploaded. fileName is joined to the chosen folder to form the path.
 */
package cn.uc.paysdk.log.impl;

import android.text.TextUtils;
import android.util.Log;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.NetWorkInfoUtil;
import cn.uc.paysdk.common.utils.TraceRecord;
import cn.uc.paysdk.log.LogAppender;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogStorageManager;
import cn.uc.paysdk.log.LogUploader;
import cn.uc.paysdk.log.util.LogFileUtil;
import cn.uc.paysdk.log.util.RuntimeInfoCollector;

import java.io.File;
import java.util.Date;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将日志信息输出到文件中
 */
public class FileAppender extends AbstractAppender{

	private static final String TAG = "FileAppender";
	
	/** 
	 * 初始值默认为FILE_EXECUTOR
	 */
	private static Executor executor = LogContext.FILE_EXECUTOR ;
	
	/**
	 * Package-private hook that replaces the executor for every FileAppender at once, since the
	 * field is static.
	 */
	static void setExecutor(Executor executor){
		FileAppender.executor = executor;
	}

	String fileName ;
	
	private LogAppender networkAppender;
	
	private LogUploader uploader;
	
	private LogFilter filter;

	/**
	 * @param filter the filter to set
	 */
	public void setFilter(LogFilter filter) {
		this.filter = filter;
	}

	/**
	 * @param networkAppender the networkAppender to set
	 */
	public void setNetworkAppender(LogAppender networkAppender) {
		this.networkAppender = networkAppender;
	}

	/**
	 * @param uploader the uploader to set
	 */
	public void setUploader(LogUploader uploader) {
		this.uploader = uploader;
	}
	
	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	

	public void append(final LogContext context, final LogEvent logEvent) {
		
		executor.execute(new Runnable(){
			public void run() {
				// Any error, including one from the filter or uploader, is only printed so it
				// never escapes into the executor.
				try {
					writeEvent(context,true,logEvent);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void appendSync(LogContext context, LogEvent logEvent) {
		try {
			writeEvent(context,true,logEvent);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写入器，主要用来写数据
	 * 
	 * @param context
	 * @param firstWrite 是否第一次写
	 * @param logEvent
	 */
	private void writeEvent(LogContext context, boolean firstWrite, LogEvent logEvent){
		String logFolder = null ;
		
		//检查外存储空间
		String externalLog = context.getExternalLogPath();
		// External storage is chosen only when its free space is strictly above the configured
		// limit; otherwise internal storage gets the same test.
		if(externalLog != null ){
			long externalAvaliable = context.getSystemProxy().getExternalStorageSize();
			long externalLimit = context.getConfig().getExternalStorageLimit();
			if(externalAvaliable > externalLimit){
				logFolder = externalLog ;
			}
		}
		
		//外存不够试试内存
		if(logFolder == null){
			String internalLog = context.getInternalLogPath();
			if(internalLog != null){
				long internalAvaliable = context.getSystemProxy().getInternalStorageSize();
				long internalLimit = context.getConfig().getInternalStorageLimit();
				if(internalAvaliable > internalLimit){
					logFolder = internalLog ;
				}
			}
		}
		
		if(logFolder == null){
			//仍然没有可用的存储空间
			Log.w(TAG,"没有可用存储空间");
			// On the first attempt, files selected by ExpiredFileFilter with a one-day setting are
			// deleted and the write is retried once with firstWrite false, so the recursion stops
			// after one retry.
			if(firstWrite){
				Log.d(TAG,"开始旧日志检查删除");
				LogStorageManager.deleteMatchingLogs(context,new ExpiredFileFilter(new Date(), 1));
				writeEvent(context,false,logEvent);
			}else if(networkAppender != null){
				networkAppender.append(context, logEvent);
			}
			
		}else {
			String logFile = logFolder + File.separator + fileName;
			
			String content = formatEvent(logEvent);
			// formatEvent returns null for an event without a message and an empty string when
			// encryption fails; both leave the file untouched.
			if(TextUtils.isEmpty(content)){
				return;
			}
			
			LogFileUtil.appendToFile(logFile, content);
			
			// Upload happens only when a filter and an uploader are both set and the filter
			// approves the current file.
			if ((filter != null && filter.shouldUpload(logFile)) && uploader != null) {
				//检查日志文件夹空间
				LogStorageManager.trimLogFolder(context);
				
				String logFileReady = LogFileUtil.toUploadFileName(logFile);
				// The file is renamed before upload so the uploader gets a fixed file while later
				// events are appended under the original name again; if the rename fails nothing
				// is uploaded.
				boolean result = new File(logFile)
						.renameTo(new File(logFileReady));
				if (result) {
					uploader.upload(logFileReady);
				} else {
					Log.e(TAG,"重命名文件失败 from:"
							+ logFile + " to:" + logFileReady);
				}
			}
		}
	}
	
	
	private String formatEvent(LogEvent logEvent){
		JSONObject json = new JSONObject();
		if(logEvent == null || TextUtils.isEmpty(logEvent.getMsg())){
			return null;
		}
		
		// The class field joins module and tag, so module "pay" and tag "init" give "pay_init".
		String realTag = logEvent.getModule() + "_" + logEvent.getTag();
		
		try {
			json.put("class", realTag);
			json.put("msg", logEvent.getMsg());
			json.put("detail", logEvent.getDetail());
			json.put("code", logEvent.getCode());
			json.put("level", logEvent.getLevel());
			json.put("errtime", logEvent.getTime());
			json.put("network", NetWorkInfoUtil.getSubTypeName(CommonVars.context));
			json.put("duration", logEvent.getDuration());
			// In integration mode 1 an empty game id is filled from CommonVars.GAME_ID, which also
			// changes the caller's event.
			if(1 == CommonVars.INTEGRATION_MODE){
				if(TextUtils.isEmpty(logEvent.getGameId())){
					logEvent.setGameId(CommonVars.GAME_ID);
				}
				json.put("gameid", logEvent.getGameId());
			}
			
			// Levels 4, 6 and 7 also carry collected runtime information, and levels 6 and 7
			// additionally set TraceRecord.SEND.
			if(4 == logEvent.getLevel() || 6 == logEvent.getLevel() || 7 == logEvent.getLevel()){
				
				if(6 == logEvent.getLevel() || 7 == logEvent.getLevel()){
					TraceRecord.SEND = true ;
				}
				
				RuntimeInfoCollector collector = new RuntimeInfoCollector();
				String runtimeInfo = collector.collect(CommonVars.context);
				json.put("runtime", runtimeInfo);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The formatter and encoder from AbstractAppender are not used here; the JSON text goes
		// straight to encrypt.
		return encrypt(json.toString());
	}

	public LogFilter getFilter() {
		return filter;
	}

	public LogUploader getUploader() {
		return uploader;
	}

	public String getFileName() {
		return fileName;
	}
}

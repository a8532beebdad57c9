/*
 * Converts stored crash records into a JSON array marked "fatal", passing 4 to the
 * AbstractSerializer constructor. Each record's "class" decides how the stack text is obtained,
 * and the record time moves to "ct" while "errtime" becomes the current time.
 */
package cn.uc.paysdk.log.impl;

import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.FileUtil;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.util.LogFileUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json日志的序列化
 */
public class CrashSerializer extends AbstractSerializer{

	public CrashSerializer(){
		super(4);//fatal=4
	}

	@Override
	protected String getKey() {
		return "stack";
	}
	
	@Override
	protected JSONArray buildJsonArray(List<JSONObject> jsonLog) {
		JSONArray data = new JSONArray();
		for (JSONObject log : jsonLog) {
			JSONObject newLog = new JSONObject();
			try {
				
				// getString throws when "class" is absent, so such a record is dropped by the
				// catch below and the loop goes on.
				String crashClass = log.getString("class");
				newLog.put("clz", crashClass);
				newLog.put("level", "fatal");
				newLog.put("ct", log.opt("errtime"));
				// A class name containing "JNI" means "msg" holds a file path, and the file's
				// contents are sent as the stack instead of the path.
				if(crashClass.contains("JNI")){
					// JNI崩溃时msg为堆栈文件路径
					String file = log.getString("msg");
					String fileStr = FileUtil.readbyteFiletoString(file);
					newLog.put(getKey(), fileStr);
				}else{
					// getKey() is "stack", so other crashes send their message text under "stack".
					newLog.put(getKey(), log.opt("msg"));
				}
				newLog.put("network", log.opt("network"));
				newLog.put("errtime", LogFileUtil.formatDate(new Date()));
				newLog.put("runtime", log.opt("runtime"));
				if(1 == CommonVars.INTEGRATION_MODE){
					if(TextUtils.isEmpty(log.optString("gameid"))){
						newLog.put("gameid", CommonVars.GAME_ID);
					}else{
						newLog.put("gameid", log.optString("gameid"));
					}
				}
				data.put(newLog);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	@Deprecated
	@Override
	protected JSONArray buildEventArray(List<LogEvent> logEvent) {
		// 已标为过时，这里直接返回空
		return null;
	}

}

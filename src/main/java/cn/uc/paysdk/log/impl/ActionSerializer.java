/*
 * Converts stored action records into the JSON array sent under the "acts" key, passing 2 to the
 * AbstractSerializer constructor. Each input object is read with the same key names that
 * FileAppender.formatEvent writes, renamed into the output layout, and stamped with the time of
 * serialization. formatAndLog defers to the superclass and then only echoes the device id and the
 * result to logcat.
 */
package cn.uc.paysdk.log.impl;

import android.text.TextUtils;
import android.util.Log;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.util.LogFileUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录行为的序列化
 */
public class ActionSerializer extends AbstractSerializer {

	public ActionSerializer() {
		super(2);// acts=2
	}

	@Override
	protected String getKey() {
		return "acts";
	}

	/**
	 * 记录行为的序列化
	 */
	@Override
	protected JSONArray buildJsonArray(List<JSONObject> jsonLog) {
		JSONArray data = new JSONArray();
		for (JSONObject log : jsonLog) {
			JSONObject newLog = new JSONObject();
			try {
				newLog.put("code", log.opt("code"));
				// The record's own write time moves to "ct" while "errtime" is overwritten with
				// the current time, so a record written at 10:00 and serialized at 10:05 yields ct
				// 10:00 and errtime 10:05.
				newLog.put("ct", log.opt("errtime"));
				// getKey() returns "acts", so the message text is stored under "acts".
				newLog.put(getKey(), log.opt("msg"));
				newLog.put("detail", log.opt("detail"));
				newLog.put("clz", log.opt("class"));
				newLog.put("network", log.opt("network"));
				newLog.put("errtime", LogFileUtil.formatDate(new Date()));
				newLog.put("runtime", log.opt("runtime"));
				// A game id is added only in integration mode 1, taken from the record or else
				// from CommonVars.GAME_ID.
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
	
	@Override
	public String formatAndLog(LogContext context, LogEvent logEvent) {
		String content = super.formatAndLog(context, logEvent);
		
		Log.d("ActionLog","utdid==>"+ CommonVars.UTDID);
		Log.d("ActionLog","utdid==>"+ context.getSystemProxy().getUtdid());
		Log.d("ActionLog","content==>"+content);
		return content;
	}
	
	@Deprecated
	@Override
	protected JSONArray buildEventArray(List<LogEvent> logEvent) {
		JSONArray data = new JSONArray();
		for (LogEvent log : logEvent) {
			JSONObject newLog = new JSONObject();
			try {
				newLog.put("code", log.getCode());
				newLog.put("ct", log.getTime());
				newLog.put(getKey(), log.getMsg());
				newLog.put("detail", log.getDetail());
				newLog.put("clz", log.getClassName());
				newLog.put("network", log.getNetwork());
				newLog.put("errtime", LogFileUtil.formatDate(new Date()));
				// Unlike buildJsonArray, this fills an empty game id on the LogEvent itself, so
				// the caller's object is changed.
				if(1 == CommonVars.INTEGRATION_MODE){
					if(TextUtils.isEmpty(log.getGameId())){
						log.setGameId(CommonVars.GAME_ID);
					}
					newLog.put("gameid", log.getGameId());
				}
				data.put(newLog);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
}

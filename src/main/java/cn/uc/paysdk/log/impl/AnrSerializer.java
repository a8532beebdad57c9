/*
 * Converts stored ANR records into a JSON array, passing 5 to the AbstractSerializer constructor.
 * Each record's message becomes "stack", "level" is fixed to "anr", and the record time moves to
 * "ct" while "errtime" becomes the serialization time.
 */
package cn.uc.paysdk.log.impl;

import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.util.LogFileUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnrSerializer extends AbstractSerializer {

	public AnrSerializer() {
		super(5);// anr=5
	}

	@Override
	protected String getKey() {
		// The key is not used by buildJsonArray, which writes the message under a literal "stack".
		return "";
	}

	@Override
	protected JSONArray buildJsonArray(List<JSONObject> jsonLog) {
		JSONArray data = new JSONArray();
		for (JSONObject log : jsonLog) {
			JSONObject newLog = new JSONObject();
			try {
				newLog.put("clz", log.opt("class"));
				newLog.put("level", "anr");
				newLog.put("ct", log.opt("errtime"));
				newLog.put("stack", log.opt("msg"));
				newLog.put("duration", log.opt("duration"));
				newLog.put("network", log.opt("network"));
				newLog.put("errtime", LogFileUtil.formatDate(new Date()));
				newLog.put("runtime", log.opt("runtime"));
				// In integration mode 1, an empty record game id falls back to CommonVars.GAME_ID.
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

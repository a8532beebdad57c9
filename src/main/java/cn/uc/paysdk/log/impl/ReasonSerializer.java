/*
 * Converts LogEvent objects into a JSON array of result records, passing 3 to the
 * AbstractSerializer constructor; unlike the other serializers it builds from events, and
 * buildJsonArray returns null.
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

/**
 * 事件序列化
 */
public class ReasonSerializer extends AbstractSerializer {

	public ReasonSerializer() {
		super(3);// rs=3
	}

	@Override
	protected String getKey() {
		return null;
	}

	/**
	 * JSONArray 事件序列化
	 */
	@Override
	protected JSONArray buildEventArray(List<LogEvent> logEvent) {
		JSONArray data = new JSONArray();

		for (LogEvent log : logEvent) {

			JSONObject newLog = new JSONObject();
			try {
				// "ct" is the serialization time, not the event's own time.
				newLog.put("ct", LogFileUtil.formatDate(new Date()));
				newLog.put("code", log.getCode());
				newLog.put("rs", log.getStatus());
				newLog.put("reason", log.getMsg());
				// Duration is sent only when positive and as text, so 350 becomes "350" and 0 is
				// left out.
				if (log.getDuration() > 0) {
					newLog.put("duration", "" + log.getDuration());
				}
				if (1 == CommonVars.INTEGRATION_MODE) {
					if (TextUtils.isEmpty(log.getGameId())) {
						// Filling the game id writes it back into the caller's event.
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

	@Override
	protected JSONArray buildJsonArray(List<JSONObject> jsonLog) {
		return null;
	}

}

/*
 * Gives every event formatter a shared wrapper. Subclasses fix the type number and supply the two
 * array builders, and this class picks between the builders and wraps the result.
 */
package cn.uc.paysdk.log.impl;

import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Formats events of one type into the upload JSON: {"type":n,"data":[...]}. The entries come from
 * buildEventArray, or, for serializers that only build from stored records, from buildJsonArray
 * over the event written as the record FileAppender stores.
 */
public abstract class AbstractSerializer implements LogFormatter {
	private final int type;

	protected AbstractSerializer(int type) {
		this.type = type;
	}

	protected abstract String getKey();

	protected abstract JSONArray buildJsonArray(List<JSONObject> jsonLog);

	protected abstract JSONArray buildEventArray(List<LogEvent> logEvent);

	@Override
	public String format(LogContext context, LogEvent logEvent) {
		return formatAndLog(context, logEvent);
	}

	public String formatAndLog(LogContext context, LogEvent logEvent) {
		JSONArray data = buildEventArray(Collections.singletonList(logEvent));
		// Null is the signal to fall back. An empty array is kept as it is and gives "data":[].
		if (data == null) {
			List<JSONObject> records = new ArrayList<JSONObject>();
			records.add(toRecord(logEvent));
			data = buildJsonArray(records);
		}
		JSONObject json = new JSONObject();
		try {
			json.put("type", type);
			json.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	private static JSONObject toRecord(LogEvent logEvent) {
		JSONObject record = new JSONObject();
		try {
			record.put("class", logEvent.getModule() + "_" + logEvent.getTag());
			record.put("msg", logEvent.getMsg());
			record.put("detail", logEvent.getDetail());
			record.put("code", logEvent.getCode());
			// errtime holds the event's time as given, with no date formatting here.
			record.put("errtime", logEvent.getTime());
			record.put("network", logEvent.getNetwork());
			record.put("duration", logEvent.getDuration());
			// The event's own game id wins. Without one, mode 1 uses the global GAME_ID, and any
			// other mode leaves gameid out.
			if (!TextUtils.isEmpty(logEvent.getGameId())) {
				record.put("gameid", logEvent.getGameId());
			} else if (1 == CommonVars.INTEGRATION_MODE) {
				record.put("gameid", CommonVars.GAME_ID);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return record;
	}
}

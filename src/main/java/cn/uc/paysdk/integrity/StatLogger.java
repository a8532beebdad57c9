/*
 * Builds a query-style string from six values and sends it, together with an action name, as a
 * detailed log under tag StatLog and module shell.
 */
package cn.uc.paysdk.integrity;

import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.log.Logger;

/**
 * 用于shell运行时的相关日志的打印
 */
public class StatLogger {

	public static final String TAG = "StatLog";

	public synchronized static void logStat(String action, String a1, String a2, String a3,
			String a4, String a5, String a6) {

		// Every key is written even when its value is null or empty, so a1="x" with the rest null
		// gives a1=x&a2=&a3=&a4=&a5=&a6=.
		StringBuffer sb = new StringBuffer();

		if (!TextUtils.isEmpty(a1)) {
			sb.append("a1=");
			sb.append(a1);
		} else {
			sb.append("a1=");
			sb.append("");
		}

		if (!TextUtils.isEmpty(a2)) {
			sb.append("&a2=");
			sb.append(a2);
		} else {
			sb.append("&a2=");
			sb.append("");
		}

		if (!TextUtils.isEmpty(a3)) {
			sb.append("&a3=");
			sb.append(a3);
		} else {
			sb.append("&a3=");
			sb.append("");
		}

		if (!TextUtils.isEmpty(a4)) {
			sb.append("&a4=");
			sb.append(a4);
		} else {
			sb.append("&a4=");
			sb.append("");
		}

		if (!TextUtils.isEmpty(a5)) {
			sb.append("&a5=");
			sb.append(a5);
		} else {
			sb.append("&a5=");
			sb.append("");
		}

		if (!TextUtils.isEmpty(a6)) {
			sb.append("&a6=");
			sb.append(a6);
		} else {
			sb.append("&a6=");
			sb.append("");
		}

		String gameId;

		String currentGameId = CommonVars.GAME_ID;
		// When no game id is set, the fixed value -9999 is sent instead.
		if (TextUtils.isEmpty(currentGameId)) {
			gameId = "-9999";
		} else {
			gameId = currentGameId;
		}
		Logger.logDetailed(TAG, "shell", action, sb.toString(), false, gameId);
	}
}

/*
 * Echoes formatted events to logcat under one tag, and does nothing when it was built disabled.
 */
package cn.uc.paysdk.log.impl;

import android.util.Log;

import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;

/**
 * Prints each formatted event to the Android log, at the priority of its level, while enabled.
 */
public class ConsoleLogAppender extends AbstractAppender {
	private static final String TAG = "UCPaySDK";
	private final boolean enabled;

	public ConsoleLogAppender(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void append(LogContext context, LogEvent logEvent) {
		// No other thread is used: append prints on the caller's thread.
		appendSync(context, logEvent);
	}

	@Override
	public void appendSync(LogContext context, LogEvent logEvent) {
		if (!enabled) {
			return;
		}
		String text = formatLog(context, logEvent);
		// Null or empty text is skipped, so logcat gets no blank lines.
		if (text != null && !text.isEmpty()) {
			Log.println(priority(logEvent.getLevel()), TAG, text);
		}
	}

	private static int priority(int level) {
		switch (level) {
			case 1:
				return Log.DEBUG;
			case 3:
				return Log.WARN;
			case 4:
			case 6:
			case 7:
				return Log.ERROR;
			// Levels 2 and 5, and any level not listed, print as INFO.
			default:
				return Log.INFO;
		}
	}
}

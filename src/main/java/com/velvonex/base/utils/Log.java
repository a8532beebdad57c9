package com.velvonex.base.utils;

import android.content.Context;

import com.velvonex.base.environment.SDKSwitchConfig;

/**
 * The SDK's log, written through android.util.Log under one tag. getLogLevel sets the level: a
 * debuggable app logs from DEBUG up, a release app from INFO up. Each level also needs its bit in
 * SDKSwitchConfig.LOG_SWITCH (bit n for android.util.Log level n). s() is for request data and is
 * only shown at the DEBUG level.
 */
public class Log {

    private static final String TAG = "JHLOG";
    /**
     * Stays DEBUG until getLogLevel runs, so early messages log from DEBUG up wherever LOG_SWITCH
     * allows.
     */
    private static int mLogLevel = android.util.Log.DEBUG;

    private Log() {
    }

    /**
     * Sets the level rather than returning it; any context of the app will do.
     */
    public static void getLogLevel(Context context) {
        mLogLevel = PackageInfo.isApkDebugAble(context) ? android.util.Log.DEBUG : android.util.Log.INFO;
    }

    private static boolean isLoggable(int level) {
        // android.util.Log levels run from VERBOSE 2 to ERROR 6. Example: DEBUG is 3, so it needs
        // the bit worth 8 in LOG_SWITCH; INFO needs 16 and ERROR needs 64.
        return level >= mLogLevel && (SDKSwitchConfig.LOG_SWITCH & (1 << level)) != 0;
    }

    public static void d(String msg) {
        if (isLoggable(android.util.Log.DEBUG)) {
            android.util.Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (isLoggable(android.util.Log.INFO)) {
            android.util.Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (isLoggable(android.util.Log.ERROR)) {
            android.util.Log.e(TAG, String.valueOf(msg));
        }
    }

    /**
     * Uses the same gate as d(), so an app that isn't debuggable never prints it, whatever
     * LOG_SWITCH holds.
     */
    public static void s(String msg) {
        if (isLoggable(android.util.Log.DEBUG)) {
            android.util.Log.d(TAG, String.valueOf(msg));
        }
    }
}

package com.lormetra.djsdk.utils;

import android.app.Activity;
import android.os.Process;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Game-wide helpers: ending the game, and the notch values that BaseActivity measures, kept for
 * the game to read.
 */
public class SystemUtils {
    private static final String TAG = "SystemUtils";

    /**
     * These read false and 0 until BaseActivity sets them.
     */
    private static boolean mNotchEnable;
    private static int mNotchWidth;
    private static int mNotchHeight;

    /**
     * Finishes the current activity and kills the app's process.
     */
    public static void exitGame() {
        Log.i(TAG, "exitGame");
        // This is null before Unity has an activity; the process is killed either way.
        Activity activity = UnityPlayer.currentActivity;
        if (activity != null) {
            activity.finish();
        }
        // Kills this process at once, so nothing after this call runs.
        Process.killProcess(Process.myPid());
    }

    public static void setNotchEnable(boolean notchEnable) {
        mNotchEnable = notchEnable;
    }

    public static void setNotchWidth(int notchWidth) {
        mNotchWidth = notchWidth;
    }

    public static void setNotchHeight(int notchHeight) {
        mNotchHeight = notchHeight;
    }

    public static boolean isNotchEnable() {
        return mNotchEnable;
    }

    public static int getNotchWidth() {
        return mNotchWidth;
    }

    public static int getNotchHeight() {
        return mNotchHeight;
    }
}

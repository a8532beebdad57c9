/*
 * Covers the Unity view with a static splash image and removes it later. init stores the
 * UnityPlayer once, and show adds an ImageView whose background is the drawable named
 * "unity_static_splash" in the current activity's package. hide posts the removal to the UI
 * thread. A non-null mSplashView marks a splash as shown.
 */
package com.lormetra.djsdk.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

public class SplashManager {

    private static boolean mInited = false;
    @SuppressLint("StaticFieldLeak")
    private static UnityPlayer mUnityPlayer;
    @SuppressLint("StaticFieldLeak")
    private static ImageView mSplashView;

    public static void init(UnityPlayer player) {
        if (mInited) return;

        Log.i("SplashManager", "splash init");

        mUnityPlayer = player;

        mInited = true;
    }

    public static void show() {
        if (!mInited) {
            Log.w("SplashManager", "SplashManager not init!");
            return;
        }
        // A second show while the splash is up does nothing, so at most one splash view is
        // attached at a time.
        if (mSplashView != null) return;

        try {
            Log.i("SplashManager", "splash show");
            Activity mainActivity = UnityPlayer.currentActivity;
            int resId = mainActivity.getResources().getIdentifier("unity_static_splash", "drawable", mainActivity.getPackageName());
            mSplashView = new ImageView(mainActivity);
            mSplashView.setBackgroundResource(resId);
            mUnityPlayer.addView(mSplashView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hide() {
        try {
            if (mSplashView == null) return;

            Log.i("SplashManager", "splash hide");
            // The field is cleared only when the posted task runs, so a show call made before then
            // still returns early.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mUnityPlayer.removeView(mSplashView);
                    mSplashView = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Hosts the Unity player as an Android activity, loads the native library, and gives the asset
 * manager to native code during creation. At creation it measures the full physical screen, asks
 * NotchFit for notch data, and publishes that data through SystemUtils. On Android 8.x it also
 * enlarges the stored size by the notch height. The stored size is forced onto the player view on
 * every configuration change. Global layout passes and the back key are forwarded to Unity as
 * platform events, activity results go to ImagePicker, and the remaining overrides only call the
 * superclass.
 */
package com.lormetra.djsdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.lormetra.djsdk.common.UnityEventManager;
import com.lormetra.djsdk.common.UnityEventName;
import com.lormetra.djsdk.photo.ImagePicker;
import com.lormetra.djsdk.utils.SystemUtils;
import com.unity3d.player.UnityPlayerActivity;
import com.wcl.notchfit.NotchFit;
import com.wcl.notchfit.args.NotchProperty;
import com.wcl.notchfit.args.NotchScreenType;
import com.wcl.notchfit.core.OnNotchCallBack;

public class BaseActivity extends UnityPlayerActivity {
	private final String TAG = "BaseActivity";

	/**
	 * Full screen size in pixels, set by fullscreenFit and possibly grown in the notch callback;
	 * onConfigurationChanged applies these values to the player view, so they are 0 until onCreate
	 * has run.
	 */
	private int mWidth = 0;
	private int mHeight = 0;

	static {
		// Runs when the class loads, before onCreate, so the native setAssetManager method is
		// bound; if the library is missing, loading fails here with UnsatisfiedLinkError.
		System.loadLibrary("dianju");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		NativeHelper.setAssetManager(getAssets());

		fullscreenFit();
		initGlobalLayoutListener();
	}

	private void initGlobalLayoutListener() {
		// Fires on every layout pass of the decor view, for example after a resize, and the
		// listener is never removed, so Unity receives one event per pass for the activity's
		// lifetime.
		getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_GLOBAL_LAYOUT);
				}
			});
	}

	private void fullscreenFit() {
		DisplayMetrics dm = new DisplayMetrics();
		// From API 17, getRealMetrics reports the whole physical display including system bars;
		// older versions fall back to the app's display metrics, which may exclude them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		} else {
			dm = getResources().getDisplayMetrics();
		}

		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;

		Log.i(TAG, "onCreate screen width: " + mWidth + " height: " + mHeight);

		NotchFit.fit(this, NotchScreenType.FULL_SCREEN, new OnNotchCallBack() {
				@Override
				public void onNotchReady(NotchProperty notchProperty) {
					boolean isNotchEnable = notchProperty.isNotchEnable();
					int notchWidth = notchProperty.getNotchWidth();
					int notchHeight = notchProperty.getNotchHeight();
					String manufacturer = Build.MANUFACTURER.toLowerCase();
					String model = Build.MODEL;
					
					// The notch values are kept in SystemUtils for other code to read,
					// independently of the mWidth and mHeight adjustment below.
					SystemUtils.setNotchEnable(isNotchEnable);
					SystemUtils.setNotchWidth(notchWidth);
					SystemUtils.setNotchHeight(notchHeight);
					Log.i(TAG, "NotchFit manufacturer: " + manufacturer +
						" model: " + model + " isNotchEnable: " + isNotchEnable +
						" notchWidth: " + notchWidth + " notchHeight: " + notchHeight);

					// Android 8.x: add the notch height to the longer screen side
					int sdkVer = Build.VERSION.SDK_INT;
					if (notchProperty.isNotchEnable() && sdkVer >= Build.VERSION_CODES.O && sdkVer < Build.VERSION_CODES.P) {
						// Example: on Android 8.1 in landscape at 2160x1080 with a notch height of
						// 80, mWidth becomes 2240 and mHeight stays 1080; in portrait at 1080x2160
						// the height becomes 2240 instead.
						if (mWidth > mHeight) {
							mWidth += notchProperty.getNotchHeight();
						} else {
							mHeight += notchProperty.getNotchHeight();
						}
					}

					Log.i(TAG, "NotchFit screen width: " + mWidth + " height: " + mHeight);
				}
			});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ImagePicker.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reset the Unity player view to the notch-adjusted screen size
		ViewGroup.LayoutParams layoutParams = mUnityPlayer.getView().getLayoutParams();
		// The stored size is applied before super.onConfigurationChanged, which passes the change
		// on to the player; the second log shows whether the superclass altered the same params
		// object.
		layoutParams.width = mWidth;
		layoutParams.height = mHeight;
		Log.i(TAG, "onConfigurationChanged before width: " + layoutParams.width + " height: " + layoutParams.height);

		Log.i(TAG, newConfig.toString());
		super.onConfigurationChanged(newConfig);

		Log.i(TAG, "onConfigurationChanged after width: " + layoutParams.width + " height: " + layoutParams.height);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch(keyCode) {
			// Returning true consumes the back key, so the superclass's default back handling,
			// which would finish the activity, never runs and Unity decides what back means; other
			// keys fall through to the superclass.
			case KeyEvent.KEYCODE_BACK:
				UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_KEY_BACK);
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return super.onGenericMotionEvent(event);
	}
	
	public boolean isSDKInitSuccess() {
		// Always reports true; no initialization state is checked.
		return true;
	}
}

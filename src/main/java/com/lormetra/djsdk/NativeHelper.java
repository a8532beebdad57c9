/*
 * Declares the native entry point that receives the app's asset manager.
 */
package com.lormetra.djsdk;

import android.content.res.AssetManager;

public class NativeHelper {
	public native static void setAssetManager(AssetManager manager);
}

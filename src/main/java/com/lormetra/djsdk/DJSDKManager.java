/*
 * Initializes the image picker and then the cloud helper with the given activity.
 */
package com.lormetra.djsdk;

import android.app.Activity;

import com.lormetra.djsdk.cloud.CloudHelper;
import com.lormetra.djsdk.photo.ImagePicker;

public final class DJSDKManager {
	public static void init(Activity activity) {
		ImagePicker.init(activity);
		CloudHelper.init(activity);
	}
}

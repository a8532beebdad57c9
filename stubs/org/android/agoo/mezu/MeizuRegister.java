/*
 * Stand-in for the push SDKs (Umeng push over Alibaba ACCS/Agoo, with the Xiaomi and Meizu
 * channels): a push service is not part of this program. See com.umeng.message.PushAgent.
 */
package org.android.agoo.mezu;

import android.content.Context;
import android.util.Log;

/** Registers the Meizu channel; without an app id and key it stays off. */
public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
        Log.i("MeizuRegister", "meizu channel " + (appId.startsWith("YOUR_") || appKey.startsWith("YOUR_") ? "off" : "on"));
    }
}

/*
 * Stand-in for the push SDKs (Umeng push over Alibaba ACCS/Agoo, with the Xiaomi and Meizu
 * channels): a push service is not part of this program. See com.umeng.message.PushAgent.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/** Keeps the app key and push secret that PushAgent registers with. */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String sAppKey;
    private static String sPushSecret;
    private static boolean sLogEnabled;

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void setEncryptEnabled(boolean enabled) {
        if (sLogEnabled) {
            Log.d("UMConfigure", "encrypt " + enabled);
        }
    }

    public static void preInit(Context context, String appKey, String channel) {
        sAppKey = appKey;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        sPushSecret = pushSecret;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static String getPushSecret() {
        return sPushSecret;
    }
}

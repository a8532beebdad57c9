/*
 * Reads push-service settings from the application's manifest meta-data, and each getter falls
 * back to a fixed default string when the package lookup throws. The first three getters return
 * the meta-data string directly. The four app id and key getters keep only the second
 * "="-separated part of the stored value. They keep their default when the value is missing or has
 * nothing after the "=".
 */
package com.lormetra.djsdk.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PushConfig {

    /**
     * Returns a fixed package name, not the running package's name from the context.
     */
    public static String getResourcePackageName()
    {
        return "com.dj.slg";
    }


    public static String getUMengAppkey(Context context)
    {
        String value;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A key absent from the meta-data yields null here rather than the default, which
            // applies only when the package lookup throws.
            value = appInfo.metaData.getString("UMENG_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            value = "YOUR_UMENG_APPKEY";
        }
        return value;
    }


    public static String getUMengChannel(Context context)
    {
        String value;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Same lookup as the app key: null when the key is absent, the default only on lookup
            // failure.
            value = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            value = "unknown";
        }
        return value;
    }


    public static String getUMengPushSecret(Context context)
    {
        String pushsecret;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Same rule as above: null if the key is absent, the default only when the package
            // lookup fails.
            pushsecret = appInfo.metaData.getString("com.dianju.umeng.pushsecret");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            pushsecret = "YOUR_UMENG_PUSH_SECRET";
        }
        return pushsecret;
    }


    public static String getXiaomiAppId(Context context)
    {
        String appid = "YOUR_XIAOMI_APP_ID";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String id = appInfo.metaData.getString("com.dianju.xiaomi.appid");
            // Splitting "id=42" gives ["id", "42"] and returns "42"; "a=b=c" returns "b"; "id="
            // splits to just ["id"] because trailing empty strings are dropped, so the default
            // stays.
            if(null != id)
            {
                String[] strs = id.split("=");
                if(strs.length > 1)
                {
                    appid = strs[1];
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appid;
    }


    public static String getXiaomiAppKey(Context context)
    {
        String appkey = "YOUR_XIAOMI_APP_KEY";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String key = appInfo.metaData.getString("com.dianju.xiaomi.appkey");
            // Parsed the same way as the app id: the second "="-separated part is used if there is
            // one.
            if(null != key)
            {
                String[] strs = key.split("=");
                if(strs.length > 1)
                {
                    appkey = strs[1];
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appkey;
    }


    public static String getMeizuAppId(Context context)
    {
        String appid = "YOUR_MEIZU_APP_ID";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String id = appInfo.metaData.getString("com.dianju.meizu.appid");
            // Same split rule as the other id getters; a value with no "=" keeps the default.
            if(null != id)
            {
                String[] strs = id.split("=");
                if(strs.length > 1)
                {
                    appid = strs[1];
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appid;
    }


    public static String getMeizuAppKey(Context context)
    {
        String appkey = "YOUR_MEIZU_APP_KEY";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String key = appInfo.metaData.getString("com.dianju.meizu.appkey");
            // Same split rule; only the second part is returned, and the default stays otherwise.
            if(null != key)
            {
                String[] strs = key.split("=");
                if(strs.length > 1)
                {
                    appkey = strs[1];
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appkey;
    }
}

/*
 * Caches package and build facts about the running app in static fields, so each getter does its
 * lookup once per process and then returns the stored value. Each getter checks its own field
 * first and fills it only on a successful lookup. Failure results, such as "" for the label or 1
 * for the version code, are returned without being stored, so the next call tries again. Values
 * come from PackageManager, ApplicationInfo flags, ChannelConfigUtil and GetCloneIdUtil.
 */
package com.velvonex.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageInfo {

    private static String channelVersion;
    private static String middlewareVersion;
    private static String packageName;
    private static String applicationLabel;
    private static String adId;
    private static int versionCode;
    private static boolean isDebugAble = true;

    public static String getAdId(Context context) {
        if (adId != null) {
            return adId;
        }
        // An empty lookup result is cached as "0", the value every call returns for it.
        adId = GetCloneIdUtil.getCloneId(context);
        if (StrUtil.isEmpty(adId)) {
            adId = "0";
        }
        return adId;
    }

    /**
     * 获取 apk 包名
     */
    public static String getApkPackageName(Context context) {
        if (packageName != null) {
            return packageName;
        }
        packageName = context.getApplicationContext().getPackageName();
        return packageName;
    }

    /**
     * 获取apk名称
     */
    public static String getApkName(Context context) {
        if (applicationLabel != null) {
            return applicationLabel;
        }
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
            applicationLabel = (String) packageManager.getApplicationLabel(applicationInfo); // 获取应用名称
            return applicationLabel;
        } catch (PackageManager.NameNotFoundException e) {
            // Nothing is stored here, so applicationLabel stays null and the next call repeats the
            // lookup.
            return "";
        }
    }

    /**
     * 获取渠道 sdk 的版本号
     */
    public static String getSDKVersion(Context context) {
        if (channelVersion != null) {
            return channelVersion;
        }
        channelVersion = ChannelConfigUtil.getChannelVersion(context);
        return channelVersion;
    }

    /**
     * 获取中台的版本号
     */
    public static String getMiddlewareVersion(Context context) {
        if (middlewareVersion != null) {
            return middlewareVersion;
        }
        middlewareVersion = ChannelConfigUtil.getMiddlewareVersion(context);
        return middlewareVersion;
    }

    /**
     * 获取游戏的版本号
     */
    public static int getGameVersionCode(Context context) {
        // Zero means "not yet read", so an app whose versionCode really is 0 repeats the lookup on
        // every call.
        if (versionCode != 0) {
            return versionCode;
        }
        try {
            PackageManager manager = context.getPackageManager();
            android.content.pm.PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only after NameNotFoundException; 1 is not stored, so a later call retries the
        // lookup.
        return 1;
    }

    /**
     * 是否为 debug 模式
     */
    public static boolean isApkDebugAble(Context context) {
        // The flag is re-read only while the cached value is true, so a debuggable app reads it on
        // every call. Once a read gives false, that false is returned from then on without another
        // lookup. If the read throws, the value stays true.
        if (isDebugAble) {
            try {
                ApplicationInfo info = context.getApplicationInfo();
                isDebugAble = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isDebugAble;
    }
}

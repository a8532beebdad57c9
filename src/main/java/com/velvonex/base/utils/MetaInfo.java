/*
 * Reads values from the app's own manifest meta-data through PackageManager with GET_META_DATA.
 * The five id getters cache their first result in static fields and return it on later calls
 * without reading the manifest again. hasShowLogo and the readXxxValue helpers query the manifest
 * on every call. Lookup failures are logged and turned into an empty string, false or 0.
 */
package com.velvonex.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取AndroidManifest.xml中meta-data
 */
public class MetaInfo {
    private static final String VELVONEX_APP_ID = "VELVONEX_APP_ID";
    private static final String VELVONEX_APP_KEY = "VELVONEX_APP_KEY";
    private static final String VELVONEX_CHANNEL_ID = "VELVONEX_CHANNEL_ID";
    private static final String VELVONEX_PACKAGE_ID = "VELVONEX_PACKAGE_ID";
    private static final String VELVONEX_COMPANY_TAG = "VELVONEX_COMPANY_TAG";
    private static final String VELVONEX_LOGO = "JH_LOGO";
    /**
     * Null means not yet loaded; once set, a value is never refreshed for the life of the process.
     */
    private static String appId;
    private static String appKey;
    private static String channelId;
    private static String packageId;
    private static String companyTag;

    private MetaInfo() {
    }

    public static String getAppId(Context context) {
        try {
            if (null != appId) {
                return appId;
            }
            // If the manifest has no meta-data at all, ai.metaData is null and the resulting
            // NullPointerException is caught below, returning "" without caching anything.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // String.valueOf turns a missing key into the literal "null", which is then cached and
            // returned like a real value; a numeric manifest value becomes its decimal text.
            appId = String.valueOf(ai.metaData.get(VELVONEX_APP_ID));
            Log.d("VELVONEX_APP_ID = " + appId);
            return appId;
        } catch (Exception e) {
            Log.e("getAppId meta-data not found: " + e.getMessage());
            return "";
        }
    }

    public static String getAppKey(Context context) {
        try {
            if (null != appKey) {
                return appKey;
            }
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Unlike the other getters this uses getString, so a value the manifest parses as a
            // number gives null; null is not cached and is returned as is.
            appKey = ai.metaData.getString(VELVONEX_APP_KEY);
            return appKey;
        } catch (Exception e) {
            Log.e("getAppKey meta-data not found: " + e.getMessage());
            return "";
        }
    }

    public static String getChannelId(Context context) {
        try {
            if (null != channelId) {
                return channelId;
            }
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            channelId = String.valueOf(ai.metaData.get(VELVONEX_CHANNEL_ID));
            Log.d("VELVONEX_CHANNEL_ID = " + channelId);
            return channelId;
        } catch (Exception e) {
            Log.e("channelId meta-data not found: " + e.getMessage());
            return "";
        }
    }

    public static String getPackageId(Context context) {
        try {
            if (null != packageId) {
                return packageId;
            }
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            packageId = String.valueOf(ai.metaData.get(VELVONEX_PACKAGE_ID));
            Log.d("VELVONEX_PACKAGE_ID = " + packageId);
            return packageId;
        } catch (Exception e) {
            Log.e("packageId meta-data not found: " + e.getMessage());
            return "";
        }
    }

    /**
     * Not cached: each call re-reads the manifest.
     */
    public static boolean hasShowLogo(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // String.valueOf lets a value stored either as the integer 1 or as the string "1"
            // match.
            String logo = String.valueOf(ai.metaData.get(VELVONEX_LOGO));
            return "1".equals(logo);
        } catch (Exception e) {
            Log.e("hasShowLogo meta-data not found: " + e.getMessage());
            return false;
        }
    }

    public static String getCompanyTag(Context context) {
        try {
            if (null != companyTag) {
                return companyTag;
            }
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            companyTag = String.valueOf(ai.metaData.get(VELVONEX_COMPANY_TAG));
            Log.d("VELVONEX_COMPANY_TAG = " + companyTag);
            return companyTag;
        } catch (Exception e) {
            Log.e("companyTag meta-data not found: " + e.getMessage());
            return "";
        }
    }

    /**
     * 读取meta值
     */
    public static String readStrValue(Context context, String keyValue) {
        String sValue = "";
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // These helpers check for a null bundle instead of relying on a catch, and they handle
            // only NameNotFoundException.
            if (ai.metaData != null) {
                // Bundle.getString returns null for a missing key or a non-string value, so the ""
                // default is replaced by null in those cases.
                sValue = ai.metaData.getString(keyValue);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(e.toString());
        }
        return sValue;
    }

    /**
     * 读取meta中Int值
     */
    public static int readIntValue(Context context, String keyValue) {
        int iValue = 0;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                // getInt yields 0 when the key is missing or holds another type.
                iValue = ai.metaData.getInt(keyValue);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(e.toString());
        }
        return iValue;
    }

    /**
     * 读取meta中Boolean
     */
    public static boolean readBooleanValue(Context context, String keyValue) {
        boolean bValue = false;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                // getBoolean yields false when the key is missing or holds another type.
                bValue = ai.metaData.getBoolean(keyValue);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(e.toString());
        }
        return bValue;
    }
}

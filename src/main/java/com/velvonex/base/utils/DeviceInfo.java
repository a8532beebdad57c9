/*
 * Static getters whose only state is the client id kept in shared preferences. Most getters wrap
 * their Android calls in try/catch and return "" on any exception, so a missing permission, a null
 * system service or a security error never reaches the caller. The Build-based getters and the
 * screen sizes are read directly, without a guard. getUd builds on getAndroidId and MD5Util, so it
 * inherits the "" fallback of the android id.
 */
package com.velvonex.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * The device profile that every request's Client header carries. Each getter reads the device
 * through the Android API and gives "" (or 0) where it can't, such as without a permission.
 */
public class DeviceInfo {

    /**
     * Shared-preferences key under which getClientId keeps its id.
     */
    private static final String CLIENT_ID = "jh_client_id";

    /**
     * A random id made on the first call and kept, so it stays the same for this install.
     */
    public static String getClientId(Context context) {
        String clientId = SharedPreferencesHelper.getString(context, CLIENT_ID);
        // A stored "" counts as absent too, so it is replaced by a new id.
        if (StrUtil.isEmpty(clientId)) {
            // A random UUID without its four hyphens: 36 characters become 32 hex characters.
            clientId = UUID.randomUUID().toString().replace("-", "");
            SharedPreferencesHelper.save(context, CLIENT_ID, clientId);
        }
        return clientId;
    }

    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Settings.Secure.getString may return null; callers get "" instead.
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Needs the phone-state permission and is limited on newer Android versions; when the
            // call throws, the catch returns "".
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getScreenWidth(Context context) {
        // In pixels, as the resources' display metrics report them.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static String getNetworkOperatorName(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "wifi", "mobile", another type's name in lower case, or "" with no network.
     */
    @SuppressWarnings("deprecation")
    public static String getNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one still connecting, gives "" rather than a type name.
            if (info == null || !info.isConnected()) {
                return "";
            }
            return info.getTypeName().toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getCurrentWifiName(Context context) {
        try {
            // The application context is used for the wifi service, since an activity context can
            // leak through it.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            // UNKNOWN_SSID is what the platform reports when it withholds the name, for example
            // without location permission.
            if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
                return "";
            }
            // The SSID comes wrapped in double quotes, e.g. "\"Home\"" becomes "Home".
            return ssid.replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUserAgent(Context context) {
        // The JVM's http.agent system property, not a WebView user agent; the context is not read.
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }

    /**
     * 1 when the build looks like an emulator's, else 0.
     */
    public static int checkIsEmulator(Context context) {
        // String.valueOf turns a null Build field into "null", so the checks below cannot throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        // Any single match is enough; goldfish and ranchu are the emulator kernels' hardware
        // names.
        boolean emulator = fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu");
        return emulator ? 1 : 0;
    }

    /**
     * A device id made from the android id and the build, the same on every call.
     */
    public static String getUd(Context context) {
        // If the android id can't be read, only the fingerprint is hashed; the result is 32 hex
        // characters unless MD5 is unavailable, when it is "".
        return MD5Util.md5(getAndroidId(context) + Build.FINGERPRINT);
    }

    public static String getCpuModel() {
        return Build.HARDWARE;
    }

    /**
     * Total bytes of the internal storage.
     */
    public static String getRomSize() {
        try {
            // StatFs of the data directory; any failure gives "".
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            return String.valueOf(statFs.getTotalBytes());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Total bytes of memory.
     */
    public static String getRamSize(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            // Total memory in bytes, turned into a decimal string.
            return String.valueOf(info.totalMem);
        } catch (Exception e) {
            return "";
        }
    }
}

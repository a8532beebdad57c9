package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetWorkInfoUtil {

    /**
     * The active network's subtype name (such as "LTE"), its type name where it has none (such as
     * "WIFI"), or "" without a network.
     */
    @SuppressWarnings("deprecation")
    public static String getSubTypeName(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that is still connecting counts as no network.
            if (info == null || !info.isConnected()) {
                return "";
            }
            return TextUtils.isEmpty(info.getSubtypeName()) ? info.getTypeName() : info.getSubtypeName();
        } catch (Exception e) {
            // Any exception, including one from a null context, gives "" as if there were no
            // network.
            return "";
        }
    }
}

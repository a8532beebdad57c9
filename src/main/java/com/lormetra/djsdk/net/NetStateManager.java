/*
 * Tracks the device's connection type for the Unity side. startBroadCast registers one static
 * receiver on the current Unity activity and runs it once straight away. Each connectivity
 * broadcast then recomputes a numeric type code, stores it in the receiver and dispatches it to
 * Unity as {"type": code}. getNetType reads the stored code, or gives NET_TYPE_UNKNOWN while no
 * receiver is registered. stopBroadCast unregisters the receiver and clears the field so a later
 * start can register again.
 */
package com.lormetra.djsdk.net;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.lormetra.djsdk.common.UnityEventManager;
import com.lormetra.djsdk.common.UnityEventName;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络状态管理
 */

public class NetStateManager {

    /**
     * Codes sent to Unity and returned by getNetType; the numbers are not ordered by speed, since
     * 5G is 6, above Wi-Fi at 5.
     */
    private static final int NET_TYPE_UNKNOWN = -1;
    private static final int NET_TYPE_CLOSE = 0;
    /**
     * Reported for a mobile connection whose radio type matches none of the known groups, or when
     * no telephony service is available.
     */
    private static final int NET_TYPE_G = 1;
    private static final int NET_TYPE_2G = 2;
    private static final int NET_TYPE_3G = 3;
    private static final int NET_TYPE_4G = 4;
    private static final int NET_TYPE_WIFI = 5;
    private static final int NET_TYPE_5G = 6;

    /**
     * Null means not listening; start and stop check it to avoid registering twice or
     * unregistering a receiver that was never registered.
     */
    private static NetStateReceiver mBroadcastReceiver;

    public static void startBroadCast()
    {
        if(null != mBroadcastReceiver)
        {
            return;
        }

        Activity activity = UnityPlayer.currentActivity;
        // Without a current activity nothing is registered and the field stays null, so a later
        // call can try again.
        if(null != activity)
        {
            mBroadcastReceiver = new NetStateReceiver();

            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            activity.registerReceiver(mBroadcastReceiver, intentFilter);
            // Runs the handler once by hand so Unity gets the current state at start instead of
            // waiting for the next change; the handler never reads the intent, so null is
            // accepted.
            mBroadcastReceiver.onReceive(activity, null);
        }
    }

    public static void stopBroadCast()
    {
        Activity activity = UnityPlayer.currentActivity;
        // If no activity is current, the receiver stays registered and the field is kept.
        if(null != activity)
        {
            if(null != mBroadcastReceiver)
            {
                activity.unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
            }
        }
    }

    public static int getNetType()
    {
        if(null != mBroadcastReceiver)
        {
            return mBroadcastReceiver.getNetType();
        }
        return NET_TYPE_UNKNOWN;
    }

    public static class NetStateReceiver extends BroadcastReceiver {
        private int mNetType;

        public NetStateReceiver(){
            // Stays unknown until the first onReceive.
            this.mNetType = NET_TYPE_UNKNOWN;
        }

        private int getMobileNetType(Context context) {
            int netType = NET_TYPE_G; // Default when the mobile type is not recognised

            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if(manager != null) {
                int type = manager.getNetworkType();
                // An unlisted radio type, for example NETWORK_TYPE_UNKNOWN, falls through every
                // branch and leaves NET_TYPE_G.
                if(type == TelephonyManager.NETWORK_TYPE_NR)
                {
                    netType = NET_TYPE_5G;
                }
                else if(type == TelephonyManager.NETWORK_TYPE_LTE)
                {
                    netType = NET_TYPE_4G;
                }
                else if(type == TelephonyManager.NETWORK_TYPE_EVDO_A      //电信3G
                        || type == TelephonyManager.NETWORK_TYPE_UMTS
                        || type == TelephonyManager.NETWORK_TYPE_EVDO_0
                        || type == TelephonyManager.NETWORK_TYPE_HSDPA
                        || type == TelephonyManager.NETWORK_TYPE_HSUPA
                        || type == TelephonyManager.NETWORK_TYPE_HSPA
                        || type == TelephonyManager.NETWORK_TYPE_EVDO_B
                        || type == TelephonyManager.NETWORK_TYPE_EHRPD
                        || type == TelephonyManager.NETWORK_TYPE_HSPAP)
                {
                    netType = NET_TYPE_3G;
                }
                else if(type == TelephonyManager.NETWORK_TYPE_GPRS
                        || type == TelephonyManager.NETWORK_TYPE_EDGE
                        || type == TelephonyManager.NETWORK_TYPE_CDMA
                        || type == TelephonyManager.NETWORK_TYPE_1xRTT
                        || type == TelephonyManager.NETWORK_TYPE_IDEN)
                {
                    netType = NET_TYPE_2G;
                }
            }

            return netType;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = null;
            if(manager != null){
                activeInfo = manager.getActiveNetworkInfo();
            }

            // Reset first so that no active network, a network that is neither connected nor
            // connecting, or a transport other than mobile or Wi-Fi all report NET_TYPE_CLOSE.
            mNetType = NET_TYPE_CLOSE;

            if(activeInfo != null) {
                // A network that is still connecting already counts as up.
                boolean isConnecting = activeInfo.isConnectedOrConnecting();
                if(isConnecting) {
                    final int networkType = activeInfo.getType();
                    if(networkType == ConnectivityManager.TYPE_MOBILE) {
                        mNetType = getMobileNetType(context);
                    }
                    else if(networkType == ConnectivityManager.TYPE_WIFI) {
                        mNetType = NET_TYPE_WIFI;
                    }
                }
            }

            try {
                JSONObject obj = new JSONObject();
                obj.put("type", mNetType);

                // Dispatched on every call, even when the code has not changed since the last one.
                UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_NET_TYPE_CHANGE, obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public int getNetType(){
            return this.mNetType;
        }
    }
}

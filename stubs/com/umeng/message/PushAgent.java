/*
 * Stand-in for the push SDKs (Umeng push over Alibaba ACCS/Agoo, with the Xiaomi and Meizu
 * channels): a push service is not part of this program. PushAgent registers the device with a
 * device token made from the app key and the device, keeps aliases, tags, weighted tags and the
 * enable state, and answers each callback from what it keeps. deliver() is what the push server
 * does: it hands a notification or a custom message to the registered handler.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class PushAgent {

    private static PushAgent sAgent;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TagManager mTagManager = new TagManager();
    private final Map<String, Set<String>> mAliases = new HashMap<>();
    private UmengMessageHandler mMessageHandler;
    private String mRegistrationId = "";
    private String mResourcePackageName;
    private boolean mEnabled = true;
    private boolean mStarted;
    private int mDisplayNumber;
    private int mSound, mLights, mVibrate;
    private int[] mNoDisturb;
    private int mMuteSeconds;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sAgent == null) {
            sAgent = new PushAgent(context);
        }
        return sAgent;
    }

    public void setResourcePackageName(String packageName) {
        mResourcePackageName = packageName;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    /** Registers with the app key and push secret given to UMConfigure; answers on the main thread. */
    public void register(final IUmengRegisterCallback callback) {
        final String appKey = UMConfigure.getAppKey();
        final String secret = UMConfigure.getPushSecret();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (appKey == null || appKey.isEmpty() || secret == null || secret.isEmpty()) {
                    callback.onFailure("-1", "app key or push secret is missing");
                    return;
                }
                String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                // The token here is an MD5 of the app key, Android id and package, made on the
                // device, so it is the same on every run; the SDK gets its device token from the
                // push service instead.
                mRegistrationId = md5(appKey + "|" + androidId + "|" + mContext.getPackageName());
                callback.onSuccess(mRegistrationId);
            }
        });
    }

    public void onAppStart() {
        mStarted = true;
    }

    public String getRegistrationId() {
        return mRegistrationId;
    }

    /**
     * These settings, and the no-disturb and mute ones below, are only kept and nothing here reads
     * them; the SDK applies them to the notifications it shows.
     */
    public void setDisplayNotificationNumber(int number) {
        mDisplayNumber = number;
    }

    public void setNotificationPlaySound(int sound) {
        mSound = sound;
    }

    public void setNotificationPlayLights(int lights) {
        mLights = lights;
    }

    public void setNotificationPlayVibrate(int vibrate) {
        mVibrate = vibrate;
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        mNoDisturb = new int[]{startHour, startMinute, endHour, endMinute};
    }

    public void setMuteDurationSeconds(int seconds) {
        mMuteSeconds = seconds;
    }

    /** Makes this alias the only one of its type. */
    public synchronized void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        if (!registered(callBack)) return;
        Set<String> set = new LinkedHashSet<>();
        set.add(alias);
        mAliases.put(type, set);
        callBack.onMessage(true, "alias set");
    }

    public synchronized void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        if (!registered(callBack)) return;
        Set<String> set = mAliases.get(type);
        if (set == null) {
            set = new LinkedHashSet<>();
            mAliases.put(type, set);
        }
        boolean added = set.add(alias);
        callBack.onMessage(added, added ? "alias added" : "alias exists");
    }

    public synchronized void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        if (!registered(callBack)) return;
        Set<String> set = mAliases.get(type);
        boolean removed = set != null && set.remove(alias);
        callBack.onMessage(removed, removed ? "alias deleted" : "alias not found");
    }

    private boolean registered(UTrack.ICallBack callBack) {
        if (mRegistrationId.isEmpty()) {
            callBack.onMessage(false, "device is not registered");
            return false;
        }
        return true;
    }

    public TagManager getTagManager() {
        return mTagManager;
    }

    public void enable(IUmengCallback callback) {
        if (mRegistrationId.isEmpty()) {
            callback.onFailure("-1", "device is not registered");
            return;
        }
        mEnabled = true;
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        if (mRegistrationId.isEmpty()) {
            callback.onFailure("-1", "device is not registered");
            return;
        }
        mEnabled = false;
        callback.onSuccess();
    }

    /**
     * What the push server does: a message with custom text goes to dealWithCustomMessage, any
     * other to getNotification. Nothing arrives while push is disabled or before registration.
     * Returns whether the handler got it.
     */
    public boolean deliver(UMessage message) {
        if (!mEnabled || mRegistrationId.isEmpty() || mMessageHandler == null) {
            return false;
        }
        if (message.custom != null) {
            mMessageHandler.dealWithCustomMessage(mContext, message);
        } else {
            mMessageHandler.getNotification(mContext, message);
        }
        return true;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

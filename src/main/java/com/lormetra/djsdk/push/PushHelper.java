/*
 * Bridges the Umeng push SDK, its ACCS/Agoo channel and the MiPushRegistar and MeizuRegister
 * vendor channels to a Unity layer through static methods. Each SDK callback result is packed into
 * a JSONObject and sent through UnityEventManager.dispatchEvent under a push event name. Calls
 * must come in order: preInit stores the Application and sets up ACCS and Umeng
 * pre-initialization, then init finishes setup, creates the PushAgent, installs the message
 * handler, registers and starts the vendor channels. Every later method needs the PushAgent that
 * init creates and otherwise only logs a warning. Result codes are not uniform: register, enable
 * and disable use 0 for success and 1 for failure, while alias and tag callbacks use 1 for success
 * and 0 for failure.
 */
package com.lormetra.djsdk.push;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lormetra.djsdk.common.UnityEventManager;
import com.lormetra.djsdk.common.UnityEventName;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushHelper {
    /**
     * Set only by preInit; init returns early while this is null, so preInit has to run first.
     */
    private static Application mApplication;
    @SuppressLint("StaticFieldLeak")
    private static PushAgent mPushAgent;
    private static String TAG = "PushHelper";

    // 预初始化
    public static void preInit(Application application) {
        mApplication = application;

        // The app key and channel come from PushConfig, read through the stored Application.
        String appKey = PushConfig.getUMengAppkey(mApplication);
        String channel = PushConfig.getUMengChannel(mApplication);


        // ACCS setup is wrapped so that any exception is only printed and the Umeng
        // pre-initialization below still runs.
        try {
            // ACCS 通道初始化
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            // The Umeng key gets a "umeng:" prefix for ACCS, so an app key "abc" is configured as
            // "umeng:abc".
            builder.setAppKey("umeng:" + appKey);
            builder.setAppSecret(PushConfig.getUMengPushSecret(mApplication));
            // The builder's tag is the same string later passed to
            // TaobaoRegister.setAccsConfigTag, so both calls name one configuration.
            builder.setTag("default");
            ACCSClient.init(application, builder.build());

            // 设置 Agoo 使用的 ACCS 配置标签
            TaobaoRegister.setAccsConfigTag (application, "default");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 友盟推送预初始化
        UMConfigure.setLogEnabled(isDebug(mApplication));
        // SDK logging was just enabled only for debuggable builds, as isDebug decides; enableDebug
        // can change this later.
        Log.i(TAG, "preInit appKey = " + appKey);
        // Runs after the ACCS block whether or not that block threw.
        UMConfigure.preInit(application, appKey, channel);
    }

    public static void init() {
        // Guards against init being called before preInit; nothing is set up and mPushAgent stays
        // null, so all later calls are no-ops.
        if (mApplication == null) {
            Log.i(TAG, "push init failed, context is null");
            return;
        }

        // 友盟推送初始化
        UMConfigure.setEncryptEnabled(!isDebug(mApplication));
        // Encryption was set just above to be off for debuggable builds and on otherwise; the push
        // secret is passed as the third argument.
        UMConfigure.init(mApplication, UMConfigure.DEVICE_TYPE_PHONE, PushConfig.getUMengPushSecret(mApplication));
        mPushAgent = PushAgent.getInstance(mApplication);
        // The resource package name comes from PushConfig and is handed to the agent before the
        // handler is installed and registration starts.
        mPushAgent.setResourcePackageName(PushConfig.getResourcePackageName());

        // The handler overrides two hooks, one for notification messages and one for pass-through
        // messages, and forwards both to Unity as events.
        UmengMessageHandler messageHandler = new UmengMessageHandler(){
            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                // Every key/value pair in extra is copied into a flat JSON object and dispatched
                // before the notification is built. With extra null no event is sent, but the
                // notification is still built.
                if (uMessage.extra != null) {
                    try {
                        JSONObject custom = new JSONObject();
                        for (Map.Entry<String, String> p : uMessage.extra.entrySet()) {
                            custom.put(p.getKey(), p.getValue());
                        }

                        UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_PUSH_NOTIFICATION, custom);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached even when the JSON step threw, so a bad extra never stops the
                // notification from being shown.
                return super.getNotification(context, uMessage);
            }

            // Pass-through messages build no notification; the payload is sent to Unity as
            // {"custom": msg.custom}.
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                //透传消息
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            JSONObject custom = new JSONObject();
                            custom.put("custom", msg.custom);

                            // 回调给 C#
                            UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_PUSH_TEXT_MESSAGE, custom);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // Installed before register, so messages that arrive once registration succeeds already
        // reach this handler.
        mPushAgent.setMessageHandler(messageHandler);

        // 注册推送，结果通过回调返回
        mPushAgent.register(new IUmengRegisterCallback() {
            // The registration id s is only logged, not sent; Unity gets {"result": 0} and can
            // read the id through getDeviceToken.
            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "init onSuccess, s is " + s);

                try {
                    JSONObject ret = new JSONObject();
                    ret.put("result", 0);

                    UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_PUSH_REGISTER, ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.i(TAG, "init onFailure, s is " + s + ", s1 is " + s1);

                try {
                    JSONObject ret = new JSONObject();
                    // Failure uses result 1 and joins both SDK strings, so s = "x", s1 = "y" gives
                    // errorMsg "s is x, s1 is y".
                    ret.put("result", 1);
                    ret.put("errorMsg", "s is " + s + ", s1 is " + s1);

                    UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_PUSH_REGISTER, ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 系统厂商推送初始化
        initSystemPush(mApplication);
    }

    // 应用是否为可调试（debuggable）构建
    private static boolean isDebug(Context context) {
        // True only for a debuggable build; a null ApplicationInfo counts as not debuggable.
        return context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Called last in init; the app ids and keys come from PushConfig, and unlike the ACCS setup
     * these calls have no try/catch around them.
     */
    private static void initSystemPush(Application application) {
        // 小米推送
        MiPushRegistar.register(application, PushConfig.getXiaomiAppId(application), PushConfig.getXiaomiAppKey(application));

        // 魅族推送
        MeizuRegister.register(application, PushConfig.getMeizuAppId(application), PushConfig.getMeizuAppKey(application));
    }

    // Activity 创建时调用，通知推送 SDK 应用已启动
    public static void onActivityCreate() {
        // Does nothing until init has created the agent.
        if (mPushAgent == null) {
            Log.w(TAG, "onActivityCreate failed, mPushAgent is null");
            return;
        }

        // Tells the push SDK that the app has started.
        mPushAgent.onAppStart();
    }

    // 打开/关闭调试log
    public static void enableDebug(boolean enabled) {
        // Only toggles logging; it does not touch the encryption setting chosen in init.
        UMConfigure.setLogEnabled(enabled);
    }

    // 获取设备token
    public static String getDeviceToken() {
        // Before init this returns an empty string rather than null, so callers cannot tell "not
        // initialized" from "no id yet" by null checks.
        if (mPushAgent == null) {
            Log.w(TAG, "getDeviceToken failed, mPushAgent is null");
            return "";
        }

        // Otherwise this returns the registration id the agent holds, which is the id the register
        // callback only logged.
        return mPushAgent.getRegistrationId();
    }

    // 设置最大通知数
    public static void setDisplayNotificationNumber(int number) {
        // The count is passed to the agent unchecked.
        if (mPushAgent == null) {
            Log.w(TAG, "setDisplayNotificationNumber failed, mPushAgent is null");
            return;
        }

        mPushAgent.setDisplayNotificationNumber(number);
    }

    // 设置通知播放控制
    public static void setNotificationControl(int playMusic, int playLights, int playVibrate) {
        // The three ints are passed through one-to-one and unchecked, to the sound, lights and
        // vibrate settings in that order.
        if (mPushAgent == null) {
            Log.w(TAG, "setNotificationControl failed, mPushAgent is null");
            return;
        }

        mPushAgent.setNotificationPlaySound(playMusic);
        mPushAgent.setNotificationPlayLights(playLights);
        mPushAgent.setNotificationPlayVibrate(playVibrate);
    }

    // 设置免打扰时段
    public static void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        // Start and end hour/minute go to the SDK as given; no range check is done here.
        if (mPushAgent == null) {
            Log.w(TAG, "setNoDisturbMode failed, mPushAgent is null");
            return;
        }

        mPushAgent.setNoDisturbMode(startHour, startMinute, endHour, endMinute);
    }

    // 设置静音时长（秒）
    public static void setMuteDurationSeconds(int second) {
        // The duration in seconds is passed through unchanged.
        if (mPushAgent == null) {
            Log.w(TAG, "setMuteDurationSeconds failed, mPushAgent is null");
            return;
        }

        mPushAgent.setMuteDurationSeconds(second);
    }

    // 设置别名
    public static void setAlias(final String alias, final String aliasType) {
        // Each early return below only logs; no event is dispatched, so Unity gets no reply for a
        // call rejected here.
        if (mPushAgent == null) {
            Log.w(TAG, "setAlias failed, mPushAgent is null");
            return;
        }

        // Null and empty strings are treated alike; the same check is made for aliasType below.
        if (alias == null || alias.equals("")) {
            Log.w(TAG, "setAlias failed, alias is null");
            return;
        }

        if (aliasType == null || aliasType.equals("")) {
            Log.w(TAG, "setAlias failed, aliasType is null");
            return;
        }

        mPushAgent.setAlias(alias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String s) {
                try {
                    JSONObject ret = new JSONObject();
                    // Success is 1 and failure 0, the reverse of the register callback's result
                    // codes; the inputs and the SDK message are echoed back.
                    ret.put("result", isSuccess? 1 : 0);
                    ret.put("alias", alias);
                    ret.put("aliasType", aliasType);
                    ret.put("message", s);
                    UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_PUSH_SET_ALIAS, ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 添加别名
    public static void addAlias(final String alias, final String aliasType) {
        // Same three guards as setAlias, each ending the call silently on the Unity side.
        if (mPushAgent == null) {
            Log.w(TAG, "addAlias failed, mPushAgent is null");
            return;
        }

        if (alias == null || alias.equals("")) {
            Log.w(TAG, "addAlias failed, alias is null");
            return;
        }

        if (aliasType == null || aliasType.equals("")) {
            Log.w(TAG, "addAlias failed, aliasType is null");
            return;
        }

        // This is the only alias method that also logs the request and the callback payload.
        Log.i(TAG, "add alias: " + alias + " alias type: " + aliasType);
        mPushAgent.addAlias(alias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String s) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("result", isSuccess? 1 : 0);
                    ret.put("alias", alias);
                    ret.put("aliasType", aliasType);
                    ret.put("message", s);
                    // The payload has the same shape as setAlias's but goes out under the
                    // add-alias event.
                    UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_PUSH_ADD_ALIAS, ret);

                    Log.i(TAG, "all alias callback object: " + ret.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 删除别名
    public static void deleteAlias(final String alias, final String aliasType) {
        if (mPushAgent == null) {
            Log.w(TAG, "deleteAlias failed, mPushAgent is null");
            return;
        }

        if (alias == null || alias.equals("")) {
            Log.w(TAG, "deleteAlias failed, alias is null");
            return;
        }

        if (aliasType == null || aliasType.equals("")) {
            Log.w(TAG, "deleteAlias failed, aliasType is null");
            return;
        }

        // Same payload shape as setAlias, sent under the delete-alias event.
        mPushAgent.deleteAlias(alias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String s) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("result", isSuccess? 1 : 0);
                    ret.put("alias", alias);
                    ret.put("aliasType", aliasType);
                    ret.put("message", s);
                    UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_PUSH_DELETE_ALIAS, ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 添加标签
    public static void addTag(final String tag) {
        // Same pattern as the alias methods: agent check, then a non-empty tag check, each only
        // logging on failure.
        if (mPushAgent == null) {
            Log.w(TAG, "addTag failed, mPushAgent is null");
            return;
        }

        if (tag == null || tag.equals("")) {
            Log.w(TAG, "addTag failed, tag is null");
            return;
        }

        // The single tag is passed after the callback; the event echoes the requested tag and
        // ignores the Result object.
        mPushAgent.getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("result", isSuccess? 1 : 0);
                    ret.put("tag", tag);
                    // result is 1 on success and 0 on failure, matching the alias callbacks.
                    UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_PUSH_ADD_TAG, ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, tag);
    }

    // 删除标签
    public static void deleteTag(final String tag) {
        // Same agent and tag guards as addTag.
        if (mPushAgent == null) {
            Log.w(TAG, "deleteTag failed, mPushAgent is null");
            return;
        }

        if (tag == null || tag.equals("")) {
            Log.w(TAG, "deleteTag failed, tag is null");
            return;
        }

        // Mirrors addTag, dispatching under the delete-tag event.
        mPushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("result", isSuccess? 1 : 0);
                    ret.put("tag", tag);
                    UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_PUSH_DELETE_TAG, ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, tag);
    }

    // 获取标签
    public static void getTags() {
        // No argument to check; only the agent guard applies.
        if (mPushAgent == null) {
            Log.w(TAG, "getTags failed, mPushAgent is null");
            return;
        }

        mPushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
            @Override
            public void onMessage(boolean isSuccess, List<String> list) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("result", isSuccess? 1 : 0);
                    JSONArray tags = new JSONArray();
                    // The list is copied in order into a JSON array; a null list throws, the catch
                    // below prints it, and no event is sent.
                    for (int i = 0; i < list.size(); ++i) {
                        tags.put(list.get(i));
                    }
                    ret.put("tags", tags);
                    UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_PUSH_GET_TAG, ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 添加带权重标签
    public static void addWeightedTag(final String tag, final int weighted) {
        // Same guards as addTag; the weight itself is not range-checked.
        if (mPushAgent == null) {
            Log.w(TAG, "addWeightedTag failed, mPushAgent is null");
            return;
        }

        if (tag == null || tag.equals("")) {
            Log.w(TAG, "addWeightedTag failed, tag is null");
            return;
        }

        // The SDK takes a map, so a one-entry table is built; tag "vip" with weight 5 becomes
        // {vip=5}. The null check above matters here because Hashtable rejects null keys.
        Hashtable<String, Integer> weightMap = new Hashtable<String, Integer>();
        weightMap.put(tag, weighted);

        mPushAgent.getTagManager().addWeightedTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("result", isSuccess? 1 : 0);
                    ret.put("tag", tag);
                    // The event echoes both the tag and the requested weight.
                    ret.put("weighted", weighted);
                    UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_PUSH_ADD_WEIGHTED_TAG, ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, weightMap);
    }

    // 删除带权重标签
    public static void deleteWeightedTag(final String tag) {
        if (mPushAgent == null) {
            Log.w(TAG, "deleteWeightedTag failed, mPushAgent is null");
            return;
        }

        if (tag == null || tag.equals("")) {
            Log.w(TAG, "deleteWeightedTag failed, tag is null");
            return;
        }

        // Only the tag name is passed for deletion, not a weight.
        mPushAgent.getTagManager().deleteWeightedTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("result", isSuccess? 1 : 0);
                    ret.put("tag", tag);
                    UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_PUSH_DELETE_WEIGHTED_TAG, ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, tag);
    }

    // 获取带权重标签
    public static void getWeightedTags() {
        // Only the agent guard applies.
        if (mPushAgent == null) {
            Log.w(TAG, "getWeightedTags failed, mPushAgent is null");
            return;
        }

        mPushAgent.getTagManager().getWeightedTags(new TagManager.WeightedTagListCallBack() {
            @Override
            public void onMessage(boolean isSuccess, Hashtable<String, Integer> weightMap) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("result", isSuccess? 1 : 0);
                    JSONArray tagMapList = new JSONArray();
                    // Each entry becomes {"tag": key, "weighted": value} in a JSON array, in the
                    // Hashtable's iteration order. A null map throws, the catch below handles it,
                    // and no event is sent.
                    Iterator<Map.Entry<String, Integer>> iter = weightMap.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, Integer> entry = iter.next();
                        JSONObject tagMap = new JSONObject();
                        tagMap.put("tag", entry.getKey());
                        tagMap.put("weighted", entry.getValue());
                        tagMapList.put(tagMap);
                    }
                    ret.put("tags", tagMapList);
                    UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_PUSH_GET_WEIGHTED_TAG, ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pushes are turned back on through the agent, and the outcome is reported under the enable
     * event.
     */
    public static void enable() {
        if (mPushAgent == null) {
            Log.w(TAG, "enable failed, mPushAgent is null");
            return;
        }

        mPushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                try {
                    JSONObject ret = new JSONObject();
                    // Here success is 0 and failure 1, as in register, but the failure text goes
                    // under "msg" rather than register's "errorMsg".
                    ret.put("result", 0);
                    UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_PUSH_ENABLE, ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("result", 1);
                    // The two SDK strings are joined, so s = "x", s1 = "y" gives "s:x,s1:y".
                    ret.put("msg", "s:" + s + ",s1:" + s1);
                    UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_PUSH_ENABLE, ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Mirror of enable; it uses the same 0/1 codes and "msg" key under the disable event.
     */
    public static void disable() {
        if (mPushAgent == null) {
            Log.w(TAG, "disable failed, mPushAgent is null");
            return;
        }

        mPushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("result", 0);
                    UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_PUSH_DISABLE, ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("result", 1);
                    // Same joined error format as enable, so Unity can parse both failures alike.
                    ret.put("msg", "s:" + s + ",s1:" + s1);
                    UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_PUSH_DISABLE, ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

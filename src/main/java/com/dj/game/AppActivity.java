/*
 * Bridges the game layer to the ChannelApi SDK singleton. Android lifecycle, result, intent and
 * permission callbacks are forwarded to the SDK, and public methods start SDK flows such as init,
 * login, pay, logout, exit and role upload. Outcomes that arrive later go back to the game as JSON
 * events through UnityEventManager.dispatchEvent, with "result" 0 for success and 1 for failure.
 * Methods that start SDK flows post their work with runOnUiThread, while the getters call the SDK
 * directly on the caller's thread. onCreate must run first, because it obtains the SDK instance
 * and starts initialization, and the flags below track init, push, retry and teardown state.
 */
package com.dj.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.velvonex.api.ChannelApi;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.callback.StatusCode;
import com.velvonex.base.utils.DeviceInfo;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.LoginListener;
import com.velvonex.core.callback.LogoutListener;
import com.velvonex.core.callback.PayListener;
import com.lormetra.djsdk.BaseActivity;
import com.lormetra.djsdk.common.UnityEventManager;
import com.lormetra.djsdk.push.PushHelper;
import com.lormetra.djsdk.utils.SystemUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends BaseActivity  {
    // 是否已经初始化过sdk
    private boolean isInitSDKSuccess = false;
    /**
     * Set only inside initPushActivity's UI-thread runnable, so push setup runs once however many
     * times it is requested.
     */
    private boolean isInitPushSuccess = false;
    /**
     * Null until onCreate assigns it, and nearly every method here dereferences it, so none of
     * them may be called before onCreate.
     */
    private ChannelApi mVelvoNexGameSdk = null;

    /**
     * Both the exit flow and onDestroy call doDestroy, and this flag makes the SDK's onDestroy run
     * at most once between them.
     */
    private boolean mIsDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVelvoNexGameSdk = ChannelApi.getInstance();
        // The SDK receives onCreate before init is requested. Because onCreate is already on the
        // UI thread, runOnUiThread inside initSDK runs the init call immediately rather than
        // queueing it.
        mVelvoNexGameSdk.onCreate(AppActivity.this);
        initSDK();
        // The logout listener is a field initialized when the object is built, so it is already
        // non-null when it is registered here.
        mVelvoNexGameSdk.setLogoutListener(logoutListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results through to the SDK, so any activity the SDK launched can deliver
        // its result back to it.
        mVelvoNexGameSdk.onActivityResult(AppActivity.this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mVelvoNexGameSdk.onNewIntent(this, intent);
    }

    // ----------------------下面方法生命周期回调方法中独立实现----------
    @Override
    protected void onStart() {
        super.onStart();
        mVelvoNexGameSdk.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mVelvoNexGameSdk.onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVelvoNexGameSdk.onStop(this);
    }


    /**
     * Idempotent teardown. The first call notifies the SDK and sets the flag, and any later call
     * returns at once. For example, exitSuccess followed by the system's onDestroy produces one
     * SDK onDestroy.
     */
    private void doDestroy() {
        if (mIsDestroyed) return;
        mVelvoNexGameSdk.onDestroy(this);
        mIsDestroyed = true;
    }

    @Override
    protected void onDestroy() {
        // SDK teardown runs before the base class's own onDestroy.
        doDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The SDK is told before super.onPause and after super.onResume, so the SDK's active
        // period sits inside the activity's.
        mVelvoNexGameSdk.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVelvoNexGameSdk.onResume(this);
    }

    /**
     * This override and the input and focus overrides below only delegate to super, so the SDK is
     * not notified of them.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mVelvoNexGameSdk.onConfigurationChanged(AppActivity.this, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the SDK after the base class has seen them, so SDK-initiated
        // permission requests can complete.
        mVelvoNexGameSdk.onRequestPermissionsResult(AppActivity.this, requestCode, permissions, grantResults);
    }

    /**
     * False until the SDK's initSuccess callback fires, and reset to false by initFail. Because
     * init is asynchronous, a caller can see false right after onCreate even when init later
     * succeeds.
     */
    @Override
    public boolean isSDKInitSuccess() {
        return isInitSDKSuccess;
    }

    public boolean isPushInitSuccess() {
        return isInitPushSuccess;
    }

    /**
     * Both the check and the set happen on the UI thread, which runs runnables one after another.
     * Two calls from different threads therefore cannot both pass the check.
     */
    public void initPushActivity() {
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (!isInitPushSuccess) {
                    /************** PUSH 初始化和生命周期绑定  ***************/
                    PushHelper.init();
                    // Push is initialized before it is bound to the activity's creation.
                    PushHelper.onActivityCreate();
                    isInitPushSuccess = true;
                    System.out.println("初始化Push");
                }
            }
        });
    }

    /**
     * One-shot retry guard for initSDK. It is never cleared, so an activity instance retries
     * automatically at most once in its lifetime.
     */
    private boolean isReinitSDK = false;

    /**
     * Returns false for a null context, a missing ConnectivityManager or no active network.
     * Otherwise it returns NetworkInfo.isAvailable for the active network.
     */
    private boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) return false;
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Starts SDK initialization and reports the outcome as event_platform_sdk_init. Success
     * carries result 0 with an empty reason, and failure carries result 1 with the SDK's reason
     * string.
     */
    public void initSDK() {
        this.runOnUiThread(new Runnable() {
            public void run() {
                System.out.println("=========初始化SDK");
                mVelvoNexGameSdk.init(AppActivity.this, new InitListener() {
                    @Override
                    public void initSuccess() {
                        // Recorded before the event is dispatched, so a game handler that calls
                        // isSDKInitSuccess while handling the event sees true.
                        isInitSDKSuccess = true;
                        try {
                            JSONObject jsonData = new JSONObject();
                            jsonData.put("result", 0);
                            jsonData.put("reason", "");
                            UnityEventManager.dispatchEvent(EVENT_PLATFORM_SDK_INIT, jsonData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void initFail(int errorCode, String reason) {
                        // Online, the first failure triggers one retry, and a second failure only
                        // sends the event. Offline, a dialog appears whose button exits the game.
                        // Example: fail online, retry, fail online again, and nothing is shown.
                        isInitSDKSuccess = false;
                        if (isNetworkConnected(getApplicationContext())) {
                            // 有网络时只自动重试一次
                            if(!isReinitSDK){
                                isReinitSDK = true;
                                // Called from the callback, this re-enters initSDK, which posts or
                                // runs a fresh init with a new listener. That listener's outcome
                                // later raises a second init event.
                                initSDK();
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.this);
                            builder.setTitle("提示");
                            builder.setMessage("初始化失败，建议检查网络状态后重启游戏");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    SystemUtils.exitGame();
                                }
                            });
                            builder.show();
                        }

                        // The failure event is sent in every branch, including just after a retry
                        // has been started. The game can therefore receive result 1 and later
                        // result 0 from the retry.
                        try {
                            JSONObject jsonData = new JSONObject();
                            jsonData.put("result", 1);
                            jsonData.put("reason", reason);
                            UnityEventManager.dispatchEvent(EVENT_PLATFORM_SDK_INIT, jsonData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    /**
     * Runs the SDK login. Success sends event_platform_sdk_login with result 0 and the authCode,
     * and failure sends result 1 with the message. The failCode is not passed on.
     */
    public void showLoginView() {
        this.runOnUiThread(new Runnable() {
            public void run() {
                // cp调用登陆
                mVelvoNexGameSdk.login(AppActivity.this, new LoginListener() {
                    @Override
                    public void onLoginSuccess(String authCode) {
                        try {
                            JSONObject jsonData = new JSONObject();
                            jsonData.put("result", 0);
                            jsonData.put("authCode", authCode);
                            UnityEventManager.dispatchEvent(EVENT_PLATFORM_SDK_LOGIN, jsonData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoginFail(int failCode, String msg) {
                        try {
                            JSONObject jsonData = new JSONObject();
                            jsonData.put("result", 1);
                            jsonData.put("reason", msg);
                            UnityEventManager.dispatchEvent(EVENT_PLATFORM_SDK_LOGIN, jsonData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    public void showPersonView() {
        this.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    public void showBindPhoneView() {
        this.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }
    public void checkPermissions(String jsonPermissions) {
        this.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }
    public void checkPermission(String permission) {
        this.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    public void openSetting() {
        this.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }
    public void onGameEvent(String eventParams){
        this.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }
    public void wechatShare(String gameWechatShareData) {
        this.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Only asks the SDK to log out; the outcome reaches the game through logoutListener,
     * registered in onCreate.
     */
    public void showlogoutView() {
        this.runOnUiThread(new Runnable() {
            public void run() {
                mVelvoNexGameSdk.logout(AppActivity.this);
            }
        });
    }

    public void openGmPage() {
        this.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    public void openRealNamePage() {
        this.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * On exitSuccess, SDK teardown runs through doDestroy before the game exits, and the guard
     * stops the activity's later onDestroy from repeating it. exitCancel does nothing, and no
     * event is sent to the game.
     */
    public void showExitView() {
        this.runOnUiThread(new Runnable() {
            public void run() {
                mVelvoNexGameSdk.exit(AppActivity.this, new ExitListener() {
                    @Override
                    public void exitSuccess() {
                        // 触发退出成功
                        doDestroy();
                        SystemUtils.exitGame();
                    }
                    @Override
                    public void exitCancel() {

                    }
                });
            }
        });
    }

    /**
     * Unlike the UI-posting methods, this runs on the caller's thread and returns the SDK's value
     * directly.
     */
    public int getNotchScreenHeight() {
        return mVelvoNexGameSdk.getNotchScreenHeight(AppActivity.this);
    }

    public void getAgreementData() {
        this.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    public void openAgreementView() {
        this.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Expects JSON with string fields userId, uniqueId and accessToken. For example,
     * {"userId":"42","uniqueId":"u1"} prints both log lines, then getString("accessToken") throws,
     * and the exception is caught and printed, so the SDK never receives the user info.
     */
    public void loginResponse(String message) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject json = new JSONObject(message);
                    System.out.println("登录校验：userId =" + json.getString("userId"));
                    System.out.println("登录校验：uniqueId =" + json.getString("uniqueId"));
                    UserInfo userInfo = new UserInfo();
                    userInfo.setAccessToken(json.getString("accessToken"));
                    userInfo.setUserId(json.getString("userId"));
                    userInfo.setUniqueId(json.getString("uniqueId"));
                    mVelvoNexGameSdk.onLoginResponse(AppActivity.this, userInfo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * The three id getters call the SDK synchronously on the caller's thread.
     */
    public String getAppId() {
        return mVelvoNexGameSdk.getAppId(AppActivity.this);
    }

    public String getChannelId() {
        return mVelvoNexGameSdk.getChannelId(AppActivity.this);
    }

    public String getPackageId() {
        return mVelvoNexGameSdk.getPackageId(AppActivity.this);
    }

    /**
     * These three return fixed answers without asking the SDK: age 1, and true for both exit view
     * and phone binding.
     */
    public int getUserAge() {
        return 1;
    }

    public boolean hasExitView() {
        return true;
    }

    public boolean isBindPhone() {
        return true;
    }

    public void showPrivacy() {
        this.runOnUiThread(new Runnable() {
            public void run() {
                mVelvoNexGameSdk.showPrivacy(AppActivity.this);
            }
        });
    }

    public void showLoginViewForce() {
        this.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    public void showReLoginView() {
        this.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Maps the game's charge JSON onto an Order: amount to money, productDes to description,
     * callbackUrl to notifyUrl and extra to payExtraData. Every key is required. One missing key
     * throws before pay is called, so no pay event reaches the game at all.
     */
    public void showChargeView(String message) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject json = new JSONObject(message);
                    System.out.println("充值：cpOrderId =" + json.getString("cpOrderId"));
                    System.out.println("充值：extra =" + json.getString("extra"));
                    Order order = new Order();

                    // JSONObject.getInt also accepts numeric strings and truncates decimals. For
                    // example, "600" and 600.9 both give 600.
                    order.setMoney(json.getInt("amount"));
                    order.setCpOrderId(json.getString("cpOrderId"));
                    order.setProductId(json.getString("productId"));
                    order.setProductName(json.getString("productName"));
                    order.setProductCount(json.getInt("productCount"));
                    order.setProductDescription(json.getString("productDes"));
                    order.setNotifyUrl(json.getString("callbackUrl"));
                    order.setPayExtraData(json.getString("extra"));

                    // Both pay events carry only the result field, so the SDK's order id from
                    // paySuccess is not passed to the game.
                    mVelvoNexGameSdk.pay(AppActivity.this, order, new PayListener() {
                        @Override
                        public void paySuccess(String velvonexOrderId) {
                            try {
                                JSONObject jsonData = new JSONObject();
                                jsonData.put("result", 0);
                                UnityEventManager.dispatchEvent(EVENT_PLATFORM_SDK_PAY, jsonData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void payFail() {
                            try {
                                JSONObject jsonData = new JSONObject();
                                jsonData.put("result", 1);
                                UnityEventManager.dispatchEvent(EVENT_PLATFORM_SDK_PAY, jsonData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Parses the role JSON first and then picks the upload kind, so a bad or missing field stops
     * the upload for every type. The message must contain every key read below.
     */
    public void sendExtendData(String type, String message) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    System.out.println("上传玩家数据：type =" + type);
                    JSONObject json = new JSONObject(message);
                    Role role = new Role();
                    role.setServerId(json.getString("serverId"));
                    role.setServerName(json.getString("serverName"));
                    role.setRoleId(json.getString("roleId"));
                    role.setRoleName(json.getString("roleName"));
                    role.setRoleLevel(json.getInt("roleLevel"));
                    role.setRebirthLevel(json.getInt("rebirthLevel"));
                    role.setVipLevel(json.getInt("vipLevel"));

                    role.setBalance(json.getInt("userMoney"));
                    role.setPartyName(json.getString("partyName"));
                    // The two timestamps and power are read as long, while serverStartTime is read
                    // as int. A value beyond int range there would not fit the int read.
                    role.setRoleCreateTime(json.getLong("roleCTime"));
                    role.setRoleUpdateTime(json.getLong("roleLevelMTime"));
                    role.setSpecificServerId(json.getString("specificServerId"));
                    role.setServerStartTime(json.getInt("serverStartTime"));
                    role.setCombatPower(json.getLong("power"));

                    // The type is matched without regard to case: "login" becomes ENTER_SERVER,
                    // "create" CREATE_ROLE and "levelup" UPDATE_LEVEL. Any other type parses the
                    // role and uploads nothing.
                    if (type.equalsIgnoreCase("login")) {
                        mVelvoNexGameSdk.uploadRoleInfo(AppActivity.this, role, StatusCode.ENTER_SERVER);
                    } else if (type.equalsIgnoreCase("create")) {
                        mVelvoNexGameSdk.uploadRoleInfo(AppActivity.this, role, StatusCode.CREATE_ROLE);
                    } else if (type.equalsIgnoreCase("levelup")) {
                        mVelvoNexGameSdk.uploadRoleInfo(AppActivity.this, role, StatusCode.UPDATE_LEVEL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Joins two asset versions as "sdk#channel". An unreadable file or a missing "version" key
     * gives an empty part. For example, sdk "2.1" with a missing channel file returns "2.1#", and
     * both missing return "#".
     */
    public String getSDKVersion() {
        JSONObject sdkVersionJson = getConfigJson("xc_jh_sdk/mkt_middleware_info.json");
        String sdkVersion = "";
        if (sdkVersionJson != null) {
            sdkVersion =sdkVersionJson.optString("version", "");
        }
        JSONObject channelVersionJson = getConfigJson("xc_jh_sdk/xc_channel_config.json");
        String channelVersion = "";
        if (channelVersionJson != null) {
            channelVersion = channelVersionJson.optString("version", "");
        }
        return sdkVersion + "#" + channelVersion;

    }

    /**
     * Reads an asset as text and parses it as a JSON object. Line breaks are dropped while
     * joining, which JSON treats as whitespace. Any failure, such as a missing asset or invalid
     * JSON, is printed and returns null, and callers check for that null.
     */
    private JSONObject getConfigJson(String path) {
        try {
            StringBuilder sb = new StringBuilder();
            AssetManager am = getApplicationContext().getAssets();
            BufferedReader br = new BufferedReader(new InputStreamReader(am.open(path)));
            String next;
            while ((next = br.readLine()) != null) {
                sb.append(next);
            }
            br.close();
            return new JSONObject(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }


    public String getAndroidId() {
        return DeviceInfo.getAndroidId(AppActivity.this);
    }

    /**
     * Returns DeviceInfo.getClientId's value, which may differ from what the method name suggests.
     */
    public String getAndroidOaid() {
        return DeviceInfo.getClientId(AppActivity.this);
    }

    /**
     * Event names used with UnityEventManager.dispatchEvent. The game side must listen on exactly
     * these strings to receive each result.
     */
    private static final String EVENT_PLATFORM_SDK_LOGIN = "event_platform_sdk_login";
    private static final String EVENT_PLATFORM_SDK_INIT = "event_platform_sdk_init";
    private static final String EVENT_PLATFORM_SDK_PAY = "event_platform_sdk_pay";
    private static final String EVENT_PLATFORM_SDK_BIND_PHONE = "event_platform_sdk_bind_phone";
    private static final String EVENT_PLATFORM_SDK_CHECK_PERMISSION = "event_platform_sdk_check_permission";
    private static final String EVENT_PLATFORM_SDK_CHECK_PERMISSIONS = "event_platform_sdk_check_permissions";
    private static final String EVENT_PLATFORM_SDK_AGE_STATUS = "event_platform_sdk_age_status";
    private static final String EVENT_PLATFORM_SDK_ADULT_FINISH = "event_platform_sdk_adult_finish";
    private static final String EVENT_PLATFORM_SDK_REAL_NAME = "event_platform_sdk_real_name";
    private static final String EVENT_PLATFORM_SDK_RELOGIN = "event_platform_sdk_relogin";
    private static final String EVENT_PLATFORM_SDK_LOGIN_BACK = "event_platform_sdk_login_back";
    private static final String EVENT_PLATFORM_SDK_WECHAT_SHARE = "event_platform_sdk_wechat_share";
    private static final String EVENT_PLATFORM_SDK_CALL_METHOD = "event_platform_sdk_call_method";
    private static final String EVENT_PLATFORM_SDK_LOGOUT = "event_platform_sdk_logout";


    /**
     * Reports each logout outcome the SDK delivers as event_platform_sdk_logout, with result 0 or
     * 1 and no further detail.
     */
    private LogoutListener logoutListener = new LogoutListener() {
        @Override
        public void onLogoutSuccess() {
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("result", 0);  // 0 success,1 other fail
                UnityEventManager.dispatchEvent(EVENT_PLATFORM_SDK_LOGOUT, jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLogoutFail() {
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("result", 1);    // 0 success,1 other fail
                UnityEventManager.dispatchEvent(EVENT_PLATFORM_SDK_LOGOUT, jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

}

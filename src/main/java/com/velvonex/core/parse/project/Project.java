/*
 * Base for the game-facing side of the SDK. Init runs as a chain of async callbacks: fetch the SDK
 * config, show the privacy dialog, request permissions, activate the device, init plugins, check
 * for updates, then init the channel, which finally reports to the game's InitListener.
 * isInitSuccess becomes true only at the end of that chain, and login, onLoginResponse, logout and
 * uploadRoleInfo throw until then. A verified login stores the user, then starts certification,
 * game-time and order tracking, reports the user online and notifies the channel and plugins.
 * Logout goes through the channel first, and project cleanup runs only from the wrapped channel
 * logout listener. Lifecycle calls are forwarded to the channel, and some of them also to plugins.
 */
package com.velvonex.core.parse.project;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.ThirdAccountInfo;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.callback.PermissionListener;
import com.velvonex.base.callback.StatusCode;
import com.velvonex.base.exception.VelvonexRuntimeException;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.plugin.PluginManager;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.MetaInfo;
import com.velvonex.base.utils.PermissionUtil;
import com.velvonex.core.account.AccountAction;
import com.velvonex.core.announcement.AnnouncementAction;
import com.velvonex.core.announcement.AnnouncementListener;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.LoginListener;
import com.velvonex.core.callback.LogoutListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.core.certification.CertificationAction;
import com.velvonex.core.certification.CertificationListener;
import com.velvonex.core.certification.UserOnAndOffLineAction;
import com.velvonex.core.heartbeat.GameTimeHeartbeatListener;
import com.velvonex.core.heartbeat.GameTimeHeartbeatTask;
import com.velvonex.core.order.OrderAction;
import com.velvonex.core.parse.channel.Channel;
import com.velvonex.core.parse.channel.ChannelManager;
import com.velvonex.core.parse.init.InitManager;
import com.velvonex.core.privacy.PrivacyAction;
import com.velvonex.core.privacy.PrivacyListener;
import com.velvonex.core.role.UploadRoleAction;
import com.velvonex.core.update.UpdateAction;
import com.velvonex.core.update.UpdateListener;
import com.velvonex.core.utils.TemporaryLogUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 项目基类
 */
public abstract class Project {

    /**
     * Set in init and used by every async callback. The privacy-disagree path casts it to
     * Activity, so init must be given an Activity for that path to work.
     */
    protected Context mContext;

    /**
     * Taken from ChannelManager in initProject. Every method that calls mChannel expects
     * initProject to have run first.
     */
    protected Channel mChannel;

    /**
     * Becomes true only in the channel's initSuccess callback. It is set false on activation
     * failure or channel init failure. A config-fetch failure reports to the game without changing
     * it.
     */
    private boolean isInitSuccess = false;

    /**
     * Kept from init so the async steps of the chain can report success or failure to the game
     * later.
     */
    private InitListener mInitListener;

    /**
     * Stored by login for subclasses. Nothing in this class calls it.
     */
    protected LoginListener mLoginListener;

    /**
     * Created on demand by getUserInfo and refilled in place on each verified login.
     */
    private UserInfo mUserInfo;

    /**
     * The last role passed to uploadRoleInfo, kept for subclasses.
     */
    protected Role mRole;

    /**
     * Makes initProject run its body once per instance.
     */
    private boolean hasInit;

    //权限申请
    private PermissionUtil mPermissionUtil;
    //实名认证
    protected CertificationAction mCertificationAction;
    private OrderAction mOrderAction;
    private AccountAction mAccountAction;

    /**
     * Each project subclass supplies its own payment flow.
     */
    public abstract void pay(Context context, Order order, PayListener payListener);

    /**
     * login passes this listener to the announcement request. Whatever login does next is up to
     * the listener the subclass returns here.
     */
    public abstract AnnouncementListener getAnnouncementListener();

    /**
     * Used by init for the privacy dialog. Agreeing moves the init chain on to the permission
     * request. Declining quits the app.
     */
    private final PrivacyListener mPrivacyListener = new PrivacyListener() {
        @Override
        public void agree() {
            // Stays quiet only if the listener is never called. On agree it logs, uploads a
            // success record and starts the permission step.
            Log.d("user agree privacy agreement");
            TemporaryLogUtil.uploadLog(mContext, TemporaryLogUtil.PRIVACY, TemporaryLogUtil.ACTION_SUCCEED);
            checkPermissions();//检查权限申请
        }

        @Override
        public void disagree() {
            Log.d("user disagree privacy agreement");
            TemporaryLogUtil.uploadLog(mContext, TemporaryLogUtil.PRIVACY, TemporaryLogUtil.ACTION_FAILED);
            //延时500毫秒后退出
            Timer timer = new Timer(true);
            // Timer(true) runs this task on a daemon background thread after a 500 ms delay. The
            // Activity is then finished and the process ended from that thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ((Activity) mContext).finish();
                    System.exit(0);
                }
            }, 500);
        }
    };

    private void checkPermissions() {
        // Asks for the phone-state and external-storage permissions together. The result arrives
        // through onRequestPermissionsResult, which passes it to the same mPermissionUtil.
        mPermissionUtil.requestPermissions(mContext, new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new PermissionListener() {
            @Override
            public void onGranted() {
                Log.d("project request READ_PHONE_STATE onGranted");
                TemporaryLogUtil.uploadLog(mContext, TemporaryLogUtil.PERMISSIONS, TemporaryLogUtil.ACTION_SUCCEED);
                // Granted and denied both go on to activation. A refusal is only logged and
                // uploaded as a failure, and it does not stop init.
                requestActive();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                Log.d("project request READ_PHONE_STATE onDenied");
                TemporaryLogUtil.uploadLog(mContext, TemporaryLogUtil.PERMISSIONS, TemporaryLogUtil.ACTION_FAILED);
                requestActive();
            }
        });
    }

    private void requestActive() {
        // The saved third-party account list is sent with the device activation request.
        List<ThirdAccountInfo> thirdAccountList = mAccountAction.getThirdAccountList(mContext);
        HttpHelperUtils.deviceActive(mContext, thirdAccountList, new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                TemporaryLogUtil.uploadLog(mContext, TemporaryLogUtil.ACTIVE, responseResult.getStatusCode());
                // Only SUCCESS moves on to plugin init and the update check. Any other status ends
                // init with code 0 and the server message.
                if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                    //初始化接入的第三方平台功能
                    PluginManager.getInstance().onInit(mContext);
                    //检测更新
                    checkUpdate();
                } else {
                    Log.e("激活接口错误:" + responseResult.getMessage());
                    isInitSuccess = false;
                    // Uses the InitListener saved in init. Nothing here retries, so the game must
                    // call init again.
                    mInitListener.initFail(0, responseResult.getMessage());
                }
            }
        });
    }

    /**
     * 实名制监听
     */
    private final CertificationListener mCertificationListener = new CertificationListener() {
        @Override
        public void onLogout() {
            logout(mContext);
        }

        @Override
        public void onCertified() {
            Log.d("用户完成实名制");
            mChannel.onCertified();
        }
    };

    /**
     * Passed to the game-time tracking started at login. Its onLogout triggers the same channel
     * logout the game would trigger.
     */
    private final GameTimeHeartbeatListener mGameTimeHeartbeatListener = new GameTimeHeartbeatListener() {
        @Override
        public void onLogout() {
            logout(mContext);
        }
    };

    /**
     * Called by ProjectManager.loadProject. The method is synchronized and checks hasInit first,
     * so repeated or concurrent calls keep the channel and PermissionUtil from the first call.
     */
    synchronized void initProject() {
        if (hasInit) {
            return;
        }
        mChannel = ChannelManager.getInstance().getChannel();
        mPermissionUtil = new PermissionUtil();
        hasInit = true;
    }

    public UserInfo getUserInfo() {
        // Never returns null. The first call creates an empty UserInfo that later logins fill in.
        if (mUserInfo == null) {
            mUserInfo = new UserInfo();
        }
        return mUserInfo;
    }

    /**
     * 初始化
     *
     * @param context      上下文
     * @param initListener 初始化回调
     */
    public void init(Context context, final InitListener initListener) {
        Log.d(getClass().getSimpleName() + " init");
        // All three fields must be set before the async config request, because its callbacks read
        // them.
        this.mContext = context;
        this.mInitListener = initListener;
        mCertificationAction = CertificationAction.getInstance();
        mOrderAction = OrderAction.getInstance();
        mAccountAction = AccountAction.getInstance();
        // The init chain starts with the SDK config fetch. Only StatusCode.FAIL stops it there.
        // Any other status goes on to the privacy dialog, with false as the last argument where
        // Channel.showPrivacy passes true.
        HttpHelperUtils.getSDKConfigInfo(context, new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                if (responseResult.getStatusCode() == StatusCode.FAIL) {
                    mInitListener.initFail(0, responseResult.getMessage());
                } else {
                    PrivacyAction.getInstance().showPrivacy(mContext, mPrivacyListener, false);
                }
            }
        });

    }

    /**
     * 检测更新
     */
    private void checkUpdate() {
        // Channel init waits for updateFinish. If that callback never fires, the game never hears
        // init succeed or fail.
        UpdateAction.getInstance().checkUpdate(mContext, new UpdateListener() {
            @Override
            public void updateFinish() {
                channelInit(mContext, mInitListener);
            }
        });
    }

    /**
     * 渠道初始化
     *
     * @param context 上下文
     */
    private void channelInit(Context context, final InitListener initListener) {
        // Wraps the game's listener so the outcome is recorded both in isInitSuccess and in
        // InitManager before the game is told.
        mChannel.init(context, new InitListener() {
            @Override
            public void initSuccess() {
                isInitSuccess = true;
                InitManager.getInstance().setInitState(true);
                initListener.initSuccess();
            }

            @Override
            public void initFail(int responseCode, final String message) {
                isInitSuccess = false;
                InitManager.getInstance().setInitState(false);
                initListener.initFail(responseCode, message);
            }
        });
    }

    /**
     * 登录
     *
     * @param context       上下文
     * @param loginListener 登录回调方法
     */

    public void login(Context context, final LoginListener loginListener) {
        // Throws instead of calling back when init has not succeeded.
        if (!isInitSuccess) {
            throw new VelvonexRuntimeException("invoke login, sdk not init");
        }
        // Stored before the announcement request starts. This method makes only that request, and
        // any further login step is left to the listener from getAnnouncementListener.
        this.mLoginListener = loginListener;
        /*调用公告接口，作为公告接口的回调*/
        AnnouncementAction.getAnnouncement(context, getAnnouncementListener());
    }

    /**
     * 接收登录回调
     *
     * @param activity 上下文
     * @param userInfo 渠道传回的用户信息
     */

    public void onLoginResponse(final Activity activity, final UserInfo userInfo) {
        Log.s("onLoginResponse, userInfo is " + userInfo);
        if (!isInitSuccess) {
            throw new VelvonexRuntimeException("invoke onLoginResponse, sdk not init");
        }
        //二验登陆
        if (userInfo.getUserId().isEmpty()) {
            // An empty user id counts as failed verification. It is logged and uploaded, but no
            // listener is told, and nothing is stored or started.
            Log.e("onLoginResponse 二验失败");
            TemporaryLogUtil.uploadLog(mContext, TemporaryLogUtil.LOGIN_RESPONSE, TemporaryLogUtil.ACTION_FAILED);

            return;
        }

        TemporaryLogUtil.uploadLog(mContext, TemporaryLogUtil.LOGIN_RESPONSE, TemporaryLogUtil.ACTION_SUCCEED);
        // Reuses the same UserInfo object on every login and overwrites only the unique id, user
        // id and access token. Other fields keep the values they already had.
        mUserInfo = getUserInfo();
        // The unique id and the user id get the same value.
        mUserInfo.setUniqueId(userInfo.getUserId());//设置唯一标识
        mUserInfo.setUserId(userInfo.getUserId());//设置用户id
        // Every step below gets this same mUserInfo, in this order: save the account, register the
        // certification listener, start game-time tracking, start order polling, notify the
        // channel, report the user online, notify plugins.
        mUserInfo.setAccessToken(userInfo.getAccessToken());
        //保存账号信息
        mAccountAction.saveAccountInfo(mContext, mUserInfo);

        //实名制回调
        mCertificationAction.addCertificationListener(mCertificationListener);
        //游戏时间倒计时回调
        mCertificationAction.startToCalculateGameTime(mContext, mUserInfo, mGameTimeHeartbeatListener);
        //充值订单轮询
        mOrderAction.startPolling(mContext, mUserInfo);
        //把登陆消息发给渠道
        mChannel.onLoginResponse(activity, mUserInfo);
        //上报用户上线
        UserOnAndOffLineAction.getInstance().uploadUserInfo(mContext, mUserInfo, UserOnAndOffLineAction.ONLINE);
        //插件方法回调
        PluginManager.getInstance().onLoginResponse(activity, mUserInfo);
    }

    /**
     * 通知渠道调用登出方法
     *
     * @param context 上下文
     */
    public void logout(Context context) {
        // Throws before init succeeds. It only asks the channel to log out, and project cleanup
        // runs when the channel reports success through the wrapper set in setLogoutListener.
        if (!isInitSuccess) {
            throw new VelvonexRuntimeException("invoke logout, sdk not init");
        }
        mChannel.logout(context);
    }

    /**
     * 设置切换角色，注销帐号的回调
     *
     * @param logoutListener logoutListener
     */
    public void setLogoutListener(final LogoutListener logoutListener) {

        // Until this is called, realLogout never runs, because it is reached only through this
        // wrapper. Calling it again replaces the previous wrapper in the channel.
        mChannel.setLogoutListener(new LogoutListener() {
            @Override
            public void onLogoutSuccess() {
                realLogout(logoutListener);
            }

            @Override
            public void onLogoutFail() {
                // A failed logout goes straight to the game, and no cleanup runs.
                logoutListener.onLogoutFail();
            }
        });
    }

    /**
     * 渠道登出之后，项目这边要执行的方法
     *
     * @param logoutListener logoutListener
     */
    private void realLogout(final LogoutListener logoutListener) {
        // Stops game-time tracking, reports the user offline if a UserInfo exists, stops order
        // polling, then tells the game. mUserInfo is not cleared, so it still holds the last user
        // after logout.
        GameTimeHeartbeatTask.getInstance().stopGameTimeHeartbeat();
        if (mUserInfo != null) {
            //上报用户下线
            UserOnAndOffLineAction.getInstance().uploadUserInfo(mContext, mUserInfo, UserOnAndOffLineAction.OFFLINE);
        }
        mOrderAction.stopPolling();
        // A null listener is allowed, and cleanup still runs.
        if (logoutListener != null) {
            logoutListener.onLogoutSuccess();
        }
    }

    /**
     * 退出sdk，渠道是否需要退出由子类渠道自己控制
     * 插件的退出方法
     *
     * @param activity     上下文
     * @param exitListener 退出回调方法
     */

    public void exit(final Activity activity, final ExitListener exitListener) {
        Log.d(getClass().getSimpleName() + " exit");
        // The channel decides whether the app exits. Plugins are told only on exitSuccess, and
        // before the game. A cancel goes straight back to the game.
        mChannel.exit(activity, new ExitListener() {
            @Override
            public void exitSuccess() {
                // 插件退出
                PluginManager.getInstance().onExit(activity);
                exitListener.exitSuccess();
            }

            @Override
            public void exitCancel() {
                exitListener.exitCancel();
            }
        });
    }

    /**
     * 获取应用id
     *
     * @param context 上下文
     * @return 应用id
     */
    public String getAppId(Context context) {
        // Read from app metadata. It needs no init and no login.
        return MetaInfo.getAppId(context);
    }

    /**
     * 获取渠道id
     *
     * @param context 上下文
     * @return 渠道id
     */
    public String getChannelId(Context context) {
        // Same source as the channel id that ChannelManager and ProjectManager check when picking
        // their config files.
        return MetaInfo.getChannelId(context);
    }

    /**
     * 获取包Id
     *
     * @param context 上下文
     * @return 包id
     */
    public String getPackageId(Context context) {
        // Read from app metadata, like the app and channel ids.
        return MetaInfo.getPackageId(context);
    }

    /**
     * 上传玩家信息,必须设置角色信息才可以对数据统计分析
     *
     * @param context    上下文
     * @param actionType 角色创建,升级,登录等
     * @param role       玩家角色信息
     */
    public void uploadRoleInfo(Context context, Role role, int actionType) {
        // Needs init to have succeeded.
        if (!isInitSuccess) {
            throw new VelvonexRuntimeException("invoke uploadRoleInfo, sdk not init");
        }
        Log.s(getClass().getSimpleName() + " uploadRoleInfo, actionType is " + actionType + ", role is " + role);
        // Kept even when the upload below fails.
        mRole = role;
        // Uses the access token of the current mUserInfo, so it expects a user to have logged in.
        // The channel's own role hook runs after this upload.
        UploadRoleAction.getInstance().uploadPlayerData(context, actionType, mUserInfo.getAccessToken(), role);
        //渠道的角色数据回调
        mChannel.uploadRoleInfo(context, actionType, role);
    }

    /**
     * 用户协议主动弹出，用于渠道登录登出通知sdk弹出用户协议
     *
     * @param activity activity
     */
    public void showPrivacy(Activity activity) {

        // Uses the channel's dialog, whose disagree path finishes the given Activity and exits.
        // This differs from the listener init uses, which first waits 500 ms.
        mChannel.showPrivacy(activity);

    }

    /**
     * 初始化的时候,程序刚刚创建调用
     *
     * @param activity 上下文
     */

    public void onCreate(Activity activity) {
        Log.d(getClass().getSimpleName() + " onCreate");
        // The channel gets onCreate before plugins.
        mChannel.onCreate(activity);
        PluginManager.getInstance().onCreate(activity);
    }

    /**
     * 这个时候,activity在用户面前即将可见
     *
     * @param activity 游戏activity
     */

    public void onStart(Activity activity) {
        // Only the channel sees this hook. Plugins get only create, resume, pause, destroy and
        // permission results.
        Log.d(getClass().getSimpleName() + " onStart");
        mChannel.onStart(activity);
    }

    /**
     * 从OnStop状态的Activity回到onStart状态的Activity前调用
     *
     * @param activity 游戏activity
     */

    public void onRestart(Activity activity) {
        Log.d(getClass().getSimpleName() + " onRestart");
        mChannel.onRestart(activity);
    }

    /**
     * Activity回到前台时调用
     *
     * @param activity 游戏activity
     */

    public void onResume(Activity activity) {
        Log.d(getClass().getSimpleName() + " onResume");
        mChannel.onResume(activity);
        // The plugins receive onResume after the channel.
        PluginManager.getInstance().onResume(activity);
    }

    /**
     * 处于前台的Activity即将暂停时调用
     *
     * @param activity 游戏activity
     */

    public void onPause(Activity activity) {
        Log.d(getClass().getSimpleName() + " onPause");
        mChannel.onPause(activity);
        // The plugins receive onPause after the channel.
        PluginManager.getInstance().onPause(activity);
    }

    /**
     * Activity不再可见时调用
     *
     * @param activity 游戏activity
     */

    public void onStop(Activity activity) {
        Log.d(getClass().getSimpleName() + " onStop");
        mChannel.onStop(activity);
    }

    /**
     * Activity销毁时调用
     *
     * @param activity 游戏activity
     */

    public void onDestroy(Activity activity) {
        Log.d(getClass().getSimpleName() + "onDestroy");
        mChannel.onDestroy(activity);
        // The plugins receive onDestroy after the channel.
        PluginManager.getInstance().onDestroy(activity);
    }

    /**
     * Activity 返回用到
     *
     * @param activity    游戏activity
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(getClass().getSimpleName() + " onActivityResult");
        // Activity results go only to the channel.
        mChannel.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 申请权限回调
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 请求到权限
     * @param activity     游戏activity
     */

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(getClass().getSimpleName() + " onRequestPermissionsResult");
        mChannel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        // The same PermissionUtil that checkPermissions used also receives the result, between the
        // channel and the plugins. It throws if initProject has not created it.
        mPermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PluginManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 配置改变
     *
     * @param newConfig newConfig
     * @param activity  activity
     */

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.d(getClass().getSimpleName() + " onConfigurationChanged");
        // Only the channel is told about configuration changes.
        mChannel.onConfigurationChanged(activity, newConfig);
    }

    /**
     * 获取Intent发出调用
     *
     * @param activity activity
     * @param intent   intent
     */

    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(getClass().getSimpleName() + " onNewIntent");
        // Only the channel receives new intents.
        mChannel.onNewIntent(activity, intent);
    }

    /**
     * 发现窗口发生了变化
     *
     * @param hasFocus hasFocus
     * @param activity activity
     */

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Log.d(getClass().getSimpleName() + " onWindowFocusChanged");
        // Only the channel is told about focus changes.
        mChannel.onWindowFocusChanged(activity, hasFocus);
    }

    /**
     * 保存实例
     *
     * @param activity     activity
     * @param outState     outState
     */

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        Log.d(getClass().getSimpleName() + " onSaveInstanceState");
        // Only the channel can add to the saved state.
        mChannel.onSaveInstanceState(activity, outState);
    }
}

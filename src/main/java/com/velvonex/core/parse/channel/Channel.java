/*
 * Defines the base that each distribution-channel adapter extends. Subclasses must supply init,
 * login, logout, pay and exit. Project calls each Activity lifecycle hook, role upload and
 * certification notice here, and these do nothing unless a subclass overrides them. The class also
 * keeps the user info handed over after login verification, the logout listener that Project
 * installs, and the age value. showPrivacy shows the shared privacy dialog and ends the whole app
 * if the user declines.
 */
package com.velvonex.core.parse.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velvonex.base.bean.LoginInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.LogoutListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.core.privacy.PrivacyAction;
import com.velvonex.core.privacy.PrivacyListener;

/**
 * 渠道基类
 */
public abstract class Channel {

    /**
     * Filled only by onLoginResponse, with the UserInfo that Project has just updated after
     * verification. Subclasses read it, for example to pay or log out the current user.
     */
    protected UserInfo mUserInfo;

    /**
     * Kept as a field so the disagree callback can finish the Activity later. It holds the
     * Activity from the latest showPrivacy call.
     */
    private Activity mActivity;
    /**
     * -1 means no age has been filled in. Nothing in this class assigns it, so any other value
     * must come from a subclass.
     */
    protected int mAge = -1;

    /**
     * 获得用户填写的年龄
     **/
    public int getAge() {
        return mAge;
    }

    /**
     * 初始化，必须实现
     *
     * @param context      上下文
     * @param initListener 初始化监听
     */
    public abstract void init(Context context, InitListener initListener);

    /**
     * 显示隐私政策
     *
     * @param activity 上下文
     */
    public void showPrivacy(Activity activity) {
        // Has to be stored before the dialog is shown, because the disagree callback reads this
        // field after showPrivacy has returned.
        this.mActivity = activity;
        // Passes true as the last argument, while Project.init passes false in the same call.
        PrivacyAction.getInstance().showPrivacy(activity, new PrivacyListener() {
            // Agreeing takes no action in the base class.
            @Override
            public void agree() {

            }

            @Override
            public void disagree() {
                // finish only closes this Activity. System.exit(0) then ends the whole process, so
                // declining here always quits the app.
                mActivity.finish();
                System.exit(0);
            }
        }, true);
    }

    /**
     * 登录，必须实现
     *
     * @param context       上下文
     * @param loginCallBack 登录回调方法
     */
    public abstract void login(Context context, final CallBackListener<LoginInfo> loginCallBack);

    /**
     * 二验成功之后回调，保存用户信息
     *
     * @param context  上下文
     * @param userInfo 二验成功返回的用户信息
     */
    public void onLoginResponse(Context context, UserInfo userInfo) {
        // Project.onLoginResponse calls this after it has copied the user id and access token into
        // its own UserInfo. The object passed in is that same instance, not the raw channel
        // result.
        mUserInfo = userInfo;
    }

    /**
     * Project.setLogoutListener installs a wrapper here. When a subclass reports logout success
     * through it, Project runs its own cleanup before the game's listener hears of it.
     */
    protected LogoutListener mLogoutListener;

    /**
     * 设置切换角色，注销帐号的回调
     *
     * @param logoutListener logoutListener
     */
    public void setLogoutListener(LogoutListener logoutListener) {
        // Replaces any earlier listener. Only the last one set gets logout results.
        this.mLogoutListener = logoutListener;
    }

    /**
     * 注销，必须实现
     *
     * @param context 上下文
     */
    public abstract void logout(Context context);

    /**
     * 游戏内充值，必须实现
     *
     * @param context    上下文
     * @param order      初始化订单
     * @param payListener 充值监听
     */
    public abstract void pay(Context context, Order order, PayListener payListener);

    /**
     * 上传玩家信息
     *
     * @param context    上下文
     * @param actionType 角色相关事件类型
     * @param role       角色信息对象
     */
    public void uploadRoleInfo(Context context, int actionType, Role role) {
    }

    /**
     * 退出，必须实现
     *
     * @param context      上下文
     * @param exitListener 退出监听
     */
    public abstract void exit(final Context context, ExitListener exitListener);

    /**
     * 以下生命周期回调，渠道按需重写
     */
    public void onCreate(Context context) {
    }

    /**
     * This hook and every hook below it are called from the Project method of the same name, with
     * the game Activity as context. Each default body is empty.
     */
    public void onStart(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onStop(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {
    }

    public void onNewIntent(Context context, Intent intent) {
    }

    public void onWindowFocusChanged(Context context, boolean hasFocus) {
    }

    public void onSaveInstanceState(Context context, Bundle outState) {

    }

    /**
     * Called by Project's certification listener once the user has finished real-name
     * certification.
     */
    public void onCertified() {

    }
}

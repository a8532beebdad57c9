/*
 * Runs the consent flow. showPrivacy reads the stored switch config and the stored read flags,
 * then opens the privacy detail page, moves on to the user protocol step, or reports agree at
 * once. The pages call back into the single shared instance: they use showUserProtocol after
 * privacy is accepted and getInnerListener to report the protocol result. showPrivacy must
 * therefore run first, because it sets the caller's listener and the active-call flag. Both read
 * flags persist in shared preferences, so on a later non-active call a user who accepted both is
 * passed straight to agree.
 */
package com.velvonex.core.privacy;

import android.content.Context;
import android.content.Intent;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.SharedPreferencesKey;

public class PrivacyAction {
    private Context mContext;
    private static PrivacyAction mInstance;
    private PrivacyListener mPrivacyListener;

    /**
     * 是否是通过主动调用方法显示隐私协议页面，若为 true ，则会直接显示隐私详细页面
     */
    private boolean mIsActiveCall;

    private PrivacyAction() {

    }

    public static PrivacyAction getInstance() {
        if (mInstance == null) {
            mInstance = new PrivacyAction();
        }
        return mInstance;
    }

    /**
     * Example of a normal call: if isShowPrivacy is true and IS_PRIVACY_AGREED is false, the
     * privacy page opens; if the flag is already true, it goes straight to showUserProtocol.
     */
    public void showPrivacy(final Context context, PrivacyListener privacyListener, boolean isActiveCall) {
        mContext = context;
        mPrivacyListener = privacyListener;
        mIsActiveCall = isActiveCall;
        // The switch config is re-read on each call, so a config saved since the last call takes
        // effect.
        switchInfo = SharedPreferencesHelper.getObject(context, ConfigInfo.SwitchInfo.class);
        // 主动调用显示隐私协议详细页面
        if (isActiveCall) {
            /*
                主动调用重新显示隐私协议页面时，
                将隐私协议与用户协议两个已阅读标识重置
             */
            SharedPreferencesHelper.save(context, SharedPreferencesKey.IS_PRIVACY_AGREED, false);
            // Both flags are cleared, so a later non-active showPrivacy shows both pages again.
            // During this active pass, showUserProtocol still skips the protocol page because
            // mIsActiveCall is true.
            SharedPreferencesHelper.save(context, SharedPreferencesKey.SHOW_USER_PROTOCOL, false);
            jumpToPrivacyAgreementDetail(context);
        }
        // 正常显示隐私协议页面
        else {
            // 需要显示隐私协议详细页面
            if (switchInfo.isShowPrivacy()) {
                // 判断是否已阅读过隐私页面
                if (SharedPreferencesHelper.getBoolean(context, SharedPreferencesKey.IS_PRIVACY_AGREED)) {
                    // 已阅读过直接进入用户协议流程
                    showUserProtocol(context);
                } else {
                    // 未阅读过直接跳转到隐私页
                    jumpToPrivacyAgreementDetail(context);
                }
            }
            // 仅显示用户协议页面
            else {
                showUserProtocol(context);
            }
        }
    }

    private void jumpToPrivacyAgreementDetail(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PrivacyAgreementDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Read from the stored config on each showPrivacy and showUserProtocol, with their context.
     */
    private ConfigInfo.SwitchInfo switchInfo;

    /**
     * The protocol page opens only when three things hold: the config asks for it, the last
     * showPrivacy was not an active call, and SHOW_USER_PROTOCOL is not yet set. In every other
     * case agree is reported at once through innerListener.
     */
    public void showUserProtocol(Context context) {
        switchInfo = SharedPreferencesHelper.getObject(context, ConfigInfo.SwitchInfo.class);
        if (switchInfo.isShowUserProtocol() && !mIsActiveCall) {
            //用户已阅读过，直接回调 agree()
            if (SharedPreferencesHelper.getBoolean(context, SharedPreferencesKey.SHOW_USER_PROTOCOL)) {
                innerListener.agree();
            } else {
                // 展示用户协议页面
                jumpToUserProtocolView(context);
            }
        } else {
            // 用户协议页面无需显示，直接回调 agree()
            innerListener.agree();
        }
    }

    private void jumpToUserProtocolView(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UserProtocolActivity.class);
        context.startActivity(intent);
    }


    /**
     * This forwarder reads mPrivacyListener at callback time, so it reaches the listener from the
     * most recent showPrivacy call.
     */
    private final PrivacyListener innerListener = new PrivacyListener() {

        @Override
        public void agree() {
            mPrivacyListener.agree();
        }

        @Override
        public void disagree() {
            mPrivacyListener.disagree();
        }
    };

    /**
     * The method is package-private, so only the pages in this package can report the protocol
     * result.
     */
    PrivacyListener getInnerListener() {
        return innerListener;
    }

}

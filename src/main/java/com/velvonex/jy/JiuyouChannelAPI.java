/*
 * Connects the shared Channel calls to the UC game SDK. init builds the SDK parameters from the
 * channel config and registers eventReceiver. The outcomes of init, login, pay, logout and exit
 * then arrive later as numbered SDK events, and each handler forwards to the listener saved by the
 * matching call, so that call must have run before its event comes. pay first asks the backend
 * through HttpHelperUtils.getOrder for a sign, then opens SDK payment with it. mUserInfo and
 * mLogoutListener are not declared here and come from Channel.
 */
package com.velvonex.jy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCLogLevel;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.velvonex.base.bean.LoginInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.callback.StatusCode;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.utils.Base64;
import com.velvonex.base.utils.ChannelConfigUtil;
import com.velvonex.base.utils.CommonUtils;
import com.velvonex.base.utils.Log;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.core.parse.channel.Channel;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class JiuyouChannelAPI extends Channel {
    private static final String GAME_ID = "game_id";
    /**
     * Listeners and the order are kept in fields because results come back through eventReceiver;
     * each is null until its method has run once, and a later call replaces the earlier value.
     */
    private ExitListener mExitListener;
    private CallBackListener<LoginInfo> mLoginListener;
    private InitListener mInitListener;
    private PayListener mPayListener;
    private Order mOrder;

    @Override
    public void init(Context context, InitListener initListener) {
        Log.d("jiuyou init");
        mInitListener = initListener;

        // The context must be an Activity, or the cast throws; its launch intent's data string
        // goes to the SDK as pullup_info.
        Intent intent = ((Activity) context).getIntent();
        JSONObject paramsConfig = ChannelConfigUtil.getParamsConfig(context);
        ParamInfo gameParamInfo = new ParamInfo();
        // game_id must be a decimal integer string; a missing key gives "" and parseInt throws
        // NumberFormatException, which this method does not catch.
        gameParamInfo.setGameId(Integer.parseInt(paramsConfig.optString(GAME_ID)));
        gameParamInfo.setEnablePayHistory(true);
        gameParamInfo.setEnableUserChange(false);
        // The SDK orientation follows the screen as it is at init time.
        gameParamInfo.setOrientation(CommonUtils.isScreenOrientationLandscape(context) ? UCOrientation.LANDSCAPE : UCOrientation.PORTRAIT);
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("logLevel", UCLogLevel.DEBUG);
        sdkParams.put("debugMode", false);
        sdkParams.put("gameParams", gameParamInfo);
        sdkParams.put("pullup_info", intent.getDataString());
        try {
            UCGameSdk.defaultSdk().initSdk((Activity) context, sdkParams);
            UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            Log.e("jiuyou init error: " + e.getMessage());
            // Only the missing-Activity exception becomes initFail here, with code 0 and an empty
            // message; a failure reported later by the SDK goes through the event 2 handler.
            mInitListener.initFail(0, "");
        }
    }

    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc() {
            Log.d("jiuyou onInitSucc");
            mInitListener.initSuccess();
        }

        @Subscribe(event = 2)
        private void onInitFailed(String desc) {
            Log.d("jiuyou init fail msg is " + desc);
            mInitListener.initFail(0, "");
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            Log.d("jiuyou onLoginSucc");
            try {
                JSONObject loginJson = new JSONObject();
                // The session id from the SDK is passed on as login params under the key sid.
                loginJson.put("sid", sid);

                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setLoginParams(loginJson);
                mLoginListener.onSuccess(loginInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            Log.d("jiuyou onLoginFailed, msg is " + desc);
            mLoginListener.onFailure(0, "");
        }


        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            Log.d("jiuyou onCreateOrderSucc");
            // Success reports the id of the order saved by the latest pay call; the OrderInfo from
            // the SDK is not read.
            mPayListener.paySuccess(mOrder.getVelvonexOrderId());
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            // Only logged: the pay listener hears nothing for this event.
            Log.d("jiuyou onPayUserExit");
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            Log.d("jiuyou onLogoutSucc");
            mLogoutListener.onLogoutSuccess();
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            Log.d("jiuyou onLogoutFailed");
            mLogoutListener.onLogoutFail();
        }

        @Subscribe(event = 15)
        private void onExitSucc() {
            Log.d("jiuyou onExitSucc");
            mExitListener.exitSuccess();
        }

        @Subscribe(event = 16)
        private void onExitCanceled() {
            Log.d("jiuyou onExitCanceled");
            mExitListener.exitCancel();
        }
    };

    @Override
    public void login(Context context, CallBackListener<LoginInfo> loginInfoCallBackListener) {
        Log.d("jiuyou login");
        mLoginListener = loginInfoCallBackListener;
        try {
            // The result arrives as event 4 or 5; if the SDK is not initialised or lacks an
            // Activity, failure is reported at once with code 0.
            UCGameSdk.defaultSdk().login((Activity) context, null);
        } catch (AliLackActivityException | AliNotInitException e) {
            e.printStackTrace();
            Log.e("jiuyou login fail");
            mLoginListener.onFailure(0, "");
        }
    }

    @Override
    public void logout(Context context) {
        Log.d("jiuyou logout");
        try {
            UCGameSdk.defaultSdk().logout((Activity) context, null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("jiuyou logout fail");
            mLogoutListener.onLogoutFail();
        }
    }

    @Override
    public void pay(Context context, Order order, PayListener payCallBackListener) {
        Log.d("jiuyou pay");
        mPayListener = payCallBackListener;
        mOrder = order;

        JSONObject data = new JSONObject();
        try {
            // mUserInfo must be set before pay, since its user id and access token are read here
            // and below.
            data.put("accountId", mUserInfo.getUserId());
            // The amount in cents becomes yuan with two decimals; 1999 gives 19.99.
            data.put("amount", BigDecimal.valueOf(order.getMoney(), 2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // extend carries that JSON text as Base64, encoded with the platform default charset.
        String extend = Base64.encode(data.toString().getBytes());
        HttpHelperUtils.getOrder(context, mUserInfo.getAccessToken(), 0, order.getVelvonexOrderId(), -1, extend, new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                    // The sign is read from data.place_code.sign of the backend reply and is sent
                    // with signType MD5.
                    String sign = responseResult.getData().optJSONObject("place_code").optString("sign");
                    SDKParams sdkParams = new SDKParams();
                    // Sent as a string of yuan with two decimals, the same value as in extend.
                    sdkParams.put("amount", BigDecimal.valueOf(order.getMoney(), 2).toPlainString());
                    // notifyUrl and cpOrderId come straight from the order as passed in.
                    sdkParams.put("notifyUrl", order.getNotifyUrl());
                    sdkParams.put("cpOrderId", order.getVelvonexOrderId());
                    sdkParams.put("accountId", mUserInfo.getUserId());
                    sdkParams.put("signType", "MD5");
                    sdkParams.put("sign", sign);
                    Log.d("sdk params is " + sdkParams);
                    try {
                        UCGameSdk.defaultSdk().pay((Activity) context, sdkParams);
                    } catch (AliLackActivityException | AliNotInitException e) {
                        e.printStackTrace();
                        Log.d("jiuyou pay fail");
                        // An SDK exception after a good backend reply is reported through
                        // mPayListener; a backend failure below uses payCallBackListener, which is
                        // the same object unless another pay call has since replaced the field.
                        mPayListener.payFail();
                    }
                } else {
                    payCallBackListener.payFail();
                }
            }
        });
    }

    @Override
    public void uploadRoleInfo(Context context, int actionType, Role role) {
        try {
            SDKParams params = new SDKParams();
            params.put("roleId", role.getRoleId());
            params.put("roleName", role.getRoleName());
            params.put("roleLevel", role.getRoleLevel());
            params.put("roleCTime", role.getRoleCreateTime());
            params.put("zoneId", role.getServerId());
            params.put("zoneName", role.getServerName());
            // Only ENTER_SERVER and UPDATE_LEVEL reach the SDK; the params are built for every
            // type but then dropped.
            if (actionType == StatusCode.ENTER_SERVER || actionType == StatusCode.UPDATE_LEVEL) {
                Log.d("jiuyou extraData: " + params.toString());
                UCGameSdk.defaultSdk().submitRoleData((Activity) context, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("jiuyou uploadUserData, error: " + e.getMessage());
        }

    }

    @Override
    public void exit(Context context, ExitListener exitListener) {
        Log.d("jiuyou exit");
        // Stored before the call so the handlers for events 15 and 16 can reach it.
        mExitListener = exitListener;
        try {
            // The result comes back as event 15 or 16; an exception here counts as a cancel, so
            // the game goes on.
            UCGameSdk.defaultSdk().exit((Activity) context, null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("jiuyou exit fail");
            mExitListener.exitCancel();
        }
    }
}

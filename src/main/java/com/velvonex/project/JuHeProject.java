/*
 * Runs pay and login for a project that goes through the backend. pay checks the pay limit, then
 * getOrder creates the order on the server. If the reply has a "popover", showDialog decides from
 * its limit whether to warn and go on or to stop. realPay copies the order number and notify URL
 * from "go" onto the order before handing it to mChannel.pay. Login starts when the announcement
 * closes: the channel's login params are sent Base64-encoded to HttpHelperUtils.oauth, whose
 * authorize_code and extra are stored before mLoginListener hears of success.
 */
package com.velvonex.project;

import android.content.Context;

import com.velvonex.base.bean.LoginInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.callback.StatusCode;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.plugin.PluginManager;
import com.velvonex.base.utils.Base64;
import com.velvonex.base.utils.Log;
import com.velvonex.base.widget.CommonDialog;
import com.velvonex.core.announcement.AnnouncementListener;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.core.certification.CertificationListener;
import com.velvonex.core.order.OrderAction;
import com.velvonex.core.parse.project.Project;
import com.velvonex.core.utils.TemporaryLogUtil;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class JuHeProject extends Project {
    @Override
    public void pay(Context context, Order order, PayListener payListener) {
        Log.d("JuHeProject pay");
        mCertificationAction.hasPayLimit(context, new CertificationListener() {
            @Override
            public void onLogout() {
                // A logout request from the check ends the flow without calling payListener.
                logout(context);
            }

            @Override
            public void onCertified() {
                getOrder(context, order, new PayListener() {
                    @Override
                    public void paySuccess(String velvonexOrderId) {
                        // The order id was already set by realPay from the server's number, so it
                        // is not set again here.
                        OrderAction.getInstance().addOrder(context, order);
                        payListener.paySuccess(velvonexOrderId);
                    }

                    @Override
                    public void payFail() {
                        OrderAction.getInstance().onPayFail(context, order);
                        payListener.payFail();
                    }
                });
            }
        });
    }

    private void getOrder(Context context, Order order, PayListener payListener) {
        // The request uses mRole, the channel's age and the current access token; any non-success
        // reply fails the payment.
        HttpHelperUtils.initOrder(context, order, mRole, mChannel.getAge(), getUserInfo().getAccessToken(), new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                    // A reply without a popover object goes straight to payment.
                    if (responseResult.getData().optJSONObject("popover") == null) {
                        realPay(responseResult, order, payListener);
                    } else {
                        showDialog(responseResult, order, payListener);
                    }
                } else {
                    payListener.payFail();
                }
            }
        });
    }

    private void realPay(ResponseResult<JSONObject> responseResult, Order order, PayListener payListener) {
        // realPay runs with the project's mContext, not the context given to pay.
        JSONObject orderData = responseResult.getData().optJSONObject("go");
        // If "go" is missing, the payment fails.
        if (orderData == null) {
            payListener.payFail();
            return;
        }
        // optString gives "" for a missing number or notify, which is passed on as is.
        order.setVelvonexOrderId(orderData.optString("number"));
        order.setNotifyUrl(orderData.optString("notify"));
        mChannel.pay(mContext, order, payListener);
    }

    private void showDialog(ResponseResult<JSONObject> responseResult, Order order, PayListener payListener) {
        // A missing limit reads as 0, which the branch below treats as a tip.
        int status = responseResult.getData().optJSONObject("popover").optInt("limit");
        String title = responseResult.getData().optJSONObject("popover").optString("title");
        String content = responseResult.getData().optJSONObject("popover").optString("content");
        // An empty title or content skips every dialog and pays, whatever the limit; limit 1 with
        // an empty title still pays.
        if (title.isEmpty() || content.isEmpty()) {
            realPay(responseResult, order, payListener);
            return;
        }
        // 0: show a tip and continue paying, 1: block the payment
        if (status == 0) {
            showTipsDialog(responseResult, order, title, content, payListener);
        } else {
            // Blocks payment, and the pay listener hears of the failure; for 1 a dialog with only a
            // close button is shown.
            if (status == 1) {
                showExitDialog(title, content);
            }
            payListener.payFail();
        }
    }

    /**
     * realPay runs only from a click on the single button, after the dialog is dismissed.
     */
    private void showTipsDialog(ResponseResult<JSONObject> responseResult, Order order, String title, String content, PayListener payListener) {
        CommonDialog dialog = CommonDialog.getInstance(mContext);
        dialog.setTitle(title)
                .setMessage(content)
                .setSingle(true)
                .setPositive("关闭")
                .setOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        realPay(responseResult, order, payListener);
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                }).show();
    }

    /**
     * Only shows the text and the button just dismisses it; showDialog reports payFail right after
     * showing it.
     */
    private void showExitDialog(String title, String content) {
        CommonDialog dialog = CommonDialog.getInstance(mContext);
        dialog.setTitle(title)
                .setMessage(content)
                .setSingle(true)
                .setPositive("继续游戏")
                .setOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                }).show();
    }

    private final AnnouncementListener mAnnouncementListener = new AnnouncementListener() {
        @Override
        public void onAnnouncementClosed() {
            mChannel.login(mContext, new CallBackListener<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo loginInfo) {
                    JSONObject loginJson = loginInfo.getLoginParams();
                        Log.s("loginInfo: " + loginJson.toString());
                        Log.s("loginJson Base64: " + Base64.encode(loginJson.toString().trim().getBytes(StandardCharsets.UTF_8)));

                    // The logged Base64 above and loginCode are built the same way: the trimmed
                    // JSON text encoded as UTF-8, then Base64.
                    String loginCode = Base64.encode(loginJson.toString().trim().getBytes(StandardCharsets.UTF_8));

                    HttpHelperUtils.oauth(mContext, loginCode, new HttpCallBack<JSONObject>() {

                        @Override
                        public void onFinished(ResponseResult<JSONObject> responseResult) {
                            // Only StatusCode.FAIL ends the login here, and without a log upload;
                            // any other status goes on to read the reply data.
                            if (responseResult.getStatusCode() == StatusCode.FAIL) {
                                // 聚合登录失败
                                mLoginListener.onLoginFail(responseResult.getStatusCode(), responseResult.getMessage());
                                return;
                            }

                            // is_first equal to 1 tells PluginManager about a registration before
                            // login succeeds.
                            if (responseResult.getData().optInt("is_first") == 1) {
                                PluginManager.getInstance().onRegister(mContext, true);
                            }
                            // The server's authorize_code replaces the one in loginInfo and is
                            // what the game receives; extra is kept on the user info.
                            loginInfo.setAuthorizeCode(responseResult.getData().optString("authorize_code"));
                            getUserInfo().setExtraData(responseResult.getData().optString("extra"));
                            TemporaryLogUtil.uploadLog(mContext, TemporaryLogUtil.LOGIN, TemporaryLogUtil.ACTION_SUCCEED);
                            mLoginListener.onLoginSuccess(loginInfo.getAuthorizeCode());
                        }
                    });
                }

                @Override
                public void onFailure(int code, String msg) {
                    // A channel login failure is uploaded and passed on with the channel's own
                    // code and message.
                    TemporaryLogUtil.uploadLog(mContext, TemporaryLogUtil.LOGIN, TemporaryLogUtil.ACTION_FAILED);
                    mLoginListener.onLoginFail(code, msg);
                }
            });
        }
    };

    @Override
    public AnnouncementListener getAnnouncementListener() {
        return mAnnouncementListener;
    }
}

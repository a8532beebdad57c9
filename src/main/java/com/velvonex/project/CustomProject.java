/*
 * Runs pay and login for a project that uses the channel directly. pay passes the order to
 * mChannel only after mCertificationAction.hasPayLimit reports the user certified, and records the
 * order with OrderAction before telling the game. Login starts when the announcement closes and
 * reports the channel's authorize code to mLoginListener, after uploading the outcome through
 * TemporaryLogUtil.
 */
package com.velvonex.project;

import android.content.Context;

import com.velvonex.base.bean.LoginInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.utils.Log;
import com.velvonex.core.announcement.AnnouncementListener;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.core.certification.CertificationListener;
import com.velvonex.core.order.OrderAction;
import com.velvonex.core.parse.project.Project;
import com.velvonex.core.utils.TemporaryLogUtil;

public class CustomProject extends Project {

    @Override
    public void pay(Context context, Order order, PayListener payListener) {
        Log.d("CustomProject pay");
        Log.s("Order:" + order.toString());
        mCertificationAction.hasPayLimit(context, new CertificationListener() {

            @Override
            public void onLogout() {
                // If the check asks for logout, the user is logged out and payListener is not
                // called.
                logout(context);
            }

            @Override
            public void onCertified() {
                mChannel.pay(context, order, new PayListener() {
                    @Override
                    public void paySuccess(String velvonexOrderId) {
                        // The channel's order id is set on the order before addOrder, so the
                        // stored order carries it.
                        order.setVelvonexOrderId(velvonexOrderId);
                        OrderAction.getInstance().addOrder(context, order);
                        payListener.paySuccess(velvonexOrderId);
                    }

                    @Override
                    public void payFail() {
                        // On failure OrderAction is told first, then the game's listener.
                        OrderAction.getInstance().onPayFail(context, order);
                        payListener.payFail();
                    }
                });
            }
        });
    }

    private final AnnouncementListener mAnnouncementListener = new AnnouncementListener() {
        @Override
        public void onAnnouncementClosed() {
            mChannel.login(mContext, new CallBackListener<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo loginInfo) {
                    // The login outcome is uploaded before the game listener is told, on both
                    // paths.
                    TemporaryLogUtil.uploadLog(mContext, TemporaryLogUtil.LOGIN, TemporaryLogUtil.ACTION_SUCCEED);
                    mLoginListener.onLoginSuccess(loginInfo.getAuthorizeCode());
                }

                @Override
                public void onFailure(int code, String msg) {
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

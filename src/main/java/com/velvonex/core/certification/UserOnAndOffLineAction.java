/*
 * Reports user online and offline events to the server in two chained requests. The first request
 * fetches the User for the access token. Its callback then signs and sends the up/down log. A
 * process-wide instance holds a flag that blocks every report until an online report has been
 * requested once. A switch in the stored LogSwitchInfo can also turn reporting off. Results are
 * only logged and never returned to the caller.
 */
package com.velvonex.core.certification;

import android.content.Context;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.User;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.callback.StatusCode;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.MD5Util;
import com.velvonex.base.utils.SharedPreferencesHelper;

/**
 * 用户上下线上报
 * */

public class UserOnAndOffLineAction {

    public static final int ONLINE = 1;

    public static final int OFFLINE = 0;

    /**
     * Set true by the first ONLINE call and never reset, so an OFFLINE call before any ONLINE call
     * is dropped.
     */
    private boolean hasUploadOnline = false;

    private static UserOnAndOffLineAction mInstance;

    private UserOnAndOffLineAction() {
    }

    /**
     * Created on first call and kept for the life of the process, which keeps hasUploadOnline
     * across calls.
     */
    public static UserOnAndOffLineAction getInstance() {
        if (mInstance == null) {
            mInstance = new UserOnAndOffLineAction();
        }
        return mInstance;
    }

    public void uploadUserInfo(final Context context, final UserInfo userInfo, final int action) {

        // The flag is set before the switch check, so an online call arms later offline reports
        // even when the switch is off.
        if (action == ONLINE) {
            hasUploadOnline = true;
        }

        if (!hasUploadOnline) {
            return;
        }

        boolean whetherSendUserEvent = SharedPreferencesHelper.getObject(context, ConfigInfo.LogSwitchInfo.class).whetherSendUserEvent();
        if (!whetherSendUserEvent) {
            return;
        }

        HttpHelperUtils.getUserInfo(context, userInfo.getAccessToken(), new HttpCallBack<User>() {

            @Override
            public void onFinished(ResponseResult<User> responseResult) {
                int statusCode = responseResult.getStatusCode();
                if (statusCode == StatusCode.SUCCESS) {
                    User user = responseResult.getData();
                    // The fetched User gets the access token copied onto it, because uploadInfo
                    // builds the signature from the user's token.
                    user.setAccessToken(userInfo.getAccessToken());
                    // The login time comes from the caller's UserInfo, not from the fetched user.
                    uploadInfo(context, user, action, userInfo.getLoginTime());
                } else {
                    Log.e("获取用户信息失败, 无法进行上下线上报");
                }
            }
        });
    }

    private void uploadInfo(Context context, User user, int action, int time) {
        // The signature is the MD5 of the token followed by the login time written as decimal
        // text; for example, token "abc" with time 42 hashes "abc42".
        String si = MD5Util.md5(user.getAccessToken() + time);
        HttpHelperUtils.uploadUserUpDownLog(context, user, action, si, new HttpCallBack<String>() {

            @Override
            public void onFinished(ResponseResult<String> responseResult) {
                int statusCode = responseResult.getStatusCode();
                if (statusCode == StatusCode.SUCCESS) {
                    Log.d("上报成功");
                } else {
                    Log.e("上报失败:" + responseResult.getMessage());
                }
            }
        });
    }


}

/*
 * Reports one action outcome to the server: uploadLog turns an action name, a result code and the
 * current Unix time into a JSON object and passes its text to HttpHelperUtils.uploadMediaLog. The
 * string constants are the action names callers pass, and the two int constants are the accepted
 * result codes.
 */
package com.velvonex.core.utils;

import android.content.Context;

import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TemporaryLogUtil {
    public static final String REGISTER = "register";

    public static final String INIT = "Init";

    public static final String PERMISSIONS = "Permissions";

    public static final String PRIVACY = "Privacy";

    public static final String ACTIVE = "Active";

    public static final String LOGIN = "Login";

    public static final String LOGIN_RESPONSE = "LoginResponse";

    public static final int ACTION_FAILED = 0;

    public static final int ACTION_SUCCEED = 1;

    /**
     * @param action     描述ACTION name
     * @param resultType 1:成功：ACTION_SUCCEED    0:失败：ACTION_FAILED
     */
    public static void uploadLog(Context context, String action, int resultType) {
        Log.d("uploadLog, action:" + action + ", resultType:" + resultType);
        // Any resultType other than ACTION_SUCCEED is reported as failed, so 0 and an unexpected 5
        // both give "failed".
        String result = "failed";
        if (resultType == ACTION_SUCCEED) {
            result = "succeed";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);
            jsonObject.put("result", result);
            jsonObject.put("time", TimeUtil.unixTime());
            HttpHelperUtils.uploadMediaLog(context, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}

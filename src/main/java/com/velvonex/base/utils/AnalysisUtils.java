/*
 * Turns SDK login and registration event keys into reported tags and stores them through
 * VelvonexStatisticsUtil.saveEvent, which writes an EventBean via EventDao. Each of the eleven
 * known keys picks a first or second variant by reading the IS_FIRST_LOGIN preference.
 */
package com.velvonex.base.utils;

import android.content.Context;

import com.velvonex.base.statistics.VelvonexStatisticsUtil;

/**
 * description:数据采集封装类,记录事件的点击行为.
 */
public class AnalysisUtils {
    private static AnalysisUtils mAnalysisUtils;

    private AnalysisUtils() {
    }

    public static AnalysisUtils getInstance() {
        if (mAnalysisUtils == null) {
            mAnalysisUtils = new AnalysisUtils();
        }
        return mAnalysisUtils;
    }

    public void saveAnalysisEvent(Context context, String event) {
        // A switch on a String throws NullPointerException when event is null, so callers must
        // pass a non-null name.
        switch (event) {
            case "ACCOUNT_LOGIN_INTERFACE_OPEN":
                // For example, ACCOUNT_LOGIN_INTERFACE_OPEN becomes jhsdk_first_account_login_open
                // when the flag is true and jhsdk_second_account_login_open otherwise.
                event = isFirstLogin(context) ? "jhsdk_first_account_login_open" : "jhsdk_second_account_login_open";
                break;

            case "ACCOUNT_LOGIN_IN":
                event = isFirstLogin(context) ? "jhsdk_first_account_login_in" : "jhsdk_second_account_login_in";
                break;
            case "ACCOUNT_LOGIN_SUCCESS":
                event = isFirstLogin(context) ? "jhsdk_first_account_login_success" : "jhsdk_second_account_login_success";
                break;
            case "ACCOUNT_REGISTER_INTERFACE_OPEN":
                event = isFirstLogin(context) ? "jhsdk_first_account_register_open" : "jhsdk_second_account_register_open";
                break;
            case "ACCOUNT_REGISTER_REPEAT":
                event = isFirstLogin(context) ? "jhsdk_first_account_register_repeat" : "jhsdk_second_account_register_repeat";
                break;
            case "ACCOUNT_REGISTER_IN":
                event = isFirstLogin(context) ? "jhsdk_first_account_register_in" : "jhsdk_second_account_register_in";
                break;
            case "ACCOUNT_REGISTER_SUCCESS":
                event = isFirstLogin(context) ? "jhsdk_first_account_register_success" : "jhsdk_second_account_register_success";
                break;
            case "PHONE_LOGIN_INTERFACE_OPEN":
                event = isFirstLogin(context) ? "jhsdk_first_phone_open" : "jhsdk_second_phone_open";
                break;
            case "GET_SMS_CODE":
                event = isFirstLogin(context) ? "jhsdk_first_phone_code" : "jhsdk_second_phone_code";
                break;
            case "PHONE_LOGIN_IN":
                event = isFirstLogin(context) ? "jhsdk_first_phone_in" : "jhsdk_second_phone_in";
                break;
            case "PHONE_LOGIN_SUCCESS":
                event = isFirstLogin(context) ? "jhsdk_first_phone_success" : "jhsdk_second_phone_success";
                break;
            // Any other name is stored unchanged, so an unmapped key such as PAY_SUCCESS is saved
            // exactly as passed.
            default:
                break;
        }
        // This runs for every input, mapped or not, so each call stores exactly one event.
        VelvonexStatisticsUtil.getInstance().saveEvent(context, event);
    }

    /**
     * The default is false, so until the IS_FIRST_LOGIN flag has been written, every mapped event
     * takes its second variant.
     */
    private boolean isFirstLogin(Context context) {
        return SharedPreferencesHelper.getBoolean(context, SharedPreferencesKey.IS_FIRST_LOGIN, false);
    }
}

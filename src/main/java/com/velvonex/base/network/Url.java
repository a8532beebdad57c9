/*
 * Builds each server endpoint by appending a fixed path to RequestUrl.BASE_URL. The paths are
 * grouped by their first segment: /app covers init, activation, notices, float window and SMS
 * codes; /account covers the login styles and token change; /profile covers user data and
 * passwords; /log covers reporting; /coupon and /go cover coupons and orders. The constants are
 * package-private, so only code in com.velvonex.base.network can read them.
 */
package com.velvonex.base.network;

import com.velvonex.base.url.RequestUrl;

public class Url {

    /**
     * RequestContent looks for the substring /app/init in a request URL. Requests to this endpoint
     * therefore get the short Client header without the timestamp and device details.
     */
    static final String BY_INIT = RequestUrl.BASE_URL + "/app/init";
    static final String BY_DEVICE_ACTIVE = RequestUrl.BASE_URL + "/app/active";
    static final String BY_NOTICE = RequestUrl.BASE_URL + "/app/notice";
    static final String BY_FLOAT_WINDOW = RequestUrl.BASE_URL + "/app/float";
    static final String BY_SEND_CODE = RequestUrl.BASE_URL + "/app/sms";
    static final String BY_CHECK_CODE = RequestUrl.BASE_URL + "/app/code";

    /**
     * The /account login paths below differ only in their last segment. Third-party login and
     * token change live under the same prefix.
     */
    static final String BY_QUICK_LOGIN = RequestUrl.BASE_URL + "/account/quick";
    static final String BY_ACCOUNT_REGISTER = RequestUrl.BASE_URL + "/account/register";
    static final String BY_ACCOUNT_LOGIN = RequestUrl.BASE_URL + "/account/login";
    static final String BY_PHONE_LOGIN = RequestUrl.BASE_URL + "/account/phoneLogin";
    static final String BY_AUTO_LOGIN = RequestUrl.BASE_URL + "/account/autoLogin";
    static final String BY_ONE_KEY_LOGIN = RequestUrl.BASE_URL + "/account/oneKeyLogin";
    static final String BY_CHANGE_TOKEN = RequestUrl.BASE_URL + "/account/token";

    static final String BY_USER_INFO_DETAIL = RequestUrl.BASE_URL + "/profile/detail";
    static final String BY_CHANGE_PASSWORD = RequestUrl.BASE_URL + "/profile/changePassword";
    static final String BY_FORGET_PASSWORD = RequestUrl.BASE_URL + "/profile/forgetPassword";
    static final String BY_CERTIFICATION = RequestUrl.BASE_URL + "/profile/auth";

    static final String BY_HEARTBEAT = RequestUrl.BASE_URL + "/log/online";
    static final String BY_ROLE_LOG = RequestUrl.BASE_URL + "/log/role";
    static final String BY_UPLOAD_USER_UP_DOWN_LOG = RequestUrl.BASE_URL + "/log/event";
    /**
     * Order status is queried under /go, together with place, init and verify, not under /log with
     * the other reporting paths.
     */
    static final String BY_ORDER_QUERY = RequestUrl.BASE_URL + "/go/status";

    static final String BY_COUPON_LIST = RequestUrl.BASE_URL + "/coupon/list";
    static final String BY_GET_COUPON = RequestUrl.BASE_URL + "/coupon/exchange";

    static final String BY_AUTO_GET_COUPON = RequestUrl.BASE_URL + "/coupon/autoExchange";
    static final String BY_ORDER = RequestUrl.BASE_URL + "/go/place";

    static final String BY_OAUTH = RequestUrl.BASE_URL + "/account/thirdLogin";
    static final String BY_GET_ORDER = RequestUrl.BASE_URL + "/go/init";
    static final String BY_SEND_PAY_PROOF = RequestUrl.BASE_URL + "/go/verify";
    static final String BY_LOG_APP = RequestUrl.BASE_URL + "/log/app";

}

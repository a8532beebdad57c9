/*
 * Collects the string keys used as network request field names. Each is a public static final
 * String literal, so the compiler copies its value into every class that reads it, and a changed
 * value takes effect only once those classes are recompiled.
 */
package com.velvonex.base.utils;

public class Constants {

    //网络请求参数字段
    public static final String TYPE = "type";
    public static final String PAYMENT = "payment";
    public static final String ORDER_LIST = "order_list";
    public static final String PAY_TYPE = "pay_type";
    public static final String VELVONEX_ORDER_NO = "velvonex_order_no";
    public static final String USER = "user";
    public static final String CODE = "code";
    public static final String EXTRA = "extra";
    public static final String VELVONEX_TOKEN = "velvonex_token";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String CONTENT = "content";
    public static final String TITLE = "title";
    public static final String SERVER = "server";
    public static final String ROLE = "role";
    public static final String CERTIFICATION = "certification";
    public static final String PHONE = "phone";
    public static final String WECHAT_PUBLIC = "wechat_public";
    public static final String ANDROID_AAID = "android_aaid";
    public static final String ANDROID_OAID = "android_oaid";
    public static final String ANDROID_VAID = "android_vaid";
    public static final String IS_FIRST = "is_first";
    public static final String COUPON = "coupon";
    /**
     * The value is "username" with no underscore, unlike the constant's name, so match requests on
     * the value rather than the name.
     */
    public static final String USER_NAME = "username";
    public static final String PASSWORD = "password";
    public static final String ACTIVITY = "activity";
    public static final String REAL_NAME = "real_name";
    public static final String AUTHORIZE_CODE = "authorize_code";
    /**
     * The certification keys each keep the full certification_ prefix, so each is a separate flat
     * field name rather than part of a nested path.
     */
    public static final String CERTIFICATION_PI = "certification_pi";
    public static final String CERTIFICATION_REGISTER = "certification_register";
    public static final String CERTIFICATION_FAILURE_TIME = "certification_failure_time";
    public static final String CERTIFICATION_FAILURE_CONTENT = "certification_failure_content";
    public static final String CERTIFICATION_STATUS = "certification_status";
    public static final String VERIFY_CODE = "verify_code";
    /**
     * This key is separate from VELVONEX_ORDER_NO, so the two fields carry their own values in a
     * request.
     */
    public static final String CP_ORDER = "cp_order";

}

/*
 * String constants used as SharedPreferences keys. Each value equals its constant's name, so the
 * stored key text is the identifier itself. Changing a value means data saved under the old text
 * is no longer read.
 */
package com.velvonex.base.utils;

public class SharedPreferencesKey {

    public static final String IS_FIRST_LOGIN = "IS_FIRST_LOGIN"; // 是否第一次登录

    public static final String IS_SWITCH_ACCOUNT = "IS_SWITCH_ACCOUNT"; // 是否切换账号

    public static final String IS_AUTO_LOGIN = "IS_AUTO_LOGIN"; // 是否自动登录

    public static final String UPDATE_DOWNLOAD_ID = "UPDATE_DOWNLOAD_ID"; // 更新下载任务 id

    public static final String SHOW_USER_PROTOCOL = "SHOW_USER_PROTOCOL"; // 是否要首次提示用户协议

    public static final String HAS_PHONE_INFO = "HAS_PHONE_INFO"; // 是否已提交了手机信息

    public static final String SOFT_UPDATE_NOTIFY = "SOFT_UPDATE_NOTIFY"; // 软更新提示

    public static final String CLIENTID = "CLIENTID"; // 登录时获取的临时 clientid

    public static final String LOGIN_FAIL_COUNT = "LOGIN_FAIL_COUNT";   //自动登录失败的次数

    public static final String IS_USE_XC_LOGIN = "IS_USE_XC_LOGIN";   //是否使用 XC 登录

    public static final String LOGIN_TIMES = "LOGIN_TIMES";

    public static final String IS_PRIVACY_AGREED = "IS_PRIVACY_AGREED";   //用户是否同意隐私协议

    public static final String HUAWEI_REPLENISHMENT_ORDER_COUNT = "HUAWEI_REPLENISHMENT_ORDER_COUNT";// 用于判断第几次漏单处理
}

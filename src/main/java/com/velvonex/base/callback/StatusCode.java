/*
 * Plain int constants used as result and event codes; the class holds no state or logic. The same
 * number appears in more than one group, so a value only has meaning next to the group it was sent
 * for.
 */
package com.velvonex.base.callback;

public class StatusCode {

    public static final int FAIL = 0;

    public static final int SUCCESS = 1;

    public static final int REGISTER_SUCCESS = 2;

    public static final int REGISTER_FAIL = 3;

    public static final int LOGIN_SUCCESS = 4;

    public static final int LOGIN_FAIL = 5;

    public static final int QUICK_LOGIN_SUCCESS = 6;

    public static final int QUICK_LOGIN_FAIL = 7;

    public static final int PAY_FAIL = 6;

    public static final int PAY_SUCCESS = 7;

    public static final int WALLET_PAY_SUCCESS = 8;

    /**
     * ENTER_SERVER, CREATE_ROLE and UPDATE_LEVEL restart at 1, overlapping SUCCESS and the
     * register codes.
     */
    public static final int ENTER_SERVER = 1;

    public static final int CREATE_ROLE = 2;

    public static final int UPDATE_LEVEL = 3;

    /** 防沉迷认证通过 */
    public static final int AUTHENTICATION_OK = 104;

    /** 防沉迷认证未知 */
    public static final int AUTHENTICATION_UNKNOWN = 105;

    /** 防沉迷从不认证 */
    public static final int AUTHENTICATION_NEVER = 106;

    /** 防沉迷已实名未成年 */
    public static final int ANTI_INDULGENCE_REALIZED = 107;

}

/*
 * Reports whether a call comes within 1000 ms of the previous one, using one static timestamp
 * shared by all callers.
 */
package com.velvonex.base.utils;

public class LimitFastCallUtil {

    private static final int MIN_CALL_DELAY_TIME = 1000; // 1000毫秒
    private static long lastCallTime;

    public static boolean isFastCall() {
        long curCallTime = System.currentTimeMillis();
        boolean flag = (curCallTime - lastCallTime) < MIN_CALL_DELAY_TIME;
        lastCallTime = curCallTime;
        return flag;
    }
}

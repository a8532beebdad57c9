package com.velvonex.base.utils;

public class TimeUtil {

    /**
     * Seconds since 1970, as the server's timestamps are.
     */
    public static int unixTime() {
        // Integer division drops the milliseconds: 1,700,000,000,999 ms gives 1,700,000,000.
        return (int) (System.currentTimeMillis() / 1000);
    }
}

package com.velvonex.base.utils;

public class StrUtil {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        // Whitespace counts as text, so " " is not empty.
        return str == null || str.length() == 0;
    }
}

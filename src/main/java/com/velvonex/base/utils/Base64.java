package com.velvonex.base.utils;

public class Base64 {

    /**
     * Standard alphabet with padding and no line breaks, as an HTTP header value needs.
     */
    public static String encode(byte[] data) {
        // NO_WRAP matters here, because the DEFAULT flag breaks the output with a newline every 76
        // characters. Example: the bytes of "ab" give "YWI=".
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}

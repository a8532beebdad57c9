package cn.uc.paysdk.common.security;

public class Base64 {

    /**
     * Standard alphabet, padded, on one line.
     */
    public static String encode(byte[] data) {
        // NO_WRAP keeps the output on a single line, which the one-record-a-line log file depends
        // on.
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}

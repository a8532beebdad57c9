package com.velvonex.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * Lowercase hex of the MD5 of the text's UTF-8 bytes; "" if MD5 is not available.
     */
    public static String md5(String text) {
        try {
            // String.valueOf hashes a null text as the four letters "null".
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask and %02x keep each byte at two digits: 0x0a gives "0a" and -1 gives
                // "ff", for 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(e.toString());
            return "";
        }
    }
}

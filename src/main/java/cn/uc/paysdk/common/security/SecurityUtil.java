package cn.uc.paysdk.common.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtil {

    /**
     * Lowercase hex of the MD5 of the text's UTF-8 bytes; "" for null.
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Turns one log line into the bytes stored for it: Base64 of its UTF-8 text, which holds no
     * line break, so the file keeps one record a line.
     */
    public static byte[] encryptM9(String text) throws Base64DecoderException {
        if (text == null) {
            throw new Base64DecoderException("nothing to encode");
        }
        return Base64.encode(text.getBytes(StandardCharsets.UTF_8)).getBytes(StandardCharsets.US_ASCII);
    }
}

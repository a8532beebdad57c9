package cn.uc.paysdk.common.security;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtil {

    /**
     * Lowercase hex of the SHA-256 of the file's bytes from position from up to position to.
     */
    public static String sha256(RandomAccessFile file, long from, long to) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            file.seek(from);
            // When to is not past from, nothing is hashed and the result is the digest of no
            // bytes.
            long left = to - from;
            int read;
            // Each read asks for at most the bytes still left. Reading stops early at end of file,
            // so a range past the end hashes only the bytes that exist.
            while (left > 0 && (read = file.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
                digest.update(buffer, 0, read);
                left -= read;
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two hex digits per byte, so the result is always 64 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /**
     * Turns one log line into the bytes stored for it: Base64 of its UTF-8 text, which holds no
     * line break, so the file keeps one record a line.
     */
    public static byte[] encryptM9(String text) throws Base64DecoderException {
        // Null text throws instead of being encoded as the word "null".
        if (text == null) {
            throw new Base64DecoderException("nothing to encode");
        }
        return Base64.encode(text.getBytes(StandardCharsets.UTF_8)).getBytes(StandardCharsets.US_ASCII);
    }
}

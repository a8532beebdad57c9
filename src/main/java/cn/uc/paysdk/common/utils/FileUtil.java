/*
 * Reads a whole file into a string for callers that want its text or nothing.
 */
package cn.uc.paysdk.common.utils;

import cn.uc.paysdk.common.security.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    /**
     * The whole file as UTF-8 text; "" when it can't be read.
     */
    public static String readbyteFiletoString(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Bytes gather in memory and are decoded once at the end, so a UTF-8 character split
            // across two 4096-byte reads still decodes whole.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing, unreadable or empty file all give "".
            return "";
        } finally {
            StreamUtil.close(in);
        }
    }
}

package cn.uc.paysdk.log.util;

import cn.uc.paysdk.common.security.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names and writes the log files. A log file is named "<yyyyMMdd>_<type>.log"; once due for
 * upload it is renamed "<yyyyMMdd>_<type>_<millis>.up", so both names start with their day.
 */
public class LogFileUtil {
    private static final String DAY_PATTERN = "yyyyMMdd";
    public static final String UPLOAD_SUFFIX = ".up";

    public static String formatDate(Date date) {
        // A new formatter each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    public static String logFileName(Date date, int type) {
        // Uses the device's default time zone, so a new file starts at local midnight.
        return new SimpleDateFormat(DAY_PATTERN, Locale.US).format(date) + "_" + type + ".log";
    }

    /**
     * The day a log file's name starts with, or null for any other name.
     */
    public static Date parseFileDate(String fileName) {
        if (fileName == null || fileName.length() < DAY_PATTERN.length()) {
            return null;
        }
        String day = fileName.substring(0, DAY_PATTERN.length());
        // Checks for eight digits first, so names with other starts give null without parsing.
        if (!day.matches("\\d{8}")) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(DAY_PATTERN, Locale.US);
        // Strict parsing rejects impossible days, such as month 13, instead of rolling them over.
        format.setLenient(false);
        try {
            return format.parse(day);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String toUploadFileName(String logFile) {
        // Example: "X_2.log" gives "X_2_<millis>.up". A name without .log keeps its whole name.
        String base = logFile.endsWith(".log") ? logFile.substring(0, logFile.length() - 4) : logFile;
        // The millis keep two uploads of the same day and type from sharing a name.
        return base + "_" + System.currentTimeMillis() + UPLOAD_SUFFIX;
    }

    public static boolean isUploadFile(String fileName) {
        return fileName.endsWith(UPLOAD_SUFFIX);
    }

    /**
     * Appends the content as one line, making the folder when needed.
     */
    public static synchronized void appendToFile(String path, String content) {
        // The lock is class-wide, so writes from threads of this process never interleave lines.
        File file = new File(path);
        File folder = file.getParentFile();
        if (folder != null && !folder.isDirectory()) {
            // The mkdirs result is ignored. If it failed, the open below fails and is only
            // printed.
            folder.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            // ISO-8859-1 writes one byte per char and turns any other char into '?', so content
            // should already be encoded, as DefaultLogEncoder's output is.
            out.write((content + "\n").getBytes(StandardCharsets.ISO_8859_1));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtil.close(out);
        }
    }
}

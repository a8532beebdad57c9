/*
 * Holds the extra appenders that every event is sent to, and keeps the external and internal log
 * folders in check. It deletes the files a filter picks and trims each folder to the file count
 * from the config. Appenders may be registered from any thread while events are being written,
 * because readers go over a copy-on-write list.
 */
package cn.uc.paysdk.log;

import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The appenders every event also goes to, and the upkeep of both log folders (external and
 * internal).
 */
public class LogStorageManager {
    private static final String TAG = "LogStorageManager";
    /**
     * A copy-on-write list lets appenders register while AppenderFactory copies it, with no
     * locking.
     */
    private static final List<LogAppender> appenders = new CopyOnWriteArrayList<LogAppender>();

    public static void registerAppender(LogAppender appender) {
        appenders.add(appender);
    }

    /**
     * This is the live list, not a copy, and it is package-private so only this package reads it.
     */
    static List<LogAppender> getAppenders() {
        return appenders;
    }

    /**
     * Deletes the log files that any of the filters accepts.
     */
    public static void cleanup(LogContext context, FileFilter... filters) {
        for (FileFilter filter : filters) {
            // Each filter makes its own pass over a fresh listing, so files deleted by an earlier
            // filter are not seen again.
            deleteMatchingLogs(context, filter);
        }
    }

    public static void deleteMatchingLogs(LogContext context, FileFilter filter) {
        for (File file : listLogs(context)) {
            if (filter.accept(file) && !file.delete()) {
                Log.w(TAG, "can't delete " + file);
            }
        }
    }

    /**
     * Deletes the oldest files of each folder until it holds no more than LogConfig's file count.
     */
    public static void trimLogFolder(LogContext context) {
        int max = context.getConfig().getMaxFileCount();
        for (String folder : folders(context)) {
            File[] files = new File(folder).listFiles();
            // Folders that don't exist or can't be read give null and are skipped, as are folders
            // already within the limit.
            if (files == null || files.length <= max) {
                continue;
            }
            // Files are sorted oldest first by modification time, so the first length minus max
            // entries are the ones deleted. For example, max 10 with 13 files deletes the 3
            // oldest.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (int i = 0; i < files.length - max; i++) {
                if (!files[i].delete()) {
                    Log.w(TAG, "can't delete " + files[i]);
                }
            }
        }
    }

    private static List<String> folders(LogContext context) {
        List<String> folders = new ArrayList<String>();
        if (context.getExternalLogPath() != null) {
            folders.add(context.getExternalLogPath());
        }
        if (context.getInternalLogPath() != null) {
            folders.add(context.getInternalLogPath());
        }
        return folders;
    }

    private static List<File> listLogs(LogContext context) {
        List<File> logs = new ArrayList<File>();
        for (String folder : folders(context)) {
            File[] files = new File(folder).listFiles();
            if (files != null) {
                logs.addAll(Arrays.asList(files));
            }
        }
        return logs;
    }
}

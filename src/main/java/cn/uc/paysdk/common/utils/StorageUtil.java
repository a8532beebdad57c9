package cn.uc.paysdk.common.utils;

import android.content.Context;

import java.io.File;

/**
 * Free bytes where the logs go: the app's internal and external files dirs.
 */
public class StorageUtil {

    public static long getInternalStorageAvaliableSize(Context context) {
        return usable(context.getFilesDir());
    }

    public static long getExternalStorageAvaliableSize(Context context) {
        return usable(context.getExternalFilesDir(null));
    }

    private static long usable(File dir) {
        // getExternalFilesDir gives null when external storage is unavailable; that counts as 0
        // free bytes.
        return dir == null ? 0 : dir.getUsableSpace();
    }
}

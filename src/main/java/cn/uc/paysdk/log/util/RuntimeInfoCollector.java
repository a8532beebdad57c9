package cn.uc.paysdk.log.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The state of the app when something serious is logged: its memory, the device's free memory
 * and the number of threads.
 */
public class RuntimeInfoCollector {

    public String collect(Context context) {
        Runtime runtime = Runtime.getRuntime();
        StringBuilder sb = new StringBuilder();
        // Example: 52 MB used of a 256 MB max gives "heap=53248K/262144K".
        sb.append("heap=").append((runtime.totalMemory() - runtime.freeMemory()) / 1024).append("K/")
                .append(runtime.maxMemory() / 1024).append("K");
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            sb.append(";avail=").append(info.availMem / 1024).append("K;low=").append(info.lowMemory);
        } catch (Exception e) {
            // The heap and thread parts are still written when the memory query fails, as with a
            // null context.
            sb.append(";avail=unknown");
        }
        sb.append(";threads=").append(Thread.activeCount());
        return sb.toString();
    }
}

package cn.uc.paysdk.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class PackageUtil {

    /**
     * Class name of the activity on top of this app's task, "" when it can't be told.
     */
    @SuppressWarnings("deprecation")
    public static String getTopActivity(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is asked for. On newer Android this lists only the caller's own
            // tasks.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
                return "";
            }
            return tasks.get(0).topActivity.getClassName();
        } catch (Exception e) {
            // Any exception, including one from a null context, gives "".
            return "";
        }
    }
}

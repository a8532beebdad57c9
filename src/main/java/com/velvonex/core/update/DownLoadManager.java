/*
 * Downloads an update APK through the system DownloadManager and installs it when done.
 * startDownload enqueues the file into the public Downloads folder and keeps the returned id in
 * shared preferences under UPDATE_DOWNLOAD_ID. checkStatus and installApk read that id back, so
 * they act on the id saved by the latest startDownload. checkStatus maps the system status to
 * DOWNLOAD_SUCCESS, DOWNLOAD_PROCESS or DOWNLOAD_NEVER, removing records whose file is gone and
 * trying to resume the rest. Pause, resume and restart write the downloads content provider's
 * columns directly, after checking each row's current status.
 */
package com.velvonex.core.update;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.PackageInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.SharedPreferencesKey;

import java.io.File;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class DownLoadManager {
    // 下载完成
    static final int DOWNLOAD_SUCCESS = 1;
    // 下载中
    static final int DOWNLOAD_PROCESS = 2;
    // 未下载或需重新下载
    static final int DOWNLOAD_NEVER = 3;
    /**
     * This is set only on the first getInstance, and that call's DOWNLOAD_SERVICE is used for the
     * rest of the process.
     */
    private static DownloadManager mDownloadManager;
    private static DownLoadManager instance = null;

    private DownLoadManager() {
    }

    /**
     * The context matters only on the first call; later calls ignore it and return the same
     * instance.
     */
    public static DownLoadManager getInstance(Context context) {
        if (instance == null) {
            mDownloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            instance = new DownLoadManager();
        }

        return instance;
    }

    /**
     * Example: if the stored id reports success but its local file was deleted, the record is
     * removed and DOWNLOAD_NEVER is returned, which tells the caller a new download is needed. A
     * paused id gets resumeDownload and returns DOWNLOAD_PROCESS.
     */
    int checkStatus(Context context) {
        long downloadId = SharedPreferencesHelper.getLong(context, SharedPreferencesKey.UPDATE_DOWNLOAD_ID);
        Log.d("checkStatusToDownload, the downloadId is " + downloadId);
        int status = queryDownloadStatus(downloadId);
        switch (status) {
            case DownloadManager.STATUS_SUCCESSFUL:
                // The local URI is percent-encoded; its decoded path names the file.
                boolean hasFile = hasFile(Uri.parse(getFileUri(downloadId)).getPath());
                if (hasFile) {
                    return DOWNLOAD_SUCCESS;
                }
                // Removing the stale record stops the next check from reporting success for the
                // same missing file.
                mDownloadManager.remove(downloadId);
                return DOWNLOAD_NEVER;
            case DownloadManager.STATUS_FAILED:
            // queryDownloadStatus returns -1 when no row matches the id, such as an id already
            // removed.
            case -1:
                return DOWNLOAD_NEVER;
            default:
                // This case covers pending, running and paused. resumeDownload updates only when
                // every row is paused; otherwise it logs and returns.
                resumeDownload(context, downloadId);
                return DOWNLOAD_PROCESS;
        }
    }

    /**
     * Each call enqueues a new download and overwrites the stored id. This method does not cancel
     * the previous download.
     */
    void startDownload(Context context, String gameName, String downloadUrl) {
        Log.d("startDownload");
        long downloadId = downloadApk(downloadUrl, gameName);
        Log.d("downloadId is " + downloadId);
        SharedPreferencesHelper.save(context, SharedPreferencesKey.UPDATE_DOWNLOAD_ID, downloadId);
    }

    /**
     * 下载应用
     */
    private long downloadApk(String downloadUrl, String gameName) {
        Log.d("downloadApk");
        // 创建请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        // 设置下载标题
        request.setTitle(gameName);
        // 设置在系统下载管理界面中可见
        request.setVisibleInDownloadsUi(true);
        // 允许 WiFi 和移动网络下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // 禁止漫游时下载
        request.setAllowedOverRoaming(false);

        request.setDescription("正在为您更新游戏，请稍候...");

        // 设置下载保存位置
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, gameName + ".apk");

        // 执行下载任务，并获取下载id
        return mDownloadManager.enqueue(request);
    }

    /**
     * 查询下载状态
     */
    private int queryDownloadStatus(long... downloadIds) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadIds);
        Cursor c = mDownloadManager.query(query);
        int downloadStatus = -1;
        if (c != null && c.moveToFirst()) {
            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
            downloadStatus = c.getInt(columnIndex);
            switch (downloadStatus) {
                // 下载暂停
                case DownloadManager.STATUS_PAUSED:
                    Log.d("强更下载状态：STATUS_PAUSED");
                    break;
                // 等待下载
                case DownloadManager.STATUS_PENDING:
                    Log.d("强更下载状态：STATUS_PENDING");
                    break;
                // 正在下载
                case DownloadManager.STATUS_RUNNING:
                    Log.d("强更下载状态：STATUS_RUNNING");
                    break;
                // 下载完成
                case DownloadManager.STATUS_SUCCESSFUL:
                    Log.d("强更下载状态：下载完成");
                    break;
                // 下载失败
                case DownloadManager.STATUS_FAILED:
                    Log.d("强更下载状态：STATUS_FAILED");
                    mDownloadManager.remove(downloadIds);
                    break;
                default:
                    break;
            }
        } else {
            Log.d("查询不到id");
        }
        if (c != null) {
            c.close();
        }
        return downloadStatus;
    }

    /**
     * Returns a whole percentage of bytes downloaded over total size, or -100 when no row exists.
     * Example: 512 of 2048 bytes gives 0.25, which is formatted as "0.25", parsed back, multiplied
     * by 100 and cast to 25. The two-decimal text round trip rounds the ratio before the int cast
     * truncates it.
     */
    int queryDownloadProcess(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = mDownloadManager.query(query);
        if (c != null) {
            if (c.moveToFirst()) {
                int sizeIndex = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int downloadingIndex = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                // 文件大小
                int size = c.getInt(sizeIndex);
                // 当前下载量
                int downloading = c.getInt(downloadingIndex);
                c.close();
                // 固定使用点号作为小数分隔符，保证能被 Float.parseFloat 解析
                Formatter formatter = new Formatter(Locale.US);
                formatter.format("%.2f", 1.0f * downloading / size);
                float process = Float.parseFloat(formatter.toString());
                int percentage = (int) (process * 100);
                formatter.close();
                c.close();
                return percentage;
            }
            c.close();
        }
        return -100;
    }

    /**
     * 恢复已暂停的下载
     *
     * @param ids 需要恢复下载的资源id
     */
    private void resumeDownload(Context context, long... ids) {
        Log.d("resumeDownload");
        // Every row is checked before any change is made, so a set of ids is either all resumed or
        // left as it is.
        Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(ids));
        try {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                int status = cursor.getInt(cursor.getColumnIndex(Downloads.COLUMN_STATUS));
                if (status != DownloadManager.STATUS_PAUSED) {
                    Log.e("Can only resume a paused download: "
                            + cursor.getLong(cursor.getColumnIndex(Downloads._ID)));
                    return;
                }
            }
        } finally {
            cursor.close();
        }


        // The where clause and arguments built from ids limit the update to exactly the rows
        // checked above.
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
        values.put(Downloads.COLUMN_CONTROL, Downloads.CONTROL_RUN);
        context.getContentResolver().update(Downloads.CONTENT_URI, values,
                getWhereClauseForIds(ids), getWhereArgsForIds(ids));
    }


    /**
     * 重试下载安装包
     *
     * @param ids 需要重试下载的安装包id
     */
    public void restartDownload(Context context, long... ids) {

        // Every row must already be finished, successful or failed; otherwise the method returns
        // without changing anything.
        Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(ids));
        try {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                int status = cursor.getInt(cursor.getColumnIndex(Downloads.COLUMN_STATUS));
                if (status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED) {
                    Log.e("Cannot restart incomplete download: "
                            + cursor.getLong(cursor.getColumnIndex(Downloads._ID)));
                    return;
                }
            }
        } finally {
            cursor.close();
        }

        // The byte count is zeroed, the total size reset, the _data path cleared and the rows
        // marked pending. The restarted rows then carry no progress or file path from the earlier
        // attempt.
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_CURRENT_BYTES, 0);
        values.put(Downloads.COLUMN_TOTAL_BYTES, -1);
        values.putNull(Downloads.DATA);
        values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
        context.getContentResolver().update(Downloads.CONTENT_URI, values,
                getWhereClauseForIds(ids), getWhereArgsForIds(ids));
    }


    /**
     * 暂停下载安装包
     *
     * @param ids 需要暂停下载的安装包id
     */
    public void pauseDownload(Context context, long... ids) {
        // Only running or pending rows may be paused; a single other row aborts the whole call
        // before any update.
        Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(ids));
        try {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                int status = cursor.getInt(cursor.getColumnIndex(Downloads.COLUMN_STATUS));
                if (status != DownloadManager.STATUS_RUNNING
                        && status != DownloadManager.STATUS_PENDING) {
                    Log.e("Can only pause a running download: "
                            + cursor.getLong(cursor.getColumnIndex(Downloads._ID)));
                    return;
                }
            }
        } finally {
            cursor.close();
        }

        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_CONTROL, Downloads.CONTROL_PAUSED);
        values.put(Downloads.COLUMN_NO_INTEGRITY, 1);
        context.getContentResolver().update(Downloads.CONTENT_URI, values,
                getWhereClauseForIds(ids), getWhereArgsForIds(ids));
    }

    /**
     * Example: ids {5, 9} give "(_id = ? OR _id = ? )" with arguments {"5", "9"}, so the ids go in
     * as bound arguments rather than inline text. An empty array gives "()".
     */
    private String getWhereClauseForIds(long[] ids) {
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("(");
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) {
                whereClause.append("OR ");
            }
            whereClause.append(Downloads._ID);
            whereClause.append(" = ? ");
        }
        whereClause.append(")");
        return whereClause.toString();
    }

    private String[] getWhereArgsForIds(long[] ids) {
        String[] whereArgs = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            whereArgs[i] = Long.toString(ids[i]);
        }
        return whereArgs;
    }


    /**
     * Looks up the stored id's local URI, turns it into a file path and opens the system installer
     * with the APK MIME type. From Android N on a file URI may not be handed to other apps. On
     * those versions a FileProvider content URI is built with the authority of the package name
     * plus ".velvonex.fileprovider", which must match a declared provider. Read and write access
     * is then granted to every activity that can handle the intent.
     */
    void installApk(Context context) {
        String apkPath = getFileUri(SharedPreferencesHelper.getLong(context, SharedPreferencesKey.UPDATE_DOWNLOAD_ID));
        // getFileUri returns an empty string when no row is found, and the column itself can be
        // null. Both cases stop here without starting anything.
        if (apkPath == null || apkPath.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        File apkFile = new File(Uri.parse(apkPath).getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, PackageInfo.getApkPackageName(context) + ".velvonex.fileprovider", apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                // 给目标应用一个临时授权
                context.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        // NEW_TASK is needed because the context passed in may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Returns the download's percent-encoded local URI, an empty string when no row exists, or
     * null if the column is unset.
     */
    private String getFileUri(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        String fileUri = "";
        Cursor c = mDownloadManager.query(query);
        if (c != null && c.moveToFirst()) {
            fileUri = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
        }
        if (c != null) {
            c.close();
        }
        Log.e("getFileUri, the fileUri is " + fileUri);
        return fileUri;
    }

    /**
     * The check depends only on whether the path exists now; it does not look at the file's size
     * or contents.
     */
    private static boolean hasFile(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Holds the column names, values and content URI that resume, restart and pause write through
     * the content resolver. They are used alongside the public DownloadManager query API, which
     * these methods use only to read status first.
     */
    private static class Downloads {

        static final String COLUMN_STATUS = "status";

        static final String COLUMN_CONTROL = "control";

        static final int CONTROL_RUN = 0;

        static final int CONTROL_PAUSED = 1;

        static final String COLUMN_TOTAL_BYTES = "total_bytes";

        static final String COLUMN_CURRENT_BYTES = "current_bytes";

        static final String _ID = "_id";

        static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

        static final int STATUS_PENDING = 190;

        static final String COLUMN_NO_INTEGRITY = "no_integrity";

        static final String DATA = "_data";
    }


}

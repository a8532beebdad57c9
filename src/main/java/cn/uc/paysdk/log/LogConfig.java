/*
 * Reads and writes logging settings in the private SharedPreferences file logconfig. Each setter
 * commits one key, and each getter returns the stored value, or its DEFAULT_ constant when the key
 * was never written. Every call reopens the preferences, so the next getter sees a new value
 * without any caching. Debug mode is the only setting that also looks outside preferences, at a
 * global flag and at a file.
 */
package cn.uc.paysdk.log;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.security.StreamUtil;
import cn.uc.paysdk.shell.BuildConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 日志配置类
 * 该配置可以动态更新，在程序没有重新启动的情况下
 */
public class LogConfig {

    //默认外部存储空间限制，1M
    public static final int DEFAULT_EXTERNAL_STORAGE_LIMIT = 1024 * 1024;
    //默认内部存储空间限制，1M
    public static final int DEFAULT_INTERNAL_STORAGE_LIMIT = 1024 * 1024;
    //默认日志上传级别
    public static final int DEFAULT_UPLOAD_LEVEL = 3;
    //默认日志文件大小限制
    public static final int DEFAULT_MAX_LOG_FILE_SIZE = 1024 * 2;
    //日志最大保留天数
    public static final int DEFAULT_MAX_STORAGE_DAYS = 3;
    //行为日志的默认最大条目数量
    public static final int DEFAULT_MAX_ACTION_LOG_COUNT = 0;
    //日志文件最大个数
    public static final int DEFAULT_MAX_FILE_COUNT = 100;

    /**
     * All the keys below live in this one preferences file; renaming the file or a key makes
     * stored values unreachable, and the getters then fall back to their defaults.
     */
    private static final String PREFS_NAME = "logconfig";
    //外部存储空间限制
    private static final String KEY_EXTERNAL_STORAGE_LIMIT = "externalStorageLimit";
    //内存存储空间限制
    private static final String KEY_INTERNAL_STORAGE_LIMIT = "internalStorageLimit";
    //调试模式标识
    private static final String KEY_DEBUG_MODE = "isDebug";
    //日志上传级别
    private static final String KEY_UPLOAD_LEVEL = "uploadLevel";
    //日志文件最大的大小
    private static final String KEY_MAX_LOG_FILE_SIZE = "maxLogFileSize";
    //日志最大的保留天数
    private static final String KEY_MAX_STORAGE_DAYS = "maxStorageDays";
    //行为日志的最大条目数量
    private static final String KEY_MAX_ACTION_LOG_COUNT = "maxLogCountOfActionLogFile";
    //日志文件最大个数
    private static final String KEY_MAX_FILE_COUNT = "maxLogFileNumber";

    //是否调试模式
    public static final boolean DEBUG_DEFAULT = BuildConfig.DEBUG_MODE;



    //上下文
    private final Context context;

    /**
     * The context is used for the preferences and for the external files directory, so it must be
     * non-null before any other method runs.
     */
    public LogConfig(Context context) {
        this.context = context;
    }

    /**
     * 设置外部存储空间的存储限制
     * @param limit 单位为byte
     */
    public void setExternalStorageLimit(int limit){
        // commit writes to disk synchronously on the calling thread before it returns, and every
        // setter below follows the same open, edit and commit steps.
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_EXTERNAL_STORAGE_LIMIT,limit);
        editor.commit();
    }

    /**
     * 设置内部存储的存储限制
     * @param limit 单位为byte
     */
    public void setInternalStorageLimit(int limit){
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_INTERNAL_STORAGE_LIMIT,limit);
        editor.commit();
    }

    /**
     * 调试模式标志
     * @return
     */
    public boolean isDebugMode() {

        // The three sources are tried in order and stop at the first true. First comes the
        // in-memory CommonVars.debugMode, then the stored isDebug flag, which defaults to
        // BuildConfig.DEBUG_MODE. The file is read only when both are false, so each such call
        // does disk I/O until it succeeds.
        return CommonVars.debugMode
        		|| context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(
        				KEY_DEBUG_MODE, DEBUG_DEFAULT)
                || readDebugFlag(context, "logconfig");

    }

    /**
     * Looks for a file named filename in the app's external files directory and returns true when
     * its first bytes contain the text debug=true; a missing directory, a missing file or any
     * exception gives false.
     */
    private boolean readDebugFlag(Context context, String filename) {
        boolean isDebug = false;
        InputStream inputStream=null;
        File sd = context.getExternalFilesDir(null);
        if (sd != null) {
            if (sd.exists()) {
                String dir = sd.getPath() + File.separator + filename;
                try {
                    inputStream = new FileInputStream(dir);
                    // available() gives the number of bytes ready without blocking, capped here at
                    // 100, so the marker must lie within the first 100 bytes read.
                    int len = inputStream.available();
                    if (len > 0) {
                        if (len > 100) {
                            len = 100;
                        }
                        byte[] b = new byte[len];
                        inputStream.read(b);
                        String str = new String(b, "UTF-8");
                        if (str.contains("debug=true")) {
                            isDebug = true;
                            // Setting the global flag makes later isDebugMode calls return true at
                            // the first check, without reading the file again.
                            CommonVars.debugMode = true;
                        }
                    }
                } catch (Exception e) {
                }finally{
                    StreamUtil.close(inputStream);
                }
            }
        }
        return isDebug;
    }

    /**
     * 设置调试模式标识
     * @param isDebug
     */
    public void setDebugMode(boolean isDebug){
        // The stored value only matters while CommonVars.debugMode is false, because isDebugMode
        // checks that flag first; storing false does not affect a debug file.
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_DEBUG_MODE,isDebug);
        editor.commit();
    }

    /**
     * 设置日志上传级别
     * @param uploadLevel
     */
    public void setUploadLevel(int uploadLevel){
        // The value is saved as given, with no range check, and getUploadLevel returns it
        // unchanged.
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_UPLOAD_LEVEL,uploadLevel);
        editor.commit();
    }

    /**
     * 设置文件日志文件的最大大小
     * @param maxLogFileSize
     */
    public void setMaxLogFileSize(int maxLogFileSize){
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_MAX_LOG_FILE_SIZE, maxLogFileSize);
        editor.commit();
    }

    /**
     * 设置日志文件的最长保存时间
     * @param maxStorageDate
     */
    public void setMaxStorageDays(int maxStorageDate){
        // Read back by getMaxStorageDays, which Logger.setupLogger uses to pick old log files for
        // cleanup at each initialization.
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_MAX_STORAGE_DAYS, maxStorageDate);
        editor.commit();
    }

    /**
     * 设置行为日志的最多记录条数
     * @param maxLogCountOfActionLogFile
     */
    public void setMaxActionLogCount(int maxLogCountOfActionLogFile){
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_MAX_ACTION_LOG_COUNT, maxLogCountOfActionLogFile);
        editor.commit();
    }

    /**
     * 设置最大文件个数
     * @param maxFileNumber
     */
    public void setMaxFileCount(int maxFileNumber){
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_MAX_FILE_COUNT, maxFileNumber);
        editor.commit();
    }

    /**
     * 获取外部存储的大小，单位为byte，默认值为1M
     * @return
     */
    public int getExternalStorageLimit(){
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 1,048,576 bytes (1024 × 1024) when the key was never set.
        return preferences.getInt(KEY_EXTERNAL_STORAGE_LIMIT, DEFAULT_EXTERNAL_STORAGE_LIMIT);
    }

    /**
     * 获取内部存储的大小，单位为byte，默认值为1M
     * @return
     */
    public int getInternalStorageLimit(){
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(KEY_INTERNAL_STORAGE_LIMIT, DEFAULT_INTERNAL_STORAGE_LIMIT);
    }

    /**
     * 获取日志上传级别
     * @return
     */
    public int getUploadLevel(){
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 3 when the key was never set.
        return preferences.getInt(KEY_UPLOAD_LEVEL, DEFAULT_UPLOAD_LEVEL);
    }

    /**
     * 获取日志文件的最大大小
     * @return
     */
    public int getMaxLogFileSize(){
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 2,048 (1024 × 2) when no value is stored.
        return preferences.getInt(KEY_MAX_LOG_FILE_SIZE, DEFAULT_MAX_LOG_FILE_SIZE);
    }

    /**
     * 获取日志文件的最长存储时间
     * @return
     */
    public int getMaxStorageDays(){
    	SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 3 by default; Logger.setupLogger passes this value to AgeFileFilter when it
        // removes old logs.
        return preferences.getInt(KEY_MAX_STORAGE_DAYS, DEFAULT_MAX_STORAGE_DAYS);
    }

    /**
     * 获取行为日志Record的最大条数
     * @return
     */
    public int getMaxActionLogCount(){
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0 when the key was never written.
        return preferences.getInt(KEY_MAX_ACTION_LOG_COUNT, DEFAULT_MAX_ACTION_LOG_COUNT);
    }

    /**
     * 获取文件的最大数量
     * @return
     */
    public int getMaxFileCount(){
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 100 when the key was never written.
        return preferences.getInt(KEY_MAX_FILE_COUNT, DEFAULT_MAX_FILE_COUNT);
    }
}

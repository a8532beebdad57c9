/*
 * Process-wide holder of logging state. A lazily created singleton keeps the SystemProxy that
 * supplies the context and device values, the LogConfig and the log folder name. From these it
 * derives the internal and external log directories, and it shares static executors and an encoder
 * alongside them.
 */
package cn.uc.paysdk.log;

import android.content.Context;
import android.text.TextUtils;

import cn.uc.paysdk.log.impl.DefaultLogEncoder;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class LogContext {
    public static final String SHELL_LOGS_FOLDER_NAME = "shell_logs";
    //基础环境
     private SystemProxy systemProxy;
    //日志配置
     private LogConfig logConfig;
    //日志目录名称
     private String logFolderName = SHELL_LOGS_FOLDER_NAME;
    //日志编码器
    public static final LogEncoder M9_LOG_ENCODER = new DefaultLogEncoder();
    //网络任务executor
    public static final Executor NETWORK_EXECUTOR = Executors.newSingleThreadExecutor();
    //本地文件executor
    public static final Executor FILE_EXECUTOR = Executors.newSingleThreadExecutor();
    //是否上传成功
    public static boolean sIsUploadSuccess = false;

    private LogContext() {}

    /**
     * The holder class delays creating the instance until getInstance is first called, and class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final LogContext INSTANCE = new LogContext();
    }

    /**
     * setSystemProxy must run first or this throws. It returns null when the app's external
     * directory is unavailable; otherwise it returns, for example, <external files dir>/shell_logs
     * with the default name.
     */
    public String getExternalLogPath() {

        File file = systemProxy.getContext().getExternalFilesDir(null);
        return file == null ? null :
             file.getAbsolutePath() +
             File.separator + logFolderName;
    }

    public String getInternalLogPath() {
        File file = systemProxy.getContext().getFilesDir();
        return file == null ? null :
             file.getAbsolutePath() +
             File.separator + logFolderName;
    }

    /**
     * Null or empty names are ignored, and the previous folder name is kept.
     */
    public void setLogFolderName(String folderName) {
        if(!TextUtils.isEmpty(folderName)){
            logFolderName = folderName;
        }
    }

    public void setSystemProxy(SystemProxy systemProxy) {
        this.systemProxy = systemProxy;
    }

    public void setLogConfig(LogConfig config) {
        this.logConfig = config;
    }

    public static final LogContext getInstance() {

        return InstanceHolder.INSTANCE;
    }

    public LogConfig getConfig() {
        return logConfig;
    }

    public SystemProxy getSystemProxy() {
        return systemProxy;
    }

    /**
     * Supplies the Android context, the device, game and user identifiers and the free storage
     * sizes that logging code reads through LogContext.
     */
    public interface SystemProxy {
        Context getContext();

        String getEquipmentModel();

        String getEquipmentOsName();

        String getEquipmentOs();

        String getGameId();

        String getGameBizId();

        String getChannelId();

        String getUserId();

        String getUcid();

        String getUtdid();

        String getSdkVersion();

        String getGameSdkVer();

        String getEquipmentImei();

        String getNetworkType();

        String getPhoneImsi();

        String getSimOperator();

        String getEquipmentMac();

        String getPhoneNumber();

        String getGameSdkCi();

        String getSimIccid();

        long getInternalStorageSize();

        long getExternalStorageSize();
    }
}

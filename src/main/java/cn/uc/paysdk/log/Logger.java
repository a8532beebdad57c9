/*
 * Static logging front end over one replaceable Logger instance. Each call maps to a level and a
 * log type and, except for f, is queued on a single-thread executor, where processLog builds a
 * LogEvent. Until the setup task from init has run, events are held in a pending list; that task
 * flushes them in order and sets ready. After that, events go straight to an appender and a
 * formatter chosen by the factories. Entries whose code is init are handled specially: error marks
 * are merged into one string, which is only emitted by a later end or success mark.
 */
package cn.uc.paysdk.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.StorageUtil;
import cn.uc.paysdk.log.impl.AgeFileFilter;
import cn.uc.paysdk.log.impl.ConsoleLogAppender;
import cn.uc.paysdk.log.impl.ExpiredFileFilter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Logger {

    /**
     * Sent as the string "-1" when a caller supplies no code.
     */
    private static final int DEFAULT_CODE = -1;

    private static final String STATUS_SUCCESS = "success";
    private static final String STATUS_FAIL = "fail";
    private static final String STATUS_ERROR = "error";

    /**
     * 结束，没有成功或者失败
     */
    private static final String STATUS_END = "end";
    /**
     * 标记点
     */
    private static final String STATUS_MARK = "mark";

    public static final String JNI_TAG = "JNI";
    public static final String JAVA_TAG = "JAVA";

    public static final String TAG_FOR_PREFERENTIAL = "TAG_FOR_PREFERENTIAL";

    /**
     * All static entry points forward to this instance, and setInstance swaps it. The pending
     * events, the ready flag and the init error string belong to the instance, while initStates is
     * static.
     */
    private static Logger instance = new Logger();

    public static void setInstance(Logger log) {
        instance = log;
    }

    /**
     * Maps each folder name to whether init succeeded: true skips later calls, and false lets the
     * next call retry.
     */
    private static final Map<String, Boolean> initStates = new ConcurrentHashMap<String, Boolean>();

    /**
     * One worker thread runs queued log work in submission order, which keeps the setup flush
     * behind any events queued before it. setLogExecutor should be called before logging starts,
     * because tasks already queued stay on the old executor.
     */
    private static Executor logExecutor = Executors.newSingleThreadExecutor();

    public static void setLogExecutor(Executor executor) {
        logExecutor = executor;
    }

    protected Logger() {}

    public static void i(String tag, String module, String log) {
        // Level 2, type 1. As with every type-1 call, an empty remark is dropped in enqueueLog
        // before anything is queued.
        instance.dispatchLog(2, 1, tag, module, String.valueOf(DEFAULT_CODE), log, null, false, CommonVars.GAME_ID);

    }

    public static void d(String tag, String module, String log) {
        instance.dispatchLog(1, 1, tag, module, String.valueOf(DEFAULT_CODE), log, null, false, CommonVars.GAME_ID);

    }

    public static void w(String tag, String module, String remark) {
        w(tag, module, DEFAULT_CODE, remark);
    }

    public static void w(String tag, String module, int code, String remark) {
        // Level 3; the int code is stored as its decimal string.
        instance.dispatchLog(3, 1, tag, module, "" + code, remark, null, false, CommonVars.GAME_ID);

    }

    public static void e(String tag, String module, String remark, String gameID) {
        e(tag, module, DEFAULT_CODE, remark, false, gameID);
    }

    public static void e(String tag, String module, int code, String remark, String gameID) {
        e(tag, module, code, remark, false, gameID);
    }

    public static void e(String tag, String module, int code, String remark, boolean forceSend, String gameID) {
        // Level 4; forceSend becomes the event's sync flag.
        instance.dispatchLog(4, 1, tag, module, "" + code, remark, null, forceSend, gameID);

    }

    public static void f(String tag, String module, String remark, boolean forceSend, String gameID) {
        // Level 6, type 4, run on the caller's thread instead of the executor. Type 4 is also the
        // only type dispatched through appendSync.
        instance.writeLogIfNeeded(6, 4, tag, module, String.valueOf(DEFAULT_CODE), remark, null,
                forceSend, "", 0, gameID);
    }

    public static void logDuration(String tag, long duration, String remark, boolean forceSend, String gameID) {
        // Level 7, type 5, with an empty module. It calls enqueueLog directly, so no empty-remark
        // filter applies, and the duration is kept.
        instance.enqueueLog(7, 5, tag, "", String.valueOf(DEFAULT_CODE), remark, null,
                forceSend, "", duration, gameID);
    }

    public static void logDetailed(String tag, String module, String remark, String detail, boolean forceSend, String gameID) {
        // Level 5, type 2: the remark carries the action and detail carries the extra text, which
        // is how StatLogger passes its query string.
        instance.dispatchLog(5, 2, tag, module, String.valueOf(DEFAULT_CODE), remark, detail, forceSend, gameID);


    }

    public static void logMessage(String tag, String module, String remark, boolean forceSend, String gameID) {
        instance.dispatchLog(5, 2, tag, module, String.valueOf(DEFAULT_CODE), remark, null, forceSend, gameID);

    }

    public static void markEnd(String action, long duration, String gameID) {
        markStatus(STATUS_END, action, null, duration, gameID);
    }

    public static void markSuccess(String action, String gameID) {
        markStatus(STATUS_SUCCESS, action, null, gameID);
    }

    public static void markSuccess(String action, String remark, String gameID) {
        markStatus(STATUS_SUCCESS, action, remark, gameID);
    }

    public static void markSuccess(String action, long duration, String gameID) {
        markStatus(STATUS_SUCCESS, action, null, duration, gameID);
    }

    public static void markFail(String action, String remark, String gameID) {
        markStatus(STATUS_FAIL, action, remark, gameID);
    }

    public static void markError(String action, String remark, String gameID) {
        markStatus(STATUS_ERROR, action, remark, gameID);
    }

    public static void markFail(String action, String remark, long duration, String gameID) {
        markStatus(STATUS_FAIL, action, remark, duration, gameID);
    }

    static void markStatus(String status, String action, String remark, String gameID) {
        markStatus(status, action, remark, 0, gameID);
    }

    static void markStatus(String status, String action, String remark, long duration, String gameID) {
        // Marks are level 5, type 3, under tag mark, with sync always true. The action is passed
        // as the code, which is why an action of init triggers the merging in processLog.
        instance.enqueueLog(5, 3, STATUS_MARK, "", action, remark, null, true, status, duration, gameID);

    }

    void dispatchLog(int logLevel, int logType, String tag, String module, String code, String remark, String detail,
                     boolean sync, String gameID) {
        // Ordinary log calls get an empty status and a zero duration.
        enqueueLog(logLevel, logType, tag, module, code, remark, detail, sync, "", 0, gameID);
    }

    protected void enqueueLog(final int logLevel, final int logType, final String tag, final String module, final String code, final String remark,
                              final String detail,final boolean sync, final String status, final long duration, final String gameID) {

        // Only type 1 is filtered here. The check runs on the caller's thread, so empty entries
        // never reach the queue.
        if (logType == 1) {
            if (TextUtils.isEmpty(remark)) {
                return;
            }
        }
        logExecutor.execute(new Runnable() {

            @Override
            public void run() {
                /*
                 * runnable的线程，能拿到Logger.this这个实例
                 */
                processLog(logLevel, logType, tag, module, code, remark, detail, sync, status, duration, gameID);

            }
        });
    }

    protected void writeLogIfNeeded(final int logLevel, final int logType, final String tag, final String module, final String code, String remark,
                                    String detail, final boolean sync, final String status, final long duration, final String gameID) {
        // Applies the same empty-remark rule to type 4, then processes synchronously, taking the
        // Logger lock on the caller's thread.
        if (logType == 4) {
            if (TextUtils.isEmpty(remark)) {
                return;
            }
        }
        processLog(logLevel, logType, tag, module, code, remark, detail, sync, status, duration, gameID);
    }

    /**
     * Set to true only by the setup task, under the instance lock; while it is false, processLog
     * buffers events.
     */
    boolean ready;

    private List<LogEvent> pendingEvents = new ArrayList<LogEvent>();


    /**
     * Collects init error remarks in the form text|text|, and is cleared by setupLogger and by
     * each init end or success mark.
     */
    private String pendingErrors = "";

    synchronized void processLog(final int logLevel, final int logType, final String tag, final String module, final String code, String remark,
                    String detail, final boolean sync, String status, final long duration, final String gameID) {
        try {
            // Example: markError("init","a") and then markError("init","b") leave pendingErrors as
            // a|b|. A following markEnd("init",0) emits one event with remark a|b| and status
            // fail, then resets pendingErrors to empty; markSuccess instead keeps status success.
            if ("init".equals(code)) {
                if (STATUS_END.equals(status) || STATUS_SUCCESS.equals(status)) {
                    // 结束或者成功，抛出init日志
                    remark = pendingErrors;
                    pendingErrors = "";
                    if (STATUS_END.equals(status)) {
                        status = STATUS_FAIL;
                    }
                } else if (STATUS_ERROR.equals(status)) {
                    // 加入失败原因
                    if (!pendingErrors.contains(remark)) {
                        pendingErrors += remark + "|";
                    }
                    return;
                }
            }

            final LogEvent logEvent = new LogEvent(logLevel, logType, tag, module, code, remark, detail, sync, status, duration,
                    gameID);

            // Buffered events are flushed later by the setup task, in the order they arrived.
            if (!ready) {
                // 缓存
                pendingEvents.add(logEvent);
                return;
            } else {
                dispatchEvent(logEvent);
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    void dispatchEvent(final LogEvent logEvent) {

        // When there is no appender for an event, the event is dropped; the formatter is chosen by
        // the event's type alone.
        LogAppender appender = appenderFactory.createAppender(logContext, logEvent);
        if (appender == null) {
            return;
        }

        LogFormatter formatter = this.formatterFactory.createFormatter(logEvent.getType());
        if (formatter == null) {
            return;
        }

        appender.setFormatter(formatter);
        // Type 4 events, which come from f, use appendSync; all other types use append.
        if(logEvent.getType() == 4){
        	appender.appendSync(logContext, logEvent);
        }else{
        	appender.append(logContext, logEvent);
        }
        
    }

    private final LogContext logContext = LogContext.getInstance();

    private final FormatterFactory formatterFactory = new FormatterFactory();

    private final AppenderFactory appenderFactory = new AppenderFactory();

    /**
     * A folder whose earlier init failed is removed and set up again, while a folder that
     * succeeded returns at once. Any throw from setup records false for that folder.
     */
    public static void init(String logFolderName) {
        try {
            if(initStates.containsKey(logFolderName)){
                Boolean isLoad = initStates.get(logFolderName);
                if(isLoad) {
                    return;
                }else{
                    initStates.remove(logFolderName);
                }
            }

            instance.setupLogger(logFolderName);
            initStates.put(logFolderName,true);
        } catch (Throwable t) {
            t.printStackTrace();
            initStates.put(logFolderName,false);
        }
    }

    protected void setupLogger(String logFolderName) {
        pendingErrors = "";

        // CommonVars.context must be set; a null context throws here, and init records a failure.
        CommonVars.GAME_SDK_CI = getSdkCI(CommonVars.context);

        logContext.setSystemProxy(new SystemProxyImpl());
        logContext.setLogFolderName(logFolderName);

        LogConfig logConfig = new LogConfig(CommonVars.context);
        logContext.setLogConfig(logConfig);
        // A console appender is registered with LogStorageManager on every setup, once for each
        // folder name initialized.
        LogStorageManager.registerAppender(new ConsoleLogAppender(true));
        
        Date currentDate = new Date();
        // Old files are removed on the calling thread before the flush is queued, using the
        // configured storage days and an ExpiredFileFilter with 0.
        LogStorageManager.cleanup(logContext, new AgeFileFilter(currentDate, logContext.getConfig().getMaxStorageDays()),
                                                               new ExpiredFileFilter(currentDate, 0));
        // The flush is queued behind any processLog tasks already on the executor. Events
        // submitted before init are therefore buffered, then dispatched in order ahead of later
        // ones.
        logExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // Under the same lock as processLog, which f() runs on the caller's thread.
                synchronized (Logger.this) {
                    try {
                        for (LogEvent logEvent : pendingEvents) {
                            dispatchEvent(logEvent);
                        }
                        pendingEvents.clear();
                        ready = true;
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        });
    }

    public synchronized static String getSdkCI(Context context) {
        SharedPreferences shareprefs = context.getSharedPreferences("cn.uc.gamesdk.pref",
                Context.MODE_PRIVATE);
        String ci = shareprefs.getString("cn.uc.gamesdk.ci", "");
        // Returns the stored ci value, or an empty string when it is missing, and never null.
        return TextUtils.isEmpty(ci) ? "" : ci;
    }

    public static LogContext getContext() {
        return instance.logContext;
    }


    /**
     * Each value is read from CommonVars at call time, so the getters return the current globals
     * rather than a snapshot; storage sizes are computed on every call through StorageUtil.
     */
    static class SystemProxyImpl implements LogContext.SystemProxy {

        @Override
        public Context getContext() {
            return CommonVars.context;
        }

        @Override
        public String getEquipmentModel() {
            return CommonVars.EQUIPMENT_MODEL;
        }

        @Override
        public String getEquipmentOsName() {
            return CommonVars.EQUIPMENT_OS_NAME;
        }

        @Override
        public String getEquipmentOs() {
            return CommonVars.EQUIPMENT_OS;
        }

        @Override
        public String getGameId() {
            return CommonVars.GAME_ID;
        }

        @Override
        public String getGameBizId() {
            return CommonVars.GAME_BIZ_ID;
        }

        @Override
        public String getChannelId() {
            return CommonVars.CHANNEL_ID;
        }

        @Override
        public String getUserId() {
            return CommonVars.USER_ID;
        }

        @Override
        public String getUcid() {
            return CommonVars.UCID;
        }

        @Override
        public String getUtdid() {
            return CommonVars.UTDID;
        }

        @Override
        public String getSdkVersion() {
            return CommonVars.SDK_VERSION;
        }

        @Override
        public String getGameSdkVer() {
            return CommonVars.GAME_SDK_VER;
        }

        @Override
        public String getGameSdkCi() {
            return CommonVars.GAME_SDK_CI;
        }

        @Override
        public String getEquipmentImei() {
            return CommonVars.EQUIPMENT_IMEI;
        }

        @Override
        public String getNetworkType() {
            return CommonVars.NETWORK_TYPE;
        }

        @Override
        public String getPhoneImsi() {
            return CommonVars.PHONE_IMSI;
        }

        @Override
        public String getSimOperator() {
            return CommonVars.SIM_OPERATOR;
        }

        @Override
        public String getSimIccid() {
            return CommonVars.SIM_ICCID;
        }

        @Override
        public String getEquipmentMac() {
            return CommonVars.EQUIPMENT_MAC;
        }

        @Override
        public String getPhoneNumber() {
            return CommonVars.PHONE_NUMBER;
        }

        @Override
        public long getInternalStorageSize() {
            return StorageUtil.getInternalStorageAvaliableSize(CommonVars.context);
        }

        @Override
        public long getExternalStorageSize() {
            return StorageUtil.getExternalStorageAvaliableSize(CommonVars.context);
        }


    }
}

package cn.uc.paysdk.log;

/**
 * Where a formatted log event goes: append may hand the work to another thread, appendSync
 * writes before it returns.
 */
public interface LogAppender {
    void setFormatter(LogFormatter formatter);

    /**
     * Callers that need the write done before they go on must use appendSync.
     */
    void append(LogContext context, LogEvent logEvent);

    void appendSync(LogContext context, LogEvent logEvent);
}

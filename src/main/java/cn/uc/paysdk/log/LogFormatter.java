package cn.uc.paysdk.log;

/**
 * Turns one event into its text.
 */
public interface LogFormatter {
    /**
     * ConsoleLogAppender prints nothing when this returns null or an empty string.
     */
    String format(LogContext context, LogEvent logEvent);
}

/*
 * Maps an event type number to the formatter that turns events of that type into text.
 */
package cn.uc.paysdk.log;

import cn.uc.paysdk.log.impl.ActionSerializer;
import cn.uc.paysdk.log.impl.AnrSerializer;
import cn.uc.paysdk.log.impl.CrashSerializer;
import cn.uc.paysdk.log.impl.ReasonSerializer;

/**
 * The formatter for each event type: 1 plain logs, 2 actions, 3 marks (reasons), 4 crashes, 5
 * blocks and durations (anr).
 */
public class FormatterFactory {

    /**
     * It keeps no state, so one shared instance serves every call. For example, module "pay", tag
     * "init", code 3 and msg "ok" give "pay_init [3] ok".
     */
    private static final LogFormatter PLAIN_FORMATTER = new LogFormatter() {
        @Override
        public String format(LogContext context, LogEvent logEvent) {
            return logEvent.getModule() + "_" + logEvent.getTag() + " [" + logEvent.getCode() + "] "
                    + logEvent.getMsg();
        }
    };

    public LogFormatter createFormatter(int type) {
        switch (type) {
            case 1:
                return PLAIN_FORMATTER;
            case 2:
                return new ActionSerializer();
            case 3:
                return new ReasonSerializer();
            case 4:
                return new CrashSerializer();
            case 5:
                return new AnrSerializer();
            // Any other type gets null, so callers must check before formatting.
            default:
                return null;
        }
    }
}

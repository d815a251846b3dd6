/* Stand-in for the host's lazy logger: builds the message only when the line is written, then hands it to MLog. */
package com.yy.mobile.util.log;

public class KLog {

    /** Supplies the message text when it is needed. */
    public interface Message {
        String get();
    }

    public static void d(String tag, Message message) {
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug(tag, String.valueOf(message.get()));
        }
    }

    public static void e(String tag, Message message, Throwable t) {
        MLog.error(tag, String.valueOf(message.get()), t);
    }
}

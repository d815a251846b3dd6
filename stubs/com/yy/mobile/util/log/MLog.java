/* Stand-in for the host's logger: writes each line to android.util.Log and System.out. */
package com.yy.mobile.util.log;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Messages with arguments are formatted with String.format; a message whose format does not
 * fit its arguments is written as given, followed by the arguments.
 */
public class MLog {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;

    private static volatile int sLogLevel = LEVEL_VERBOSE;

    /** Lines below this level are not written. */
    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    /** True when debug lines are not written. */
    public static boolean isLogLevelAboveDebug() {
        return sLogLevel > LEVEL_DEBUG;
    }

    /** True when verbose lines are not written. */
    public static boolean isLogLevelAboveVerbose() {
        return sLogLevel > LEVEL_VERBOSE;
    }

    public static void verbose(String tag, String format, Object... args) {
        write(LEVEL_VERBOSE, tag, format(format, args), null);
    }

    public static void debug(String tag, String format, Object... args) {
        write(LEVEL_DEBUG, tag, format(format, args), null);
    }

    public static void info(String tag, String format, Object... args) {
        write(LEVEL_INFO, tag, format(format, args), null);
    }

    public static void warn(String tag, String format, Object... args) {
        write(LEVEL_WARN, tag, format(format, args), null);
    }

    public static void error(String tag, String format, Object... args) {
        write(LEVEL_ERROR, tag, format(format, args), null);
    }

    public static void error(String tag, String message, Throwable t) {
        write(LEVEL_ERROR, tag, message, t);
    }

    public static void error(String tag, Throwable t) {
        write(LEVEL_ERROR, tag, "", t);
    }

    static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            StringBuilder sb = new StringBuilder(format);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }

    static void write(int level, String tag, String message, Throwable t) {
        if (level < sLogLevel) {
            return;
        }
        String text = t == null ? message : message + '\n' + Log.getStackTraceString(t);
        try {
            switch (level) {
                case LEVEL_VERBOSE: Log.v(tag, text); break;
                case LEVEL_DEBUG: Log.d(tag, text); break;
                case LEVEL_INFO: Log.i(tag, text); break;
                case LEVEL_WARN: Log.w(tag, text); break;
                default: Log.e(tag, text); break;
            }
        } catch (RuntimeException notOnAndroid) {
            // android.util.Log is not there outside a device or Robolectric; System.out still is.
        }
        System.out.println("VDIWE".charAt(Math.min(level, LEVEL_ERROR)) + "/" + tag + ": " + text);
    }
}

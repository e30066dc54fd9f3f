package app.download;

import android.util.Log;

/**
 * Log calls that can be switched off as a whole; the text is built as in IconLog.
 */
public final class Logger {

    private static volatile boolean enabled = true;

    private Logger() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String tag, String fmt, Object... args) {
        if (enabled) {
            Log.d(tag, format(fmt, args));
        }
    }

    public static void info(String tag, String fmt, Object... args) {
        if (enabled) {
            Log.i(tag, format(fmt, args));
        }
    }

    public static void verbose(String tag, String fmt, Object... args) {
        if (enabled) {
            Log.v(tag, format(fmt, args));
        }
    }

    public static void infoValues(String tag, Object[] values) {
        if (enabled) {
            StringBuilder sb = new StringBuilder();
            if (values != null) {
                for (Object v : values) {
                    if (sb.length() > 0) {
                        sb.append(' ');
                    }
                    sb.append(v);
                }
            }
            Log.i(tag, sb.toString());
        }
    }

    private static String format(String fmt, Object[] args) {
        if (fmt == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return fmt;
        }
        try {
            return String.format(fmt, args);
        } catch (Exception e) {
            return fmt;
        }
    }
}

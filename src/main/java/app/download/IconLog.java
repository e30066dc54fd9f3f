package app.download;

import android.util.Log;

/**
 * Static log calls on {@link android.util.Log}. A message is its first argument formatted with the
 * others when it holds a '%' format, else all arguments joined by spaces; a Throwable is written
 * with its stack trace.
 */
public final class IconLog {

	private IconLog() {
	}

	public static void verbose(String tag, String fmt, Object... args) {
		Log.v(tag, message(fmt, args));
	}

	public static void verbose(String tag, Object... args) {
		Log.v(tag, message(args));
	}

	public static void debug(String tag, String fmt, Object... args) {
		Log.d(tag, message(fmt, args));
	}

	public static void debug(String tag, Object... args) {
		Log.d(tag, message(args));
	}

	public static void info(String tag, String fmt, Object... args) {
		Log.i(tag, message(fmt, args));
	}

	public static void info(String tag, Object... args) {
		Log.i(tag, message(args));
	}

	public static void infoFormat(String tag, String fmt, Object[] args) {
		info(tag, fmt, args);
	}

	public static void log(String tag, String fmt, Object... args) {
		info(tag, fmt, args);
	}

	public static void warn(String tag, String fmt, Object... args) {
		Log.w(tag, message(fmt, args));
	}

	public static void warn(String tag, Object... args) {
		Log.w(tag, message(args));
	}

	public static void error(String tag, String fmt, Object... args) {
		Log.e(tag, message(fmt, args));
	}

	public static void error(String tag, Object... args) {
		Log.e(tag, message(args));
	}

	public static void logException(String tag, Throwable e) {
		Log.e(tag, Log.getStackTraceString(e));
	}

	private static String message(Object[] args) {
		if (args == null || args.length == 0) {
			return "";
		}
		Object[] rest = new Object[args.length - 1];
		System.arraycopy(args, 1, rest, 0, rest.length);
		return args[0] instanceof String ? message((String) args[0], rest) : join(args, 0);
	}

	private static String message(String fmt, Object[] args) {
		if (args == null || args.length == 0) {
			return String.valueOf(fmt);
		}
		if (fmt != null && fmt.indexOf('%') >= 0) {
			try {
				return String.format(fmt, args);
			} catch (RuntimeException e) {
				// not a format after all: joined below
			}
		}
		return fmt + " " + join(args, 0);
	}

	private static String join(Object[] args, int from) {
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < args.length; i++) {
			if (i > from) {
				sb.append(' ');
			}
			Object o = args[i];
			sb.append(o instanceof Throwable ? Log.getStackTraceString((Throwable) o) : String.valueOf(o));
		}
		return sb.toString();
	}
}

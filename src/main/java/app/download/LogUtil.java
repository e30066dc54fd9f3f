package app.download;

import android.util.Log;

/**
 * Writes a debug line tagged with the caller: a String tag as is, any other object by its class.
 */
public final class LogUtil {

	private LogUtil() {
	}

	public static void log(Object tag, String msg) {
		String t = tag instanceof String ? (String) tag
				: tag != null ? tag.getClass().getSimpleName() : "";
		Log.d(t, msg);
	}
}

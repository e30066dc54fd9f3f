/*
 * Null and empty checks; isNullOrEmpty is true for null or "" but false for "  ".
 */
package app.download;

public class StringUtils {
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	public static boolean isNullOrEmpty(String text) {
		return (text != null && text.length() != 0) ? false : isBlank(text);
	}
}

package app.download;

public class StringUtils {
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNullOrEmpty(String str) {
		// True for null, empty or whitespace-only strings, the same as isBlank. For example, " "
		// gives true.
		return (str != null && str.length() != 0) ? false : isBlank(str);
	}
}

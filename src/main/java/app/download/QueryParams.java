/*
 * Finds one key in a Uri's raw encoded query by scanning the string, then URL-decodes its value;
 * the boolean variant turns that text into true or false.
 */
package app.download;

import android.net.Uri;

/**
 * Utils for parsing http GET parameters in an Uri.
 */
public class QueryParams {
	
	public static String getParam(Uri uri, String key) {
		String query = uri.getEncodedQuery();
		if (query == null) return null;
		int length = query.length();
		int keyLength = key.length();
		int start = 0;
		while (true) {
			int index = query.indexOf(key, start);
			if (index == -1) return null;
			start = index + keyLength;
			// A key at the very end with nothing after it, as in "a=1&id", gives null.
			if (length == start) return null;
			char ch = query.charAt(start);
			// A hit counts only if it starts the query or follows '&' and is followed by '='; for
			// key "id" in "uid=1&id=2" the hit inside "uid" is skipped and the scan goes on to
			// return "2".
			if (ch == '=' && (index == 0 || query.charAt(index - 1) == '&')) {
				start++;
				break;
			}
		}
		int end = query.indexOf('&', start);
		String value = end == -1 ? query.substring(start) : query.substring(start, end);
		return Uri.decode(value);
	}
	
	public static boolean getBooleanParam(Uri uri, String key, boolean defval) {
		String val = getParam(uri, key);
		if (val != null) {
			// Only "false" or "0", in any letter case, give false; other values give true, and a
			// missing key keeps defval.
			defval = !("false".equals(val.toLowerCase()) || "0".equals(val.toLowerCase()));
		}
		return defval;
	}
}

/*
 * Converts between text, Base64 text and a URL-safe form of that Base64, using android.util.Base64
 * for the byte work. The encode direction runs decodeUtf8Text, then decodeTextBytes, then
 * decodeBytes, and decodeUrlSafeText turns that result into URL-safe form. The reverse runs
 * decodeUrlSafeBytes, which calls fromUrlSafe, then decodeUtf8, decodeWithCharset and
 * encodeToBytes. A null string gives null at every entry point.
 */
package app.download;

import java.io.UnsupportedEncodingException;

/**
 * 	Base64 文本与 URL 安全格式（"+"→"-"，"/"→"_"，去掉"="）之间的转换工具。
 */
public class Base64Utils {

	/**
	 * Base64-encodes the bytes on a single line (NO_WRAP) and returns that Base64 text.
	 */
	public static String decodeBytes(byte[] bytes){
		String decoded = null;
		try{
			decoded = new String(android.util.Base64.encode(bytes, android.util.Base64.NO_WRAP), "utf-8");
		}catch(UnsupportedEncodingException e){
			/* never */
		}
		return decoded;
	}

	/** @deprecated Use {@link #decodeUrlSafeText(String)} */
	@Deprecated
	public static String legacyDecodeUrlSafe(String str){
		return decodeUrlSafeText(str);
	}

	/**
	 * Example: "hi" has UTF-8 bytes that encode to "aGk=", and the caller gets back "aGk".
	 */
	public static String decodeUrlSafeText(String urlSafeNoPadding) {
		String decoded = decodeUtf8Text(urlSafeNoPadding);
		return decoded == null ? null : toUrlSafe(decoded);
	}

	public static String decodeUrlSafeCompat(String urlSafeNoPadding) {
		return decodeUrlSafeBytes(urlSafeNoPadding);
	}

	public static String decodeUrlSafeBytes(String urlSafeNoPadding) {
		return decodeUtf8(fromUrlSafe(urlSafeNoPadding));
	}

	public static String toUrlSafe(String base64) {
		return base64 == null ? null : base64
				.replace("+", "-")
				.replace("/", "_")
				.replace("=", "");
	}

	/**
	 * Only the alphabet is mapped back; the removed "=" padding is not restored, so "aGk" stays
	 * "aGk" before decoding.
	 */
	public static String fromUrlSafe(String urlSafeNoPadding) {
		return urlSafeNoPadding == null ? null : urlSafeNoPadding
				.replace("-", "+")
				.replace("_", "/");
	}

	public static byte[] encodeToBytes(String str){
		byte[] base64 = null;
		try{
			// Base64-decodes the UTF-8 bytes of str. On malformed Base64 the library throws
			// IllegalArgumentException, which is not caught here.
			base64 = android.util.Base64.decode(str.getBytes("utf-8"), android.util.Base64.DEFAULT);
		}catch (UnsupportedEncodingException e){
			/* never */
		}
		return base64;
	}


	public static String decodeUtf8Text(String str){
		return decodeTextBytes(str, "utf-8");
	}

	public static String decodeTextBytes(String str, String charset){
		String encoded = null;
		try{
			if(str != null){
				encoded = decodeBytes(str.getBytes(charset));
			}
		}catch(UnsupportedEncodingException e){
		}
		return encoded;
	}

	public static String decodeUtf8(String str) {
		return decodeWithCharset(str, "utf-8");
	}

	public static String decodeWithCharset(String str, String charset) {
		String encoded = null;
		try{
			if(str != null){
				encoded = new String(encodeToBytes(str), charset);
			}
		}catch(UnsupportedEncodingException e){
		}
		return encoded;
	}


}

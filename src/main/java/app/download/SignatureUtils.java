/*
 * Turns text into a lowercased string through the shared ByteCodec, with a URL-safe variant via
 * Base64Utils.toUrlSafe. Null text gives null.
 */
package app.download;

import java.io.UnsupportedEncodingException;

public class SignatureUtils {
	private static final ByteCodec cipher = new Base64Decoder();
	
	public static String decryptLowerCase(byte[] in) { 
		String result=null; 
		try { 
			// toLowerCase() with no argument uses the default locale.
			result = new String(cipher.decode(in), "utf-8").toLowerCase(); 
		} catch (UnsupportedEncodingException e) { 
			/* never */
		} 
		return result; 
	}
	
	public static String hashUrlSafe(String str) {
		String v = hashUtf8(str);
		return v == null ? null : Base64Utils.toUrlSafe(v);
	}

	public static String hashUtf8(String str) {
		return hashWithCharset(str, "utf-8");
	}
	
	public static String hashWithCharset(String str, String charset) {
		String encoded = null;
		try {
			if (str != null) {
				encoded = decryptLowerCase(str.getBytes(charset));
			}
		} catch (UnsupportedEncodingException e) {
		}
		return encoded;
	}
}

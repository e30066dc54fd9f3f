package app.download;

import com.velvito.android.commons.codec.EncoderException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * www-form-urlencoded text: letters, digits and ".-*_" stay, a space becomes '+', everything
 * else becomes %XX of its bytes in the charset.
 */
public class UrlEncoder {

	private final String charset;

	public UrlEncoder(String charset) {
		this.charset = charset;
	}

	public String encode(String text) throws EncoderException {
		if (text == null) {
			return null;
		}
		try {
			return encodeWithCharset(text, charset);
		} catch (UnsupportedEncodingException e) {
			throw new EncoderException(e.getMessage(), e);
		}
	}

	public String encodeWithCharset(String text, String charset) throws UnsupportedEncodingException {
		return text == null ? null : URLEncoder.encode(text, charset);
	}
}

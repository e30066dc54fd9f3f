/*
 * Talks to the remote weather service over HTTP and turns its encoded replies into text and
 * LiveInfo objects. getLiveInfo first renews authorization when the stored expiration is missing,
 * unparseable or past. It then fetches a city's data with a key decoded from the stored upload
 * value, removing the reply's XOR layer before gunzipping it. Authorization results live in the
 * WeatherCache singleton, and failures are logged and returned as null or false rather than
 * thrown.
 */
package app.download;

import android.text.TextUtils;

import com.velvito.android.utils.FileUtils;
import com.velvito.android.weather.bean.LiveInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WeatherHttp
{
	private static final OkHttpClient httpClient = HttpUtils2.getClient();

	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static boolean isAuthExpired() {
		String exp = getExpiration();
		if (!TextUtils.isEmpty(exp)) {
			try {
				Date date = dateFormat.parse(exp);
				// An expiration equal to the current time already counts as expired, as does any
				// time in the past.
				return !date.after(new Date(System.currentTimeMillis()));
			} catch (Exception ign) {}
		}
		// Reached when nothing is stored or the text does not parse, which forces a new
		// authorization.
		return true;
	}

	public static boolean authorize() {
		try {
			//{"method":"authorize","param":{"appKey":"YOUR_APP_KEY"}}
			JSONObject request =  new JSONObject();
			request.put("method", "authorize");
			JSONObject param = new JSONObject();
			param.put("appKey", "YOUR_APP_KEY");
			request.put("param", param);

			String res = postRequest(
				"http://app.weather.com.cn/appManage",
				request.toString(),
				false, true, true, false);
			// A literal "error" body and a null from a failed post both end in false; new values
			// are stored only for a SUCCESS status with a data object.
			if ("error".equals(res)) {
				return false;
			} else if (null != res) {
				JSONObject response = new JSONObject(res);
				if (!"SUCCESS".equals(response.optString("status"))) {
					return false;
				}
				JSONObject data = response.optJSONObject("data");
				if (null == data) {
					return false;
				}
				// optString gives an empty string for a missing field, so an absent expiration
				// makes the next isAuthExpired call report expired again.
				saveAuth(data.optString("expiration"), data.optString("upload"));
				return true;
			}
		} catch (JSONException e) {
			IconLog.info("test_weather_auth", e);
		}

		return false;
	}

	public static String getExpiration() {
		return WeatherCache.getInstance().getExpiration();
	}

	public static String getUpload() {
		return WeatherCache.getInstance().getUpload();
	}

	public static void saveAuth(String expiration, String upload) {
		WeatherCache cache = WeatherCache.getInstance();
		cache.setExpiration(expiration);
		cache.setUpload(upload);
	}

	/**
	 * Steps run in this order: gzip the request, XOR it, post, XOR the reply, then gunzip it. The
	 * second flag XORs the outgoing request despite its name. Any failure in the chain, including
	 * a null body from postBytes, lands in the catch and returns null.
	 */
	public static String postRequest(String url,
									 String request,
									 boolean gzipRequest,
									 boolean enResponseXor,
									 boolean deResponseXor,
									 boolean deResponseGz) {

		String response = null;
		try {
			byte[] requestContent = request.getBytes("UTF-8");
			if (gzipRequest) {
				requestContent = gzipCompress(requestContent);
			}
			if (enResponseXor) {
				requestContent = xorCipher(requestContent);
			}
			byte[] responseContent = postBytes(url, requestContent);
			if (deResponseXor) {
				responseContent = xorDecode(responseContent);
			}
			if (deResponseGz) {
				responseContent = gzipDecompress(responseContent);
			}
			response = new String(responseContent, "UTF-8");
		} catch (Exception e) {
			IconLog.info("test_weather_auth", e);
		}
		return response;
	}

	/**
	 * Returns null when the download fails; a failed gunzip also ends in null, because
	 * constructing a String from a null array throws into the catch.
	 */
	public static String fetchText(String url, boolean xor, boolean gz) {
		String response = null;
		try {
			byte[] responseContent = fetchBytes(url);
			if (responseContent != null) {
				if (xor)
					responseContent = xorDecode(responseContent);
				if (gz)
					responseContent = gzipDecompress(responseContent);
				response = new String(responseContent, "UTF-8");
			}
		} catch (Exception e) {
			IconLog.info("test_weather_auth", e);
		}
		return response;
	}

	public static byte[] gzipCompress(byte[] data) {
		InputStream is = null;
		OutputStream os = null;
		byte[] result = null;

		try {
			is = new ByteArrayInputStream(data);
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			os = new GZIPOutputStream(byteStream);
			int len;
			byte[] buf = new byte[256];
			while( (len = is.read(buf)) >= 0){
				os.write(buf, 0, len);
			}
			// closing the gzip stream writes the remaining data and trailer
			os.close();
			result = byteStream.toByteArray();
		} catch (IOException e) {
			IconLog.info("test_weather_auth", e);
		} finally {
			FileUtils.closeQuietly(os);
			FileUtils.closeQuietly((Closeable) is);
		}
		return result;
	}


	public static byte[] gzipDecompress(byte[] data) {
		InputStream is = null;
		ByteArrayOutputStream byteStream = null;
		byte[] result = null;

		try	{
			is = new GZIPInputStream(new ByteArrayInputStream(data));
			byteStream = new ByteArrayOutputStream ();
			int len;
			byte[] buf = new byte[256];
			while( (len = is.read(buf)) >= 0){
				byteStream.write(buf, 0, len);
			}
			result = byteStream.toByteArray();
		} catch (IOException e) {
			IconLog.info("test_weather_auth", e);
			result = null;
		} finally {

			FileUtils.closeQuietly(byteStream);
			FileUtils.closeQuietly((Closeable) is);
		}
		return result;
	}

	/**
	 * XORs each byte in place against the key bytes repeated: with a key of length k, byte k uses
	 * key byte 0 again. The same array is returned, so the caller's original content is
	 * overwritten.
	 */
	public static byte[] xorCipher(byte[] data) {
		try {
			byte[] keyBuf = "YOUR_XOR_KEY".getBytes("UTF-8");
			final int kl = keyBuf.length;
			final int dl = data.length;
			if (dl > 0) {
				for (int i = 0, j = 0; i < dl; i++) {
					data[i] ^= keyBuf[j];
					if (++j >= kl) {
						j = 0;
					}
				}
			}
			return data;
		} catch (Exception e) {
			IconLog.info("test_weather_auth", e);
		}
		return null;
	}

	/**
	 * XOR applied twice restores the input, so decoding is the same operation.
	 */
	public static byte[] xorDecode(byte[] data) {
		return xorCipher(data);
	}

	/**
	 * Returns the body bytes only for a 2xx status; any other status or a network exception gives
	 * null.
	 */
	private static byte[] postBytes(String url, byte[] bytes) {
		MediaType mediaType = MediaType.parse("application/octet-stream");
		RequestBody body = RequestBody.create(mediaType, bytes);
		Request okRequest = new Request.Builder()
			.url(url)
			.post(body)
			.build();

		try {
			Response response = httpClient.newCall(okRequest).execute();
			if (response.isSuccessful()) {
				return response.body().bytes();
			}
			response.close();
		} catch (Exception e) {
			IconLog.info("test_weather_auth", e);
		}

		return null;
	}

	private static byte[] fetchBytes(String url) {
		Request okRequest = new Request.Builder().url(url).build();
		try {
			Response response = httpClient.newCall(okRequest).execute();
			response.request().newBuilder().header("Content-Type", "text/html").build();
			if (response.isSuccessful()) {
				return response.body().bytes();
			}
			response.close();
		} catch (Exception e) {
			IconLog.info("test_weather_auth", e);
		}
		return null;
	}

	/**
	 * The result of the renewal is not checked; the fetch goes ahead with whatever key is stored.
	 */
	public static LiveInfo getLiveInfo(long cityId) {
		if (isAuthExpired()) {
			authorize();
		}
		String response = fetchText("http://data.weather.com.cn/cwapidata/zh_cn/" + cityId + ".html?uk=" + getUserKey(), true, true);

		if (response != null && !"error".equals(response)) {
			WeatherJsonPayload root = WeatherJsonPayload.parse(response);
			return LiveInfo.fromResponse(root);
		}
		return null;
	}

	/**
	 * Base64-decodes the upload value saved by authorize into the uk query parameter.
	 */
	public static String getUserKey() {
		return Base64Utils.decodeUtf8Text(WeatherHttp.getUpload());
	}

	/**
	 * Returns the last entry that is not "?" at or before the clamped hour in a pipe-separated
	 * series, otherwise an empty string, never null. Hours of 25 or more become 24, and hours past
	 * the end become the last index. For "3|5|?" with hour 24, h clamps to 2, the "?" is skipped
	 * and "5" is returned. A negative hour returns an empty string.
	 */
	public static String pickValue(final String index, final int hour) {
		String current = "";
		if (!TextUtils.isEmpty(index)) {

			String[] arr = index.split("\\|");
			if (arr.length > 0) {
				int h = hour >= 25 ? 24 : hour;
				if (h >= arr.length) {
					h = arr.length - 1;
				}

				for (; h >= 0; h--) {
					if (!"?".equals(arr[h])) {
						current = arr[h];
						break;
					}
				}
			}
		}
		return current;
	}

}

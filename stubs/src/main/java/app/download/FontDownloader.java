// Stand-in for the Torberio font SDK's downloader helpers (FontDownloader), which no registry serves.
package app.download;

import android.content.Context;
import android.os.Environment;

import com.torberio.fontsdk.bean.Font;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class FontDownloader {

    /** The last path segment of a URL, without its query. */
    public static String getFileName(String url) {
        String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** -1 with no network, else the app's network type. */
    public static int getNetworkType(Context context) {
        return NetworkUtils.isNetworkAvailable(context) ? NetworkUtils.getNetworkType(context) : -1;
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getStorageRoot() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Font parseFont(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        return new Font(o.optString("id", null), o.optString("name", null), o.optString("path", null),
                o.optLong("size"), o.optString("right", null), o.optString("url", null));
    }
}

/*
 * Disk-backed cache of wallpaper pictures keyed by a name string. On a miss the generic hooks
 * download the picture with OkHttp from ConfigManager.wallpaperImageBaseUrl plus that name, decode
 * it to a Bitmap, and key it by RadixCodec's encoding of the name. Putting a picture recycles any
 * bitmap already stored under the key. A removed entry's bitmap is recycled after DiskBackedCache
 * has handled it. Construction goes through the synchronized getInstance.
 */
package app.download;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

public class PictureCache extends DiskBackedCache {

    private static PictureCache instance = null;

    public static synchronized PictureCache getInstance(Application application) throws IOException {
        if (instance == null) {
            instance = new PictureCache(application);
        }
        return instance;
    }

    private PictureCache(Application application) {
        super(false, 5, 50 * 1024 * 1024, application);
    }

    protected InputStream openRemoteStream(String model) {
        String url = buildUrl(model);
        Request.Builder request = new Request.Builder();
        request.url(url);
        Response response;
        try {
            response = HttpUtils2.getClient().newCall(request.build()).execute();
        } catch (IOException e) {
            return null;
        }
        // Only a successful response hands out its body stream, which the caller then consumes;
        // any other response is closed here and null is returned, just as for an IOException.
        if (response != null && response.isSuccessful()) {
            return response.body().byteStream();
        }
        if (response != null) {
            response.close();
        }
        return null;
    }

    protected Bitmap decode4(InputStream is) {
        return BitmapUtils.decodeStream(is);
    }

    protected String hashKey(String key) {
        return RadixCodec.encode(key);
    }

    /**
     * For a name "a.jpg" the URL is the configured base URL followed directly by "a.jpg", with no
     * separator added.
     */
    private String buildUrl(String model) {
        StringBuilder sb = new StringBuilder();
        sb.append(ConfigManager.wallpaperImageBaseUrl);
        sb.append(model);
        return sb.toString();
    }

    @Override
    protected InputStream openStream(Object key) {
        return openRemoteStream((String) key);
    }

    @Override
    protected Object decode(InputStream is) {
        return decode4(is);
    }

    @Override
    protected String toKeyString(Object key) {
        return hashKey((String) key);
    }

    @Override
    public void put(Object key, Object value) {
        writeToDisk((String) key, (Bitmap) value);
    }

    @Override
    protected void onEntryRemoved(Object key, Object value) {
        onEntryRemoved((String) key, (Bitmap) value);
    }

    @Override
    protected String drainPhantomQueue() {
        File cacheDir = getApplication().getExternalFilesDir("pictures");
        File dir;
        // External files storage is used only when it is mounted and getExternalFilesDir returns a
        // directory; otherwise the path is pictures/.pic_cache under the internal files directory.
        if (getDiskCache() && cacheDir != null)
            dir = new File(cacheDir.getAbsolutePath() + File.separator
                    + ".pic_cache");
        else {
            dir = new File(getApplication().getFilesDir().getAbsolutePath() + File.separator + "pictures" + File.separator
                    + ".pic_cache");
        }
        return dir.getAbsolutePath();
    }

    /**
     * 写入磁盘
     */
    public void writeToDisk(String key, Bitmap bmp) {
        // The previous bitmap is recycled before it is replaced, so callers must not keep drawing
        // it.
        Bitmap old = (Bitmap) get(key);
        BitmapUtils.recycle(old);
        super.put(key, bmp);
    }

    private boolean getDiskCache() {
        return "mounted".equals(Environment.getExternalStorageState());
    }

    protected void onEntryRemoved(String key, Bitmap oldValue) {
        super.onEntryRemoved(key, oldValue);
        BitmapUtils.recycle(oldValue);
    }
}

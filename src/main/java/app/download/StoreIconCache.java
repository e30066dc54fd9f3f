/*
 * Disk-backed cache of store icons keyed by URL. On a miss the generic hooks fetch the URL with
 * OkHttp and decode the bytes. The bitmap is wrapped in a FastStateDrawable together with a
 * background drawable resource. Entries are keyed by SignatureUtils.hashUrlSafe of the URL. The
 * directory hook picks external or internal cache storage and creates the folder, and construction
 * goes through the synchronized getInstance.
 */
package app.download;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.velvito.android.graphics.drawable.FastBitmapDrawable;
import com.velvito.android.graphics.drawable.FastStateDrawable;
import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

public class StoreIconCache extends DiskBackedCache {

    private static StoreIconCache instance = null;

    public static synchronized StoreIconCache getInstance(Application application) {
        if (instance == null) {
            instance = new StoreIconCache(application);
        }
        return instance;
    }

    private StoreIconCache(Application application) {
        super(false, 12, 50 * 1024 * 1024, application);
    }

    protected InputStream openRemoteStream(String url) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Response response;
        try {
            response = HttpUtils2.getClient().newCall(requestBuilder.build()).execute();
        } catch (IOException e) {
            return null;
        }
        // Only a successful response returns its body stream for the caller to consume; any other
        // response is closed and null is returned.
        if (response != null && response.isSuccessful()) {
            return response.body().byteStream();
        }
        if (response != null) {
            response.close();
        }
        return null;
    }

    protected Drawable decode5(InputStream is) {
        Bitmap bitmap = BitmapUtils.decodeStream(is);
        Drawable drawable = null;
        // A stream that does not decode yields null rather than a drawable showing only the
        // background.
        if (bitmap != null) {
            FastBitmapDrawable img = new FastBitmapDrawable(bitmap);
            FastStateDrawable stateDrawable = new FastStateDrawable(img, getApplication().getResources().getDrawable(R.drawable.locker_preview_inner_bg));
            stateDrawable.setSuperimposed(true);
            drawable = stateDrawable;
        }
        return drawable;
    }

    protected String hashKey(String key) {
        return SignatureUtils.hashUrlSafe(key);
    }

    @Override
    protected InputStream openStream(Object key) {
        return openRemoteStream((String) key);
    }

    @Override
    protected Object decode(InputStream is) {
        return decode5(is);
    }

    @Override
    protected String toKeyString(Object key) {
        return hashKey((String) key);
    }

    @Override
    protected String drainPhantomQueue() {
        File file;
        // External cache storage is used only while it is mounted; both the parent and the
        // .store_icon_cache folder are ensured before the path is returned.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            file = getApplication().getExternalCacheDir();
            FileUtils.ensureDir(file);
            file = new File(file, ".store_icon_cache");
        } else {
            file = getApplication().getCacheDir();
            FileUtils.ensureDir(file);
            file = new File(file, ".store_icon_cache");
        }
        FileUtils.ensureDir(file);
        return file.getAbsolutePath();
    }
}

/*
 * Online theme cache for big preview images. DiskBackedCache calls the generic hooks below, which
 * cast the key to OnlineThemeData and hand off to typed methods. These open the big preview URL
 * over HTTP, decode the stream into a FastBitmapDrawable and encode the same URL into a key
 * string. The directory hook picks external or internal cache storage, and getInstance keeps one
 * lazily created instance.
 */
package app.download;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import com.velvito.android.graphics.drawable.FastBitmapDrawable;
import com.velvito.android.theme.bean.OnlineThemeData;
import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.io.InputStream;

class BigThemeCache extends OnlineThemeCache {

    private static BigThemeCache instance;

    private BigThemeCache(Application application) {
        super(application);
    }

    public static OnlineThemeCache getInstance(Application application) {
        if (instance == null) {
            instance = new BigThemeCache(application);
        }
        return instance;
    }

    /**
     * Returns null when the model or its big preview URL is null or the request throws an
     * IOException, so callers must accept a missing stream.
     */
    protected InputStream openThemeStream(OnlineThemeData model) {
        InputStream is = null;
        if (model != null && model.getBigPreviewImageUrl() != null) {
            try {
                is = HttpUtils2.openStream(model.getBigPreviewImageUrl(), null);
            } catch (java.io.IOException e) {
                // A failed request opens no stream.
            }
        }
        return is;
    }

    /**
     * An image that BitmapUtils.isValid rejects yields null rather than a drawable.
     */
    protected Drawable decode2(InputStream is) {
        Drawable result = null;
        Bitmap image = BitmapUtils.decodeStream(is);
        if (BitmapUtils.isValid(image)) {
            result = new FastBitmapDrawable(image);
        }
        return result;
    }

    /**
     * A null model or an empty encoding falls back to the key "1", so all such models share one
     * entry.
     */
    protected String themeKey(OnlineThemeData model) {
        String key = model == null ? null : RadixCodec.encode(model.getBigPreviewImageUrl());
        return TextUtils.isEmpty(key) ? "1" : key;
    }

    @Override
    protected InputStream openStream(Object key) {
        return openThemeStream((OnlineThemeData) key);
    }

    @Override
    protected Object decode(InputStream is) {
        return decode2(is);
    }

    @Override
    protected String toKeyString(Object key) {
        return themeKey((OnlineThemeData) key);
    }

    @Override
    protected String drainPhantomQueue() {
        File file;
        // External cache storage is used only while it is mounted; the parent directory is
        // ensured, but the .online_launcher_preview_cache/big subfolder is only named here.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            file = getApplication().getExternalCacheDir();
            FileUtils.ensureDir(file);
            file = new File(file, ".online_launcher_preview_cache/big");
        } else {
            file = getApplication().getCacheDir();
            FileUtils.ensureDir(file);
            file = new File(file, ".online_launcher_preview_cache/big");
        }
        return file.getAbsolutePath();
    }
}

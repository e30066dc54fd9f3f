/*
 * Singleton two-level image cache. Keys are paths appended to ConfigManager.wallpaperImageBaseUrl
 * and downloaded with HttpUtils2, and the data is kept in a DiskLruCache directory named
 * .images_cache. Each image is decoded into a FastStateDrawable that superimposes a stroke
 * drawable on the bitmap, and the bitmap is recycled when its entry leaves memory unless it is
 * still attached to a view.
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

public class ImageDiskCache extends DiskBackedCache<String, Drawable> {

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes of disk space.
     */
    private static final int MAX_CACHE_SIZE = 50 * 1024 * 1024;

    private static ImageDiskCache instance = null;

    @Override
    protected Drawable decode(InputStream data) {
        return decodeDrawable(data);
    }

    @Override
    protected void onEntryRemoved(String key, Drawable value) {
        putDrawable(key, value);
    }

    @Override
    protected InputStream openStream(String key) {
        return openImageStream(key);
    }

    @Override
    protected String toKeyString(String key) {
        return hashKey(key);
    }

    /**
     * The first Application argument is kept, and later calls return the same instance.
     */
    public synchronized static ImageDiskCache getInstance(Application app) throws IOException {
        if (instance == null) {
            instance = new ImageDiskCache(app);
        }
        return instance;
    }

    private ImageDiskCache(Application app) {
        super(false, 12, MAX_CACHE_SIZE, app);
    }

    protected InputStream openImageStream(String key) {
        final String url = toUrl(key);
        InputStream in = null;
        // A failed connection yields null, so loadAndCache writes nothing.
        try {
            in = HttpUtils2.openStream(url, null);
        } catch (IOException e) {
        }
        return in;
    }

    protected Drawable decodeDrawable(InputStream data) {
        final Bitmap bitmap = BitmapUtils.decodeStream(data);
        FastStateDrawable fastStateDrawable = null;
        // Undecodable data gives null, which MemoryCache does not store.
        if (bitmap != null) {
            final FastBitmapDrawable downloading = new FastBitmapDrawable(bitmap);
            fastStateDrawable = new FastStateDrawable(downloading, getApplication().getResources()
                    .getDrawable(R.drawable.bg_download_icon_stroke));
            fastStateDrawable.setSuperimposed(true);
        }
        return fastStateDrawable;
    }

    /**
     * DiskBackedCache replaces this hash by its MD5 hex when it falls outside [a-z0-9_-]{1,64}.
     */
    protected String hashKey(String key) {
        return SignatureUtils.hashUrlSafe(key);
    }

    private String toUrl(String key) {
        return ConfigManager.wallpaperImageBaseUrl + key;
    }

    /**
     * Runs from the DiskBackedCache constructor and at every reopen. It first deletes any
     * imagelist directory, then uses the external cache directory while external storage is
     * mounted and the internal one otherwise. The disk cache can therefore move between the two
     * across reopens.
     */
    @Override
    protected String drainPhantomQueue() {
        getDiskCache();
        File dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            final File ext = getApplication().getExternalCacheDir();
            FileUtils.makeDirs(ext);
            dir = new File(ext, ".images_cache");
        } else {
            final File f = getApplication().getCacheDir();
            FileUtils.makeDirs(f);
            dir = new File(f, ".images_cache");
        }
        FileUtils.makeDirs(dir);
        return dir.getAbsolutePath();
    }

    private void getDiskCache() {
        // getExternalFilesDir returns null when external storage is unavailable; the imagelist
        // folder under the internal files directory is removed instead.
        File dir = getApplication().getExternalFilesDir("imagelist");
        if (dir != null) {
            FileUtils.delete(dir);
        } else {
            FileUtils.delete(new File(getApplication().getFilesDir(), "imagelist"));
        }
    }

    /**
     * Called when an entry leaves the memory cache. The bitmap is recycled unless the Drawable is
     * still attached to a view; a recycled Drawable must not be drawn again. The casts assume
     * every value came from decodeDrawable.
     */
    protected void putDrawable(String key, Drawable drawable) {
        super.onEntryRemoved(key, drawable);
        // recycle resources
        if (drawable != null && drawable.getCallback() == null) {
            FastStateDrawable dr = (FastStateDrawable) drawable;
            FastBitmapDrawable bmpDr = (FastBitmapDrawable) dr.getCommonDrawable();
            if (bmpDr != null) {
                bmpDr.recycle();
            }
        }
    }
}

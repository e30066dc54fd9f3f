package app.download;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.velvito.android.graphics.drawable.RoundBitmapDrawable;
import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Caches round avatars downloaded from full URLs, one instance per type: 1 comment avatars,
 * 2 theme author avatars, 4 the user's own avatar. Each type keeps its own disk folder.
 */
public class IconCache extends DiskBackedCache<String, Drawable> {

    private static final SparseArray<IconCache> instances = new SparseArray<IconCache>();

    private final int type;

    /**
     * The Application passed on later calls for the same type is ignored.
     */
    public static synchronized IconCache getInstance(Application application, int type) {
        IconCache cache = instances.get(type);
        if (cache == null) {
            cache = new IconCache(application, type);
            instances.put(type, cache);
        }
        return cache;
    }

    private IconCache(Application application, int type) {
        super(false, 20, 10 * 1024 * 1024, application);
        this.type = type;
    }

    @Override
    protected InputStream openStream(String url) {
        try {
            return HttpUtils2.openStream(url, null);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected String toKeyString(String url) {
        return RadixCodec.encode(url);
    }

    @Override
    protected Drawable decode(InputStream data) {
        Bitmap bitmap = BitmapUtils.decodeStream(data);
        if (bitmap == null) {
            return null;
        }
        float density = getApplication().getResources().getDisplayMetrics().density;
        return new RoundBitmapDrawable(bitmap, density, Color.WHITE);
    }

    @Override
    protected String drainPhantomQueue() {
        File file = drainSoftQueue() ? getApplication().getExternalCacheDir() : null;
        if (file == null) {
            file = getApplication().getCacheDir();
        }
        file = new File(file, ".icon_cache_" + type);
        FileUtils.ensureDir(file);
        return file.getAbsolutePath();
    }
}

/*
 * Singleton memory cache of icon Drawables keyed by the entry's id as text, with a second
 * ReferenceCache keyed by icon path, so entries sharing a path share one loaded Drawable.
 * createValue, used by get, tries the path cache before loading from resources. fetchValue, used
 * by preload, always reloads and replaces the path entry.
 */
package app.download;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.velvito.android.theme.bean.IconEntryInfoBean;

public class IconDrawableCache extends MemoryCache<IconEntryInfoBean, Drawable> {

    private static IconDrawableCache instance;

    @Override
    protected Drawable createValue(IconEntryInfoBean key) {
        return createDrawable(key);
    }

    @Override
    protected Drawable fetchValue(IconEntryInfoBean key) {
        return fetchDrawable(key);
    }

    @Override
    protected String toCacheKey(IconEntryInfoBean key) {
        return toKey(key);
    }

    /**
     * The first Application passed is kept, and later arguments are ignored.
     */
    public synchronized static IconDrawableCache getInstance(Application app) {
        if (instance == null) {
            instance = new IconDrawableCache(app);
        }
        return instance;
    }

    private final Application application;
    private final ReferenceCache<String, Drawable> drawableCache;

    private IconDrawableCache(Application app) {
        super(1000);
        this.application = app;
        this.drawableCache = new ReferenceCache<String, Drawable>(1000);
    }

    protected Drawable createDrawable(IconEntryInfoBean iconInfo) {
        Drawable drawable = null;
        String path = iconInfo.getIconPath();
        // A null path leaves the result null, and MemoryCache.handleMessage never stores null
        // values.
        if (path != null) {
            // Each access is synchronized because loads run on worker threads. The load itself
            // stays outside the lock, so two threads that miss the same path both load it, and the
            // later put wins.
            synchronized (drawableCache) {
                drawable = drawableCache.get(path);
            }
        }
        if (drawable == null && path != null) {
            drawable = loadDrawableResource(path);
            synchronized (drawableCache) {
                drawableCache.put(path, drawable);
            }
        }
        return drawable;
    }

    protected Drawable fetchDrawable(IconEntryInfoBean iconInfo) {
        Drawable drawable = null;
        String path = iconInfo.getIconPath();
        if (path != null) {
            drawable = loadDrawableResource(path);
            synchronized (drawableCache) {
                drawableCache.put(path, drawable);
            }
        }
        return drawable;
    }

    protected String toKey(IconEntryInfoBean key) {
        return String.valueOf(key.id);
    }

    private Drawable loadDrawableResource(String path) {
        return BitmapUtils.loadDrawable(application.getResources(), path);
    }
}

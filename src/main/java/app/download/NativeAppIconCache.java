/*
 * Memory-only cache of activity icons keyed by ComponentName. On a miss MemoryCache calls
 * createValue, which asks the PackageManager for that activity's icon, and toCacheKey turns the
 * component into a prefixed string key. One instance is shared through the synchronized
 * getInstance.
 */
package app.download;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * 本地应用icon缓存cache
 * CacheItem使用ComponentName作为缓存实体的标识
 * Drawable使用Drawable作为缓存实体中的数据
 */
public class NativeAppIconCache extends MemoryCache<ComponentName, Drawable> {

    private static NativeAppIconCache instance = null;
    private final Application application;

    public static synchronized NativeAppIconCache getInstance(Application application) {
        if (instance == null) {
            instance = new NativeAppIconCache(application);
        }
        return instance;
    }

    private NativeAppIconCache(Application application) {
        super(100);
        this.application = application;
        this.setNotifyEnabled(false);
    }

    @Override
    protected Drawable createValue(ComponentName key) {
        return loadIcon2(key);
    }

    /**
     * Returns null when the package manager is unavailable or the activity lookup throws, for
     * example for a component that is not installed.
     */
    protected Drawable loadIcon2(ComponentName componentName) {
        Drawable d = null;
        PackageManager pm = application.getPackageManager();
        if (pm != null) {
            ActivityInfo info = null;
            try {
                info = pm.getActivityInfo(componentName, 0);
                d = info.loadIcon(pm);
            } catch (Exception ignored) {
            }
        }
        return d;
    }

    @Override
    protected String toCacheKey(ComponentName key) {
        return buildKey(key);
    }

    /**
     * The key is the component's toString form with a fixed class-name prefix, keeping these keys
     * apart from other caches' keys.
     */
    protected String buildKey(ComponentName componentName) {
        return "NativeAppIconCache::" + componentName.toString();
    }
}

/*
 * Base for theme preview caches keyed by OnlineThemeData. create maps the type string "big" or
 * "small" to the matching singleton subclass. The Object-typed put and onEntryRemoved overrides
 * cast their arguments and forward to typed methods that subclasses can override.
 */
package app.download;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.velvito.android.theme.bean.OnlineThemeData;

public abstract class OnlineThemeCache extends DiskBackedCache {

    protected String baseUrl = "http://static.themes.example/launcher-pack/";

    public static OnlineThemeCache create(Application application, String type) {
        // A null type throws NullPointerException, and any string other than "big" or "small"
        // throws RuntimeException.
        if (type == null) {
            throw new NullPointerException("cache type can not be null");
        }
        OnlineThemeCache themeCache = null;
        switch (type) {
            case "big":
                themeCache = BigThemeCache.getInstance(application);
                break;
            case "small":
                themeCache = SmallThemeCache.getInstance(application);
                break;
            default:
                throw new RuntimeException("unknown cache type: " + type);
        }
        return themeCache;
    }

    protected OnlineThemeCache(Application application) {
        super(true, 4, 2 * 1024 * 1024, application);
    }

    public void putTheme(OnlineThemeData theme, Drawable icon) {
        // super.put reaches DiskBackedCache directly, so this method and the put override below do
        // not call each other in a loop.
        super.put(theme, icon);
    }

    @Override
    public void put(Object key, Object value) {
        putTheme((OnlineThemeData) key, (Drawable) value);
    }

    protected void onThemeEvicted(OnlineThemeData theme, Drawable icon) {
        super.onEntryRemoved(theme, icon);
    }

    @Override
    protected void onEntryRemoved(Object key, Object value) {
        onThemeEvicted((OnlineThemeData) key, (Drawable) value);
    }
}

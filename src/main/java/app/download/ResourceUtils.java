/*
 * Static shortcuts to ResourcesCompat for themed drawables and colors.
 */
package app.download;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;

public class ResourceUtils
{
    /**
     * May return null; a null theme is allowed, and the theme is applied only on platforms that
     * support themed loading.
     */
    @Nullable
    public static Drawable getDrawable(@NonNull Resources resources, @DrawableRes int id, @Nullable Resources.Theme theme)
    {
        return ResourcesCompat.getDrawable(resources, id, theme);
    }

    /**
     * Returns a packed ARGB color int for the resource id.
     */
    @ColorInt
    public static int getColor(@NonNull Resources resources, @ColorRes int id, @Nullable Resources.Theme theme)
    {
        return ResourcesCompat.getColor(resources,id, theme);
    }
}

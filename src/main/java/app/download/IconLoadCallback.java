package app.download;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

import com.velvito.android.theme.bean.IconEntryInfoBean;

/**
 * Receives icons loaded asynchronously by the component cache and places each one on the grid cell
 * currently registered for that component.
 */
class IconLoadCallback implements CacheListener<ComponentName, Drawable>
{
    final FolderView owner;

    IconLoadCallback(final FolderView owner) {
        this.owner = owner;
    }

    @Override
    public void onEntryLoaded(final ComponentName cn, final Drawable drawable) {
        final IconItemHolder holder = owner.componentViewMap.get(cn);
        if (holder != null) {
            final IconEntryInfoBean bean = holder.getBean();
            // Entries with a custom icon path are skipped, so a cache load never overwrites a
            // custom icon.
            if (bean != null && bean.getIconPath() == null)
            {
                holder.iconView.setImageDrawable(drawable);
            }
        }
    }
}

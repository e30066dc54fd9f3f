/*
 * Receives icons loaded by the folder's IconDrawableCache and sets each one on the cell registered
 * for its bean in FolderView.viewMap. Beans with no registered cell or no icon path leave the
 * views unchanged.
 */
package app.download;

import android.graphics.drawable.Drawable;

import com.velvito.android.theme.bean.IconEntryInfoBean;

class FolderIconLoadListener implements CacheListener<IconEntryInfoBean, Drawable> {
	final FolderView host;

	FolderIconLoadListener(FolderView host) {
		this.host = host;
	}
	@Override
	public void onEntryLoaded(IconEntryInfoBean bean, Drawable icon) {
		IconItemHolder holder = host.viewMap.get(bean);
		if (holder != null) {
			if (bean.getIconPath() != null) {
				holder.iconView.setImageDrawable(icon);
			}
		}
	}
}

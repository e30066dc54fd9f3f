/*
 * Holds the views of one theme card and binds a LauncherInfoBean to them. An ad bean loads its
 * image through Picasso, a regular theme gets its drawable from the page's theme manager, and a
 * null bean becomes a blank or hidden card. It keeps page.imageViews mapping each bean id to the
 * cover that currently shows it. The click handlers act on the last bound bean.
 */
package app.download;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvito.android.theme.bean.LauncherInfoBean;
import com.velvito.android.view.GridLayout;
import com.velvito.android.view.TouchbleFadeInImageView;
import com.squareup.picasso.Picasso;

class ThemeCardHolder implements View.OnClickListener,
		View.OnLongClickListener {

	final TouchbleFadeInImageView coverImage;
	final ImageView[] badges;
	final GridLayout gridLayout;
	final UserCenterPage page;
	final View root;
	TextView adLabel;

	private LauncherInfoBean bean = null;

	ThemeCardHolder(UserCenterPage page, View root) {
		super();
		this.root = root;
		this.page = page;
		this.gridLayout = (GridLayout) root
				.findViewById(R.id.theme_status_background);
		this.adLabel = (TextView) root.findViewById(R.id.ad);
		this.coverImage = (TouchbleFadeInImageView) root
				.findViewById(R.id.theme_def_bg);
		// The five badge views are looked up inside the status grid using the first five ids of
		// UserCenterPage.itemIds.
		this.badges = new ImageView[5];
		for (int i = 0; i < this.badges.length; ++i) {
			this.badges[i] = (ImageView) this.gridLayout
					.findViewById(UserCenterPage.itemIds[i]);
		}
		this.coverImage.setOnClickListener(this);
		this.coverImage.setOnLongClickListener(this);
	}

	final void bind(LauncherInfoBean bean, boolean shaft) {
		if (bean != null) {
			root.setVisibility(View.VISIBLE);
			LauncherInfoBean old = (LauncherInfoBean) coverImage.getTag();
			// The old id is removed only while it still maps to this cover, so a mapping that
			// another card has since taken over is left intact.
			if (old != null && page.imageViews.get(old.id) == coverImage) {
				page.imageViews.remove(old.id);
			}
			coverImage.setTag(bean);
			if (bean.dirty) {
				adLabel.setVisibility(View.VISIBLE);
				UmengAnalytics.onEvent(coverImage.getContext(), "main_ad_show");
				bean.adData.onExposured(coverImage);
				Picasso.with(page.mRootView.getContext()).load(bean.target)
						.into(coverImage);
			} else {
				adLabel.setVisibility(View.GONE);
				// Cancelling any pending Picasso load keeps an earlier ad image from landing on
				// this cover after the theme drawable has been set.
				Picasso.with(page.mRootView.getContext()).cancelRequest(coverImage);
				coverImage.setImageDrawable(page.themeManager.getDrawable(page.host,
						page.mShot_wrapper, bean));
			}
			page.imageViews.put(bean.id, coverImage);
			// All badges are cleared first so nothing carries over from the previous bean. Only
			// badge 0 is then shown, for an enabled bean when the theme is installed.
			for (ImageView iv : badges) {
				iv.setImageDrawable(null);
				iv.setVisibility(View.INVISIBLE);
			}
			if (bean.enable && LauncherUtils.isThemeInstalled(page.getApplication())) {
				badges[0].setImageResource(R.drawable.selected_item_t);
				badges[0].setVisibility(View.VISIBLE);
			}
		} else {
			LauncherInfoBean old = (LauncherInfoBean) coverImage.getTag();
			if (old != null && page.imageViews.get(old.id) == coverImage) {
				page.imageViews.remove(old.id);
			}
			coverImage.setTag(null);
			if (shaft) {
				root.setVisibility(View.VISIBLE);
				for (int i = 0; i < badges.length; ++i) {
					badges[i].setVisibility(View.INVISIBLE);
				}
				coverImage.setImageDrawable(null);
			} else
				root.setVisibility(View.INVISIBLE);
		}
		this.bean = bean;
	}

	@Override
	public boolean onLongClick(View v) {
		page.createThemeDialog(bean).show();
		return true;
	}

	@Override
	public void onClick(View v) {
		if (bean != null) {
			if (bean.dirty) {
				UmengAnalytics.onEvent(v.getContext(), "main_ad_click");
				bean.adData.onClicked(v);
			} else {
				page.openTheme(bean);
			}
		} else {
			// An empty card opens the theme-creation page, with the picture source set to
			// openPicFromNewKey.
			Intent it = new Intent(page.host, PreCreateThemePage.class);
			ConfigManager.setOpenPicSource(ConfigManager.openPicFromNewKey);
			page.startPage(it, false);
		}
	}

}

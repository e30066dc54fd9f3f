/*
 * Handles taps on a preview pager image. For an ad theme the tap is counted and passed to the ad
 * item; otherwise it toggles the control tabs and the title bar.
 */
package app.download;

import android.view.View;

import com.velvito.android.theme.pages.OnlineThemePreviewPage;

class PreviewImageClickListener implements View.OnClickListener {

	final PreviewPagerAdapter holder;

	PreviewImageClickListener(PreviewPagerAdapter page) {
		this.holder = page;
	}

	@Override
	public void onClick(android.view.View v) {
		if (OnlineThemePreviewPage.getCurrentTheme(holder.page).isad) {
			UmengAnalytics.onEvent(v.getContext(),
					"hot_ad_click");
			
			
			OnlineThemePreviewPage.getCurrentTheme(holder.page).adItem.onClicked(v);
		} else {
			// When the ready flag is set the chrome is hidden, and when it is clear the chrome is
			// shown. The flag is then inverted, so the next tap does the opposite.
			if (OnlineThemePreviewPage.isPageReady(holder.page)) {
				OnlineThemePreviewPage.getControlTabs(holder.page).setVisibility(View.GONE);
				OnlineThemePreviewPage.getTitleView(holder.page).setVisibility(View.GONE);
			} else {
				OnlineThemePreviewPage.getControlTabs(holder.page).setVisibility(View.VISIBLE);
				OnlineThemePreviewPage.getTitleView(holder.page).setVisibility(View.VISIBLE);
			}
			OnlineThemePreviewPage.setPageReady(holder.page, !OnlineThemePreviewPage.isPageReady(holder.page));
		}
	}
}

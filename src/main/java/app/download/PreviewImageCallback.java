/*
 * Receives loaded images and shows one in the preview title bar's right slot only when its URL
 * equals the current author's picture and the current theme is not an ad. Any other loaded entry
 * hides that slot.
 */
package app.download;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.velvito.android.theme.pages.OnlineThemePreviewPage;

public class PreviewImageCallback implements
		CacheListener<String, Drawable> {

	final OnlineThemePreviewPage page;

	public PreviewImageCallback(OnlineThemePreviewPage page) {
		this.page = page;
	}

	@Override
	public void onEntryLoaded(String url, Drawable drawable) {
		if (OnlineThemePreviewPage.getCurrentTheme(page) != null
				&& OnlineThemePreviewPage.getCurrentAuthor(page).getPic() != null
				&& OnlineThemePreviewPage.getCurrentAuthor(page).getPic().equals(url)
				&& !OnlineThemePreviewPage.getCurrentTheme(page).isad) {
			OnlineThemePreviewPage.getTitleView(page).setRightImageDrawable(drawable);
		} else {
			OnlineThemePreviewPage.getTitleView(page).setRightVisibility(View.GONE);
		}
		
	}

}

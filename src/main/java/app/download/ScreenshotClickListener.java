/*
 * Each tap on a screenshot toggles the page's title bar. When the page's load flag is set, the
 * title is hidden; otherwise it is shown. The flag is then inverted.
 */
package app.download;

import android.view.View;

import com.velvito.android.theme.pages.AppScreenshotsPage;

class ScreenshotClickListener implements View.OnClickListener {

    final ScreenshotPagerAdapter adapter;

    ScreenshotClickListener(ScreenshotPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        if (AppScreenshotsPage.isCanLoad(adapter.page)) {
            AppScreenshotsPage.getTitleView(adapter.page).setVisibility(View.GONE);
        } else {
            AppScreenshotsPage.getTitleView(adapter.page).setVisibility(View.VISIBLE);
        }
        AppScreenshotsPage.setCanLoad(adapter.page, !AppScreenshotsPage.isCanLoad(adapter.page));
    }
}

/*
 * Tap handler for preview images: it hides the page's control tabs and title while the page's
 * autoLoad flag is true, shows them while it is false, then flips the flag, so successive taps
 * alternate.
 */
package app.download;

import android.view.View;

class ToggleBarsClickListener implements View.OnClickListener {
    final ThemePreviewPagerAdapter adapter;

    ToggleBarsClickListener(ThemePreviewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.page.isAutoLoad()) {
            adapter.page.getControlTabs().setVisibility(View.GONE);
            adapter.page.getTitleView().setVisibility(View.GONE);
        } else {
            adapter.page.getControlTabs().setVisibility(View.VISIBLE);
            adapter.page.getTitleView().setVisibility(View.VISIBLE);
        }
        adapter.page.setAutoLoad(!adapter.page.isAutoLoad());
    }
}

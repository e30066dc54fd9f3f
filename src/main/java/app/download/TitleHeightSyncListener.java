/*
 * One-shot layout listener that copies the title view's height onto a spacer view of
 * IconCategoriesPage.
 */
package app.download;

import android.os.Build;
import android.view.ViewTreeObserver;

class TitleHeightSyncListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final IconCategoriesPage page;

    TitleHeightSyncListener(IconCategoriesPage page) {
        this.page = page;
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onGlobalLayout() {
        // Removes itself on the first callback so the copy happens once; the older-named removal
        // method is used before Jelly Bean.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            page.titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            page.titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        page.titleHeightView.setHeight(page.titleView.getHeight());
    }
}

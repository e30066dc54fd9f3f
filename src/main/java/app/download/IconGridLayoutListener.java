/*
 * Runs once after the first layout: it unregisters itself, then places a header as tall as the
 * title bar at the top of the grid and installs the adapter.
 */
package app.download;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.velvito.android.utils.view.ViewUtils;

/**
 * 首次布局后，在网格顶部加入与标题栏等高的占位视图，并设置适配器
 */
class IconGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final IconsPage page;

    IconGridLayoutListener(IconsPage page) {
        this.page = page;
    }

    @Override
    public void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean), so older devices use
        // the earlier method name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.page.titleBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            this.page.titleBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        View v = new View(this.page.getApplication());
        ViewGroup.LayoutParams lp = ViewUtils.generateDefaultLayoutParams(this.page.iconGrid);
        // The title bar height is known only after layout, which is why this work waits for the
        // global layout callback.
        lp.height = this.page.titleBar.getHeight();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        v.setLayoutParams(lp);
        this.page.iconGrid.addHeaderView(v);
        // The adapter is created here, so IconsPage.iconAdapter stays null until the first layout
        // and callers must check it.
        this.page.iconGrid.setAdapter(this.page.iconAdapter = new IconGridAdapter2(page));
    }
}

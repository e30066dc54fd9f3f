/*
 * Rebuilds a page layout whenever its adapter data changes: it removes every child, stores the
 * adapter's count as the page count, adds one view per page in index order, and requests a new
 * layout.
 */
package app.download;

import android.view.View;

import com.velvito.android.utils.view.DynamicPageLayoutAdapter;
import com.velvito.android.view.DynamicPageLayout;

public class PageLayoutDataObserver implements
        DynamicPageLayoutAdapter.DataObserver {
    final DynamicPageLayout layout;
    public PageLayoutDataObserver(DynamicPageLayout o) {
        this.layout = o;
    }

    @Override
    public void onDataChanged() {
        final DynamicPageLayout l = layout;
        l.removeAllViews();
        DynamicPageLayout.setPageCount(l, DynamicPageLayout.getAdapter(l).getCount());
        for(int i = 0; i < DynamicPageLayout.getPageCount(l); i++ ) {
            final View p = DynamicPageLayout.getAdapter(l).getView(i, layout);
            // Null page views are skipped, so the child count can end up lower than the page
            // count.
            if(p != null) l.addView(p);
        }
        l.requestLayout();
    }
}

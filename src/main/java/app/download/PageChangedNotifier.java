package app.download;

import com.velvito.android.utils.view.OnPageChangedListener;
import com.velvito.android.view.PageLayout;

/**
 * Posted by PageLayout when its page settles or its pages change: tells the listener the current
 * page and the page count.
 */
public class PageChangedNotifier implements Runnable {

    final PageLayout layout;

    public PageChangedNotifier(PageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        OnPageChangedListener listener = PageLayout.getPageChangedListener(layout);
        if (listener != null) {
            listener.OnPageChanged(layout, layout.getCurrentPage(), layout.getPageCount());
        }
    }
}

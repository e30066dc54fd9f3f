/*
 * Forwards touches to the welcome page's gesture detector only while the layout shows page index
 * 3, and consumes them. On other pages it returns false, leaving the events to the layout.
 */
package app.download;

import android.view.MotionEvent;
import android.view.View;

/**
 * 欢迎界面的触摸事件监听器
 */
class WelcomePageTouchListener implements View.OnTouchListener {

    final ThemeWelcomePage host;

    WelcomePageTouchListener(ThemeWelcomePage host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (host.pageLayout.getCurrentPageIndex() == 3) {
            host.gestureDetector.onTouchEvent(event);
            return true;
        }
        return false;
    }
}

/*
 * A FrameLayout that, after every layout pass, posts a ViewBoundRunnable bound to itself.
 */
package com.velvito.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.download.ViewBoundRunnable;

public class TabViewStackPageLayout extends FrameLayout {
    public TabViewStackPageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TabViewStackPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ViewBoundRunnable layoutListener;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (layoutListener != null) {
            // Posting defers the callback until after the current layout pass has returned.
            post(layoutListener);
        }
    }

    public void setOnLayoutListener(ViewBoundRunnable runnable) {
        // A null argument is ignored and the previous listener stays, so there is no way to detach
        // one here.
        if(null != runnable) {
            ViewBoundRunnable.setTargetView(runnable, this);
            layoutListener = runnable;
        }
    }
}

package com.velvito.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Content container of a dialog; with the minimum height enabled it is at least its minimum height
 * (android:minHeight) tall.
 */
public class DialogContentLayout extends FrameLayout {

    private boolean minHeightEnable = true;

    public DialogContentLayout(Context context) {
        super(context);
    }

    public DialogContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogContentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMinHeightEnable(boolean enable) {
        if (minHeightEnable != enable) {
            minHeightEnable = enable;
            requestLayout();
        }
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return minHeightEnable ? super.getSuggestedMinimumHeight() : 0;
    }
}

/*
 * Layout parameters that WorkspaceLayout accepts for its items: every constructor runs the
 * FrameLayout constructor first and then sets gravity to top-left, replacing any gravity read from
 * XML attributes.
 */
package com.velvito.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class WorkspaceLayout$LayoutParams extends FrameLayout.LayoutParams {
    public WorkspaceLayout$LayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        gravity = Gravity.TOP | Gravity.LEFT;
    }

    public WorkspaceLayout$LayoutParams(int width, int height) {
        super(width, height);
        gravity = Gravity.TOP | Gravity.LEFT;
    }

    public WorkspaceLayout$LayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        gravity = Gravity.TOP | Gravity.LEFT;
    }
}

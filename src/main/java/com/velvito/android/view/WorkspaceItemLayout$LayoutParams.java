/*
 * Layout parameters for the child of WorkspaceItemLayout. Each constructor lets
 * FrameLayout.LayoutParams fill in size and its other fields first, then forces top-left gravity,
 * so any gravity read from XML attributes is replaced.
 */
package com.velvito.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class WorkspaceItemLayout$LayoutParams extends FrameLayout.LayoutParams {

    public WorkspaceItemLayout$LayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        gravity = Gravity.TOP | Gravity.LEFT;
    }

    public WorkspaceItemLayout$LayoutParams(int width, int height) {
        super(width, height);
        gravity = Gravity.TOP | Gravity.LEFT;
    }

    public WorkspaceItemLayout$LayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        gravity = Gravity.TOP | Gravity.LEFT;
    }
}

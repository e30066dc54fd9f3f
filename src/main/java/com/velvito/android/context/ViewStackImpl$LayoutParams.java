/*
 * Child layout params for ViewStackImpl. The no-argument form fills the parent in both directions,
 * since -1 is MATCH_PARENT.
 */
package com.velvito.android.context;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ViewStackImpl$LayoutParams extends ViewGroup.LayoutParams {
    public int gravity;
    float weight = 1.0F;

    public ViewStackImpl$LayoutParams() {
        super(-1, -1);
    }

    public ViewStackImpl$LayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ViewStackImpl.layoutAttrs);
        // Index 0 is layout_gravity, the only entry in layoutAttrs. When the attribute is absent
        // it defaults to 48, which is Gravity.TOP.
        this.gravity = a.getInteger(0, 48);
        a.recycle();
    }
}

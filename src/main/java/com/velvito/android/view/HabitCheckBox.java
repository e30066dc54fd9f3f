package com.velvito.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Check box of the habit options on the settings page.
 */
public class HabitCheckBox extends ImageCheckBox {

    public HabitCheckBox(Context context) {
        super(context);
    }

    public HabitCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HabitCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

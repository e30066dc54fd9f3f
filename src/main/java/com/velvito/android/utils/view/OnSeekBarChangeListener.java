/*
 * Progress callback extended with start and stop notifications for touch tracking.
 */
package com.velvito.android.utils.view;

import android.view.View;

public interface OnSeekBarChangeListener extends OnProgressChangeListener{
    void onStartTrackingTouch(View view);
    void onStopTrackingTouch(View view);
}

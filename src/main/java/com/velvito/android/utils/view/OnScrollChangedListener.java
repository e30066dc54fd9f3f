/*
 * Callback with a view's new x, y and previous oldX, oldY.
 */
package com.velvito.android.utils.view;

import android.view.View;

public interface OnScrollChangedListener {
    void onScrollChanged(View view, int x, int y, int oldX, int oldY);
}

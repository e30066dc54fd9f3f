/*
 * Scroll callback carrying a view, dx, dy and the previous oldX, oldY.
 */
package com.velvito.android.utils.view;

import android.view.View;

public interface OnViewScrollListener {
    void onScroll(View v, int dx, int dy, int oldX, int oldY);
}

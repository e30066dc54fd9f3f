/*
 * Callback reporting a page view's move from oldPage to newPage.
 */
package com.velvito.android.utils.view;

import android.view.View;

public interface OnPageChangedListener {
    void OnPageChanged(View pv, int oldPage, int newPage);
}

/*
 * Callback invoked with the view that received a double click.
 */
package com.velvito.android.utils.view;

import android.view.View;

public interface OnDoubleClickListener {
    void onDoubleClick(View view);
}

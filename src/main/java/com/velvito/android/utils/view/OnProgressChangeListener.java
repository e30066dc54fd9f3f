/*
 * Callback with a view's new float progress and a formUser flag.
 */
package com.velvito.android.utils.view;

import android.view.View;

public interface OnProgressChangeListener {
    void onProgressChanged(View view, float newProgress, boolean formUser);
}

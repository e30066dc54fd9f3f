/*
 * Callback reporting a view's new checked state together with a formUser flag.
 */
package com.velvito.android.utils.view;

import android.view.View;

public interface OnCheckedChangeListener {
	void onCheckedChanged(View v, boolean checked, boolean formUser);
}

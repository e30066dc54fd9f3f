/*
 * Callback for a WheelView change from oldValue to newValue.
 */
package com.velvito.android.utils.view;

import com.velvito.android.view.WheelView;

public interface OnWheelChangedListener {
	
	void onChanged(WheelView wheel, int oldValue, int newValue);
}

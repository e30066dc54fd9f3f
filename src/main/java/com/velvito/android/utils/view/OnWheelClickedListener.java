/*
 * Callback with the WheelView and the index of the clicked item.
 */
package com.velvito.android.utils.view;

import com.velvito.android.view.WheelView;

public interface OnWheelClickedListener {
	

	void onItemClicked(WheelView wheel, int itemIndex);
}

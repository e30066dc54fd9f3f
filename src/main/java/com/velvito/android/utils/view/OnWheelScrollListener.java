/*
 * Pair of callbacks marking when a WheelView's scrolling begins and ends.
 */
package com.velvito.android.utils.view;

import com.velvito.android.view.WheelView;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	
	void onScrollingFinished(WheelView wheel);
}

/*
 * Callback receiving the new width and height alongside the old ones.
 */
package com.velvito.android.utils.view;

public interface OnSizeChangeListener {
	void onSizeChanged(int w, int h, int oldw, int oldh);
}

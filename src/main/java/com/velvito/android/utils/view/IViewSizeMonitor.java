package com.velvito.android.utils.view;

/**
 * A view, or its helper, that reports size changes to an {@link OnSizeChangeListener}.
 */
public interface IViewSizeMonitor {

	void onSizeChanged(int w, int h, int oldw, int oldh);

	void setOnSizeChangeListener(OnSizeChangeListener l);
}

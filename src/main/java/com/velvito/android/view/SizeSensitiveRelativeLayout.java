/*
 * A RelativeLayout that forwards every size change to a ViewSizeMonitor, which holds the listener
 * registered through setOnSizeChangeListener.
 */
package com.velvito.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velvito.android.utils.view.IViewSizeMonitor;
import com.velvito.android.utils.view.OnSizeChangeListener;
import com.velvito.android.utils.view.ViewSizeMonitor;

public class SizeSensitiveRelativeLayout extends RelativeLayout implements IViewSizeMonitor {

	private final ViewSizeMonitor sizeMonitor = new ViewSizeMonitor();

	public SizeSensitiveRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SizeSensitiveRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnSizeChangeListener(OnSizeChangeListener listener) {
		sizeMonitor.setOnSizeChangeListener(listener);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The superclass runs first, so the view's own size handling is done before the monitor is
		// told.
		super.onSizeChanged(w, h, oldw, oldh);
		sizeMonitor.onSizeChanged(w, h, oldw, oldh);
	}
}

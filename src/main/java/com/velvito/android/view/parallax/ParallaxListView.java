package com.velvito.android.view.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import app.download.ViewAnimationState;
import app.download.ViewPositionCallback;

/**
 * ListView whose header (the parallax view) moves slower than the rows while the list scrolls
 * and, when enabled, grows as it goes.
 */
public class ParallaxListView extends ListView implements AbsListView.OnScrollListener, ViewPositionCallback {

	private final ParallaxHelper helper;
	private CustomRelativeWrapper wrapper;
	private OnScrollListener scrollListener;
	private ViewPositionCallback positionListener;

	public ParallaxListView(Context context) {
		this(context, null);
	}

	public ParallaxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		helper = new ParallaxHelper(context, attrs);
		init();
	}

	public ParallaxListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		helper = new ParallaxHelper(context, attrs);
		init();
	}

	private void init() {
		helper.setListener(this);
		super.setOnScrollListener(this);
	}

	public ViewAnimationState getParameters() {
		return helper.getParameters();
	}

	public void setParameters(ViewAnimationState parameters) {
		helper.setParameters(parameters);
	}

	public void setScrollEvent(ViewPositionCallback listener) {
		positionListener = listener;
	}

	/** Adds the view as the list's first header; call it before setAdapter. */
	public void setParallaxView(View view) {
		if (wrapper != null) {
			removeHeaderView(wrapper);
		}
		wrapper = new CustomRelativeWrapper(getContext());
		wrapper.addView(view);
		addHeaderView(wrapper, null, false);
		helper.setParallaxView(view);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (wrapper != null && visibleItemCount > 0 && firstVisibleItem == 0) {
			View first = getChildAt(0);
			if (first == wrapper) {
				helper.applyScroll(-wrapper.getTop());
			}
		}
	}

	@Override
	public void onPosition(double position, double offset, View view) {
		if (wrapper != null) {
			wrapper.setClipY(Math.round((float) offset));
		}
		if (positionListener != null) {
			positionListener.onPosition(position, offset, view);
		}
	}
}

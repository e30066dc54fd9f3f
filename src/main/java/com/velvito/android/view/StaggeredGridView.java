package com.velvito.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The staggered grid of the album, wallpaper and icon pages, on Etsy's AndroidStaggeredGrid
 * (two columns in portrait, three in landscape, with header views).
 */
public class StaggeredGridView extends com.etsy.android.grid.StaggeredGridView {

	public StaggeredGridView(Context context) {
		super(context);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

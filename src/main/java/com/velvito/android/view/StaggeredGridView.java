package com.velvito.android.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of item columns, two in portrait and three in landscape.
 */
public class StaggeredGridView extends GridView {

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		boolean landscape = context.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE;
		setNumColumns(landscape ? 3 : 2);
	}
}

/*
 * A PositionLayout that also carries an integer layer rank, defaulting to 0, which callers set and
 * read; there is no constructor that takes only a context.
 */
package com.velvito.android.view;

import android.content.Context;
import android.util.AttributeSet;

public class LayerPositionLayout extends PositionLayout {

	private int layerRank;

	public LayerPositionLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public LayerPositionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getLayerRank() {
		return layerRank;
	}

	public void setLayerRank(int layerRank) {
		this.layerRank = layerRank;
	}

}

/*
 * Margin layout parameters for children of DraggableListLayout, adding dragOffset, the vertical
 * pixel shift that layout applies to a child while the finger drags it.
 */
package com.velvito.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class DraggableListLayout$LayoutParams extends ViewGroup.MarginLayoutParams {

	public int slot = 0;
	
	public int dragOffset = 0;		
	
	public DraggableListLayout$LayoutParams(int w, int h) {
		super(w, h);
	}

	public DraggableListLayout$LayoutParams(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	public DraggableListLayout$LayoutParams(android.view.ViewGroup.LayoutParams source) {
		super(source);
	}

}

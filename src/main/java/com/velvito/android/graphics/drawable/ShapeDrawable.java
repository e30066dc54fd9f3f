/*
 * Builds a BaseShapeDrawable for the given IconShape and adds no behaviour of its own.
 */
package com.velvito.android.graphics.drawable;

import app.download.IconShape;

public class ShapeDrawable extends BaseShapeDrawable {
	
	public ShapeDrawable(IconShape shape) {
		super(shape);
	}

}

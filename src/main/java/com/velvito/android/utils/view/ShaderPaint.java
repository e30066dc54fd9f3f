/*
 * Paint whose extra setShadowLayer overload scales the blur radius by text size over rate: radius
 * 2, text size 30, rate 10 give 6.
 */
package com.velvito.android.utils.view;

import android.graphics.Paint;

import com.velvito.android.bean.ShadowLayer;

public class ShaderPaint extends Paint {
	public void setShadowLayer(ShadowLayer layer, float rate) {
		setShadowLayer(layer.radius * getTextSize() / rate, layer.dx, layer.dy, layer.color);
	}
}

/*
 * Page indicator that defaults to the thin bottom-strip style. When switched to circle style, it
 * draws the base circle, then a faint disc of the same radius, then a white disc inset by the
 * frame width.
 */
package com.velvito.android.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class SelectPictureTitleIndicatorDrawable extends PageLayoutIndicatorDrawable{

	private final Paint blockFramePaint = new Paint();
	private int blockColor = 0x26000000;
	private float frameStrokeWidth;
	
	public SelectPictureTitleIndicatorDrawable(float radius,float density) {
		super(radius);
		// The frame width is 1.2 density-scaled pixels, so with density 2 the white disc's radius
		// is 2.4px smaller than the base circle's.
		frameStrokeWidth = 1.2f*density;
		blockFramePaint.setAntiAlias(true);
		blockFramePaint.setColor(Color.WHITE);
		blockFramePaint.setStyle(Paint.Style.FILL);
		blockFramePaint.setStrokeWidth(frameStrokeWidth);
		setmAllowDrawCircle(DRAW_LINE);
	}
	@Override
	protected void onDrawCircle(Canvas canvas,float cx,float cy,float radius) {
		super.onDrawCircle(canvas, cx, cy, radius);
		
		blockFramePaint.setColor(Color.parseColor("#14d2d2d2"));
		canvas.drawCircle(cx, cy, radius,blockFramePaint);
		blockFramePaint.setColor(Color.WHITE);
		canvas.drawCircle(cx, cy, radius-frameStrokeWidth, blockFramePaint);
	}
}

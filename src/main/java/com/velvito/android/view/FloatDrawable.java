/*
 * Draws a stroked rectangle with a filled circle at each corner and leaves room around it for
 * those corner handles. setBounds grows the given rectangle by half the handle size on every side,
 * and draw shrinks the stored bounds back by the same amount, so the outline falls on the
 * rectangle the caller passed in.
 */
package com.velvito.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class FloatDrawable extends Drawable {
	private int sizeDp = 50;
	private Paint paint = new Paint();
	private Paint handlePaint = new Paint();
	private Context context;
	
	public FloatDrawable(final Context context) {
		super();
		this.paint.setARGB(200, 50, 50, 50);
		this.paint.setStrokeWidth(4);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setAntiAlias(true);
		this.paint.setColor(Color.WHITE);
		this.handlePaint.setARGB(200, 50, 50, 50);
		this.handlePaint.setAntiAlias(true);
		this.handlePaint.setColor(Color.WHITE);
		this.context = context;
	}
	public int getHandleWidth() {
		return dpToPx(context, this.sizeDp);
	}
	public int getHandleHeight() {
		return dpToPx(context, sizeDp);
	}
	public void draw(Canvas canvas) {
		int cx = getBounds().left;
		int cy = getBounds().top;
		int rx = getBounds().right;
		int ry = getBounds().bottom;
		Rect rect = new Rect(cx + dpToPx(context, sizeDp)/2, cy + dpToPx(context, sizeDp)/2, rx - dpToPx(context, sizeDp)/2, ry - dpToPx(context, sizeDp)/2);
		canvas.drawRect(rect, this.paint);
		// Each corner circle has a 6dp radius and is centered on a corner of the outline.
		canvas.drawCircle(rect.left, rect.top, dpToPx(context, 6), handlePaint);
		canvas.drawCircle(rect.left, rect.bottom, dpToPx(context, 6), handlePaint);
		canvas.drawCircle(rect.right, rect.top, dpToPx(context, 6), handlePaint);
		canvas.drawCircle(rect.right, rect.bottom, dpToPx(context, 6), handlePaint);
	}
	public void setBounds(Rect bounds) {
		// Example at density 2: the 50dp handle is 100px and half of it is 50, so
		// (100,100,300,200) is stored as (50,50,350,250), and draw later outlines
		// (100,100,300,200) again.
		super.setBounds(new Rect(bounds.left - dpToPx(context, sizeDp)/2, bounds.top - dpToPx(context, sizeDp)/2, bounds.right + dpToPx(context, sizeDp)/2, bounds.bottom + dpToPx(context, sizeDp)/2));
	}
	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		return 0;
	}
	private static int dpToPx(Context context, float dp) {
	    float scale = context.getResources().getDisplayMetrics().density;
	    // Adding 0.5 before truncating rounds positive values to the nearest pixel; for example,
	    // 6dp at density 2.625 is 15.75, which becomes 16.
	    int pixels = (int) (dp * scale + 0.5f);
	    return pixels;
	}
}

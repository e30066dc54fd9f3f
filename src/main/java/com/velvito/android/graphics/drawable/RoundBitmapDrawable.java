/*
 * Draws the parent's bitmap scaled down about its centre and masked to an oval, with an optional
 * stroked oval border. onBoundsChange builds the oval and a clear path that covers everything
 * outside it. draw renders into an offscreen layer, so the CLEAR xfermode erases only that layer
 * and not what lies beneath. The bounds must be set before drawing for the mask to line up.
 */
package com.velvito.android.graphics.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class RoundBitmapDrawable extends FastBitmapDrawable{

	private final RectF mOvalRect = new RectF();
	private final Path mClearPath;
	private final Paint mClearPaint;
	private float mScaleFactor = SCALE;
	private final float mHalfStrokeWidth;
	private boolean drawBorder=true;
	private static final float SCALE =0.6f;
	private final Paint mPaint=new Paint();
	public RoundBitmapDrawable(Bitmap b,float strokeWidth,int strokeColr) {
		super(b);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(strokeWidth);
		mPaint.setColor(strokeColr);
		mPaint.setAntiAlias(true);
		
		mClearPaint = new Paint();
		mClearPaint.setColor(Color.TRANSPARENT);
		mClearPaint.setAntiAlias(true);
		mClearPaint.setStyle(Paint.Style.FILL);
		mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		mClearPath = new Path();
		mClearPath.setFillType(Path.FillType.WINDING);
		mHalfStrokeWidth = strokeWidth/2;
	}
	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		final RectF rect = mOvalRect;
		// The oval is inset by half the stroke width because the border stroke is centred on the
		// oval; this keeps the border inside the bounds.
		rect.set(bounds.left + mHalfStrokeWidth,
				 bounds.top + mHalfStrokeWidth,
				 bounds.right - mHalfStrokeWidth,
				 bounds.bottom - mHalfStrokeWidth);

		final Path clearPath = mClearPath;
		clearPath.rewind();
		// The oval winds counter-clockwise and the rectangle clockwise. Under WINDING fill the two
		// cancel inside the oval, so only the area between oval and rectangle is filled and
		// cleared. The rectangle reaches half a pixel past each edge so the pixels at the bounds
		// are covered too.
		clearPath.addOval(rect, Path.Direction.CCW);
		clearPath.addRect(bounds.left - 0.5f, bounds.top - 0.5f,
				bounds.right + 0.5f, bounds.bottom + 0.5f, Path.Direction.CW);
	}
	@Override
	public void draw(Canvas canvas) {
		final Rect rect = getBounds();
		int count = canvas.save();	
		// The layer has its own alpha channel, so the CLEAR pass leaves transparent pixels in the
		// layer instead of erasing pixels already on the target canvas.
		int layerSaveCount = canvas.saveLayerAlpha(rect.left, rect.top,
				rect.right, rect.bottom, 0xFF,
				Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
		// The scale, 0.6 by default, applies to everything drawn after it, so the clear path and
		// border shrink together with the bitmap.
		canvas.scale(mScaleFactor, mScaleFactor, rect.centerX(),
				rect.centerY());	
		super.draw(canvas);
		canvas.drawPath(mClearPath, mClearPaint);
		if(drawBorder){
			canvas.drawOval(mOvalRect, mPaint);
		}
		// Restoring the layer first composites it onto the canvas; the outer save is restored
		// after that.
		canvas.restoreToCount(layerSaveCount);
		canvas.restoreToCount(count);
	}
	public void setmScaleFactor(float mScaleFactor) {
		this.mScaleFactor = mScaleFactor;
	}
	public void setBorder(boolean flag){
		this.drawBorder = flag;
	}
}

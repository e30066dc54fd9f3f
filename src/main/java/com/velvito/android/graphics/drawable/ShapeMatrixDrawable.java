/*
 * Draws an IconShape's path stretched to fill the bounds minus padding. An ImageTransform set to
 * FIT_XY uses the shape's own size as the source. Each draw fills a LayoutBounds with the padding
 * and bounds size, asks the transform to lay it out, and sets the canvas matrix to the result.
 * Colour, alpha and an optional shadow (the fluorescence) go onto one paint before the path is
 * drawn.
 */
package com.velvito.android.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.velvito.android.bean.ShadowLayer;

import app.download.IconShape;
import app.download.ImageTransform;
import app.download.LayoutBounds;

public class ShapeMatrixDrawable extends Drawable{
	
	private final Paint mPaint;
	private final ImageTransform mMatrix;
	private int mColor = Color.WHITE;
	private int mAlpha = 255;
	private ShadowLayer mFluorescence = null;
	private float mPadding=0;
	private final IconShape mShape;
	private final LayoutBounds mArea;
	public ShapeMatrixDrawable(IconShape shape) {
		// The shape supplies both the intrinsic size and the path, so a null shape is rejected
		// here rather than failing later at draw time.
		if(shape==null){
			throw new NullPointerException("shape can not be null");
		}
		mShape=shape;
		mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mColor);
        mArea=new LayoutBounds();
        mMatrix = new ImageTransform();
        mMatrix.setScaleType(ImageView.ScaleType.FIT_XY);
        // The source size is the shape's width and height, read through the intrinsic-size
        // overrides below.
        mMatrix.setSize(getIntrinsicWidth(), getIntrinsicHeight());
	}
	public void setColor(int color) {
        this.mColor = color;
        invalidateSelf();
    }
	public void setStyle(Paint.Style style){
		mPaint.setStyle(style);
	}
	public void setPadding(float padding){
		this.mPadding=padding;
		invalidateSelf();
	}
	public void setFluorescence(ShadowLayer fluorescence) {
		this.mFluorescence = fluorescence;
		invalidateSelf();
	}
	@Override
	public void draw(Canvas canvas) {
		final int width = getIntrinsicWidth();
		final int height = getIntrinsicHeight();
		// A shape with zero or negative width or height draws nothing.
		if(width<=0||height<=0){
			return ;
		}
		final Rect bounds = getBounds();
		final LayoutBounds area = mArea;
		// The same padding is applied to all four sides, truncated to int; 3.7 becomes 3.
		area.left = (int)mPadding;
		area.right = (int)mPadding;
		area.top = (int)mPadding;
		area.bottom = (int)mPadding;
		area.width = bounds.width();
		area.height = bounds.height();
		mMatrix.applyLayout(area);
		int count = canvas.save();
		// Canvas.setMatrix replaces the current matrix instead of concatenating with it;
		// restoreToCount puts the previous matrix back afterwards.
		canvas.setMatrix(mMatrix.getMatrix());
		final ShadowLayer layer = mFluorescence;
		final int color = mColor;
		final Paint paint =mPaint;
		paint.setColor(color);
		// The colour's own alpha is combined with mAlpha: colour alpha 200 with mAlpha 128 gives
		// 200*128/255 = 100.
		paint.setAlpha(Color.alpha(color) * mAlpha / 255);
		if(layer!=null){
			paint.setShadowLayer(layer.radius, layer.dx, layer.dy, layer.color);
		} else {
			// With no fluorescence, the shadow radius is set to zero, which clears any shadow left
			// on the shared paint by an earlier draw.
			paint.setShadowLayer(0, 0, 0,color);
		}
		canvas.drawPath(mShape.getPath(), paint);
		canvas.restoreToCount(count);
	}
	@Override
	public void setAlpha(int alpha) {
		// The value is stored for draw, which rewrites the paint alpha on every pass; no
		// invalidate is issued here.
		mAlpha = alpha;
		mPaint.setAlpha(alpha);
		
	}
	@Override
	public int getIntrinsicWidth() {
		return mShape.getWidth();
	}
	@Override
	public int getIntrinsicHeight() {
		return mShape.getHeight();
	}
	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}
	@Override
	public void setColorFilter(ColorFilter cf) {
		
	}

}

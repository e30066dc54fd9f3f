/*
 * Paints a bitmap's shape in a single solid color. The color is filled over the destination
 * rectangle, and the bitmap is then drawn with DST_IN, which keeps the fill only where the bitmap
 * has alpha. onMeasure sizes the view to the bitmap plus padding, onLayout fits the bitmap into
 * the padded area centered at its aspect ratio, and onDraw uses that rectangle.
 */
package com.velvito.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.download.BitmapUtils;

public class ColorfulImageView extends View {

	private Bitmap image;

	private Rect srcRect = new Rect();
	private RectF dstRect = new RectF();

	private Paint colorPaint = new Paint();
	private Paint maskPaint;

	private int color = 0xffffffff;

	public ColorfulImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ColorfulImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		maskPaint = new Paint();
		// DST_IN keeps the destination, here the color fill, scaled by the source bitmap's alpha,
		// and discards the source's own colors.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// Bitmap filtering is off, so the scaled mask is sampled without smoothing.
		maskPaint.setFilterBitmap(false);
	}

	public void setImageResource(final int resid) {
		setImageBitmap(BitmapFactory.decodeResource(getResources(), resid));
	}

	public void setImageBitmap(final Bitmap bitmap) {
		image = bitmap;
		// srcRect always covers the whole bitmap; dstRect is recomputed only in onLayout, hence
		// the layout request.
		srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		requestLayout();
		postInvalidate();
	}

	public Bitmap getImageBitmap() {
		return image;
	}

	public void setColor(final int color) {
		this.color = color;
		postInvalidate();
	}

	public int getColor() {
		return color;
	}
	/*
	 * (non-Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		int height;

		// Measure Width
		if (widthMode == MeasureSpec.EXACTLY) {
			// Must be this size
			width = widthSize;
		} else {
			// Wrap content: the bitmap width plus padding, clipped to the spec size under AT_MOST
			// and left unclipped when UNSPECIFIED.
			width = getPaddingLeft() + getPaddingRight();
			if (image != null) {
				width += image.getWidth();
			}
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}

		// Measure Height
		if (heightMode == MeasureSpec.EXACTLY) {
			// Must be this size
			height = heightSize;
		} else {
			// Be whatever you want
			height = getPaddingTop() + getPaddingBottom();
			if (image != null) {
				height += image.getHeight();
			}
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}

		setMeasuredDimension(width, height);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		final Bitmap image = this.image;
		if (BitmapUtils.isValid(image)) {
			final RectF dstRect = this.dstRect;
			final float viewWidth = right - left - getPaddingLeft() - getPaddingRight();
			final float viewHeight = bottom - top - getPaddingTop() - getPaddingBottom();
			final float imgWidth = image.getWidth();
			final float imgHeight = image.getHeight();
			final float viewRatio = viewWidth / viewHeight;
			final float scaleRatio = imgWidth / imgHeight;
			// Aspect fit: the image fills the limiting dimension and gets equal margins on the
			// other. Example: content 200 by 100 with a 50 by 50 image gives viewRatio 2 > 1, so
			// myWidth = 100, colSpace = 50, and dstRect spans x 50 to 150 past the left padding
			// over the full height.
			if (viewRatio > scaleRatio) {
				final float myWidth = viewHeight * imgWidth / imgHeight;
				final float colSpace = (viewWidth - myWidth) / 2;
				dstRect.set(getPaddingLeft() + colSpace, getPaddingTop(), getWidth() - getPaddingRight() - colSpace, getHeight() - getPaddingBottom());
			} else {
				// Otherwise the image fills the width and is centered vertically.
				final float myHeight = viewWidth * imgHeight / imgWidth;
				final float colSpace = (viewHeight - myHeight) / 2;
				dstRect.set(getPaddingLeft(), getPaddingTop() + colSpace, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom() - colSpace);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		final Bitmap image = this.image;
		if (BitmapUtils.isValid(image)) {
			// The offscreen layer makes DST_IN blend only with this view's own fill, not with what
			// is already drawn beneath; restoreToCount composites the result back.
			final int layer = canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 255, Canvas.ALL_SAVE_FLAG);
			final Paint colorPaint = this.colorPaint;
			colorPaint.setColor(color);
			canvas.drawRect(dstRect, colorPaint);
			canvas.drawBitmap(image, srcRect, dstRect, maskPaint);
			canvas.restoreToCount(layer);
		}
	}

}

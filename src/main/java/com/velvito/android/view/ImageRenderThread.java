/*
 * Renders a bitmap as the content of the editable view. It reports the bitmap's size and draws it
 * through a matrix with bitmap filtering on; an invalid or absent bitmap gives zero size and no
 * content.
 */
package com.velvito.android.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import app.download.BitmapUtils;

public class ImageRenderThread extends AbsShapeEditRenderThread {
	private Bitmap bitmap;
	private Paint paint = new Paint();
	public ImageRenderThread(SurfaceHolder holder) {
		super(holder);
		setInitInside(false);
		holder.setFormat(PixelFormat.TRANSLUCENT);
		this.paint.setFilterBitmap(true);
	}
	
	public void setImageBitmap(final Bitmap bmp) {
		this.bitmap = bmp;
		resetView();
	}

	protected float getContentWidth() {
		return BitmapUtils.isValid(this.bitmap) ? this.bitmap.getWidth() : 0;
	}
	protected float getContentHeight() {
		return BitmapUtils.isValid(this.bitmap) ? this.bitmap.getHeight() : 0;
	}
	protected final boolean hasContent() {
		return BitmapUtils.isValid(this.bitmap);
	}

	protected final void drawContentBitmap(Canvas canvas, Matrix matrix) {
		// Reading the field once means the validity check and the draw use the same bitmap even if
		// setImageBitmap replaces it in the meantime.
		final Bitmap bmp = this.bitmap;
		if (BitmapUtils.isValid(bmp)) {
			canvas.drawBitmap(bmp, matrix, this.paint);
		}
	}
}

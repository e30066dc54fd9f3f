/*
 * Draws one bitmap through an ImageTransform that holds its size, scale, offset, scale type and
 * rotation. Each setter updates the transform and calls invalidateCache from DrawingCacheView. On
 * draw, the view's size and padding are copied into a reused LayoutBounds, the transform lays out
 * its matrix for them, and the bitmap is drawn with a filtering paint that carries the image
 * alpha.
 */
package com.velvito.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velvito.android.graphics.drawable.FastBitmapDrawable;
import com.velvito.android.utils.view.DeltaPoint;

import app.download.BitmapUtils;
import app.download.ImageTransform;
import app.download.LayoutBounds;

public class RotateImageView extends DrawingCacheView {
	private final Paint paint;
	private final LayoutBounds viewBounds;
	private final ImageTransform imageMatrix;
	
	private Bitmap image;
	
	private int imageAlpha;
	
	public RotateImageView(Context context) {
		super(context);
		paint = new Paint();
		viewBounds = new LayoutBounds();
		imageMatrix = new ImageTransform();
		initPaint2();
	}
	
	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		viewBounds = new LayoutBounds();
		imageMatrix = new ImageTransform();
		initPaint2();
	}
	
	public RotateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		viewBounds = new LayoutBounds();
		imageMatrix = new ImageTransform();
		initPaint2();
	}
	
	private void initPaint2() {
		// imageAlpha starts at the paint's own alpha, so setImageAlpha can skip values that change
		// nothing.
		imageAlpha = paint.getAlpha();
		paint.setFilterBitmap(true);
	}
	
	public void setImageAlpha(int alpha) {
		// Equal alphas return early, leaving the cache as it is.
		if (this.imageAlpha != alpha) {
			this.imageAlpha = alpha;
			paint.setAlpha(alpha);
			invalidateCache();
		}
	}
	
	public void setPosition(DeltaPoint point) {
        this.imageMatrix.setOffset(point);
        invalidateCache();
	}
	
	public void translate(float offsetX, float offsetY) {
        this.imageMatrix.setOffsetXY(offsetX, offsetY);
        invalidateCache();
	}
	
	public DeltaPoint getPosition() {
		return this.imageMatrix.getOffset();
	}
	
	public void setScale(float scale) {
		this.imageMatrix.setScale(scale);
		invalidateCache();
	}
	
	public float getScale() {
		return this.imageMatrix.getScale();
	}

	/** Drops the user's zoom and move: scale 1, image centred. */
	public void reset() {
		this.imageMatrix.setScale(1f);
		this.imageMatrix.setOffsetXY(0.5f, 0.5f);
		invalidateCache();
	}
	
	public void setImage(Bitmap bitmap) {
		this.image = bitmap;
		if (bitmap != null) {
			imageMatrix.setSize(bitmap.getWidth(), bitmap.getHeight());
		} else {
			// A -1 by -1 size is what the transform receives when there is no image.
			imageMatrix.setSize(-1, -1);
		}
		
		invalidateCache();
	}

    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            // The drawable is cast to FastBitmapDrawable, so any other type throws
            // ClassCastException; a null drawable leaves the current image unchanged.
            FastBitmapDrawable bitmapDrawable = (FastBitmapDrawable)drawable;
            if (bitmapDrawable != null) {
                image = bitmapDrawable.getBitmap();
                if (image != null) {
                    getRotateImageMatrix().setSize(image.getWidth(), image.getHeight());
                } else {
                    getRotateImageMatrix().setSize(-1, -1);
                }

                invalidateCache();
            }
        }
    }
	
	public Bitmap getImage() {
		return image;
	}
	
	public ImageView.ScaleType getScaleType() {
		return imageMatrix.getScaleType();
	}
	
	public void setScaleType(ImageView.ScaleType type) {
		imageMatrix.setScaleType(type);
		
		invalidateCache();
	}
	
	public void setRotateType(RotateType type) {
		imageMatrix.setRotation(type);
		
		invalidateCache();
	}
	
	public ImageTransform copyRotateImageMatrix() {
		// Returns a new ImageTransform built from the current one, so a caller never gets this
		// view's own field.
		return new ImageTransform(imageMatrix);
	}
	
	protected ImageTransform getRotateImageMatrix() {
		return imageMatrix;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if (canvas == null) {
			return ;
		}
		// draw image
		Bitmap image = this.image;
		
		// Drawing is skipped when BitmapUtils.isValid rejects the bitmap.
		if (!BitmapUtils.isValid(image)) {
			return ;
		}
		
		LayoutBounds viewBounds = this.viewBounds;
		// The bounds object is refilled each frame and never reallocated.
		fillViewBounds(viewBounds);
		
		ImageTransform matrix = this.imageMatrix;
		matrix.applyLayout(viewBounds);
		
		canvas.drawBitmap(image, matrix.getMatrix(), paint);
		
	}
	
	private void fillViewBounds(LayoutBounds bounds) {
		bounds.width = this.getWidth();
		bounds.height = this.getHeight();
		bounds.left = this.getPaddingLeft();
		bounds.top = this.getPaddingTop();
		// Right and bottom hold padding amounts, not edge coordinates.
		bounds.right = this.getPaddingRight();
		bounds.bottom = this.getPaddingBottom();
	}

}

/*
 * Draws a square centred in the bounds whose side is the shorter bound times the scale. A valid
 * bitmap is stretched to fill that square. Without one, and with rect-key drawing enabled, it
 * draws a translucent rounded square, a dashed white border and a white shape on top; with
 * rect-key drawing disabled it draws nothing. The reused rects and paint are set afresh inside
 * each draw, and press-state changes trigger a redraw.
 */
package com.velvito.android.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.velvito.android.utils.view.ViewUtils;

import app.download.BitmapUtils;
import app.download.IconShape;

public class IconPinKeyDrawable extends Drawable {

	private final Paint mPaint = new Paint();
	private final Paint mBitmapPaint = new Paint();
	// prevent alloc
	private final Rect mRect = new Rect();
	private final Rect mImageRect = new Rect();
	private final RectF mRectF = new RectF();
	private Bitmap mImage;
	/**
	 * Created with a white fill and sized to the square in each draw that takes the rect-key
	 * branch.
	 */
	private final ShapeDrawable mShapeDrawable;
	/**
	 * Dashes are 4 px on and 4 px off with phase 1, in raw pixels not scaled by density.
	 */
	private PathEffect mPathEffect = new DashPathEffect(new float[] { 4, 4, },
			1);
	private int mColor = Color.RED;
	private float mStokeWidth = 2;
	private float mScale = 1;
	private boolean isPressed = false;
	/**
	 * Display density, used to turn the corner radius and the border width into dp-based sizes.
	 */
	private final float mDensity ;
	private boolean drawRectKey = false;
	public IconPinKeyDrawable(final Resources res,final IconShape shape) {
		mShapeDrawable = new ShapeDrawable(shape);
		mShapeDrawable.setStyle(Style.FILL);
		mShapeDrawable.setColor(Color.WHITE);
		mPaint.setAntiAlias(true);
		mBitmapPaint.setAntiAlias(true);
		mBitmapPaint.setFilterBitmap(true);
		final DisplayMetrics dm = res.getDisplayMetrics();
		mDensity = dm.density;
	}

	public void setDrawRectKey(boolean enable) {
		this.drawRectKey = enable;
		invalidateSelf();
	}

	public void setImage(final Bitmap bitmap) {
		// A previous bitmap other than the new one goes to BitmapUtils.recycle before the new one is stored.
		if (mImage != bitmap) {
			BitmapUtils.recycle(mImage);
		}
		mImage = bitmap;
		invalidateSelf();
	}
	
	public void setScale(final float scale) {
		this.mScale = scale;
		invalidateSelf();
	}
	
	public void setStrokeWidth(final float width) {
		this.mStokeWidth = width;
		invalidateSelf();
	}
	
	public float getStrokeWidth() {
		return this.mStokeWidth;
	}
	
	public void setColor(final int color) {
		this.mColor = color;
		invalidateSelf();
	}
	
	public int getColor() {
		return this.mColor;
	}

	@Override
	public void draw(Canvas canvas) {
		ViewUtils.closeHardWare(this);
		final Rect rect = mRect;
		final Rect imageRect = mImageRect;
		final Rect bounds = getBounds();
		final int width = bounds.width();
		final int height = bounds.height();
		// Example: bounds of 100x60 with scale 0.8 give max 60, drawWidth 48, tx (100-48)>>1 = 26
		// and ty 6. A scale above 1 makes tx or ty negative, and the square overflows the bounds.
		final int max = width > height ? height : width;
		final int drawWidth =(int) ( max * mScale);
		rect.set(0, 0, drawWidth, drawWidth);
		final int tx = (width - drawWidth) >> 1;
		final int ty = (height - drawWidth) >> 1;
		final int saveRestore = canvas.save();
		// Translating lets the square and the shape use rects at the origin; the restore at the
		// end undoes it.
		canvas.translate(tx, ty);
		final Bitmap image = mImage;
		if (BitmapUtils.isValid(image)) {
			imageRect.set(0, 0, image.getWidth(), image.getHeight());
			// The whole bitmap is scaled into the square, ignoring its aspect ratio.
			canvas.drawBitmap(image, imageRect, rect, mBitmapPaint);
		} else {
			if(drawRectKey) {
				final RectF rectf = mRectF;
				// The corner radius is 10 dp scaled with the square, so it keeps its proportion as
				// the scale changes.
				final float radius = 10 * mDensity * mScale;
				rectf.set(rect.left, rect.top, rect.right, rect.bottom);
				mPaint.setColor(0x3f000000);
				mPaint.setStyle(Style.FILL);
				canvas.drawRoundRect(rectf,radius, radius, mPaint);

				final float stroke = 1 * mDensity;
				// Insetting by half of the 1 dp stroke keeps the dashed border fully inside the
				// square.
				final float half = stroke / 2f;
				mPaint.setColor(Color.WHITE);
				mPaint.setStrokeWidth(stroke);
				mPaint.setStyle(Style.STROKE);
				mPaint.setPathEffect(mPathEffect);
				rectf.set(rect.left + half, rect.top + half, rect.right - half,
						rect.bottom - half);
				canvas.drawRoundRect(rectf, radius, radius, mPaint);
				mShapeDrawable.setBounds(rect);
				mShapeDrawable.draw(canvas);
			}
		}
		canvas.restoreToCount(saveRestore);
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
		mBitmapPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public int getAlpha() {
		return mPaint.getAlpha();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// nothing
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public boolean isStateful() {
		return true;
	}

	@Override
	protected boolean onStateChange(int[] state) {
		if (state != null) {
			for (int s : state) {
				if (s == android.R.attr.state_pressed) {
					return setPressed(true);
				}
			}
		}
		return setPressed(false);
	}

	private boolean setPressed(boolean isPressed) {
		if (this.isPressed != isPressed) {
			this.isPressed = isPressed;
			invalidateSelf();
			return true;
		}
		return false;
	}
}

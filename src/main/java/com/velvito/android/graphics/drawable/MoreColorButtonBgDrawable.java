/*
 * Draws a button background as a rounded rectangle filled with a horizontal six-colour gradient,
 * darkened by a translucent black overlay while pressed. The gradient is rebuilt whenever the
 * bounds change, and the press flag is updated from the drawable state.
 */
package com.velvito.android.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class MoreColorButtonBgDrawable extends Drawable {
	private Paint mPaint = new Paint();;
	private Paint mCoverPaint = new Paint();
	private RectF mRect = new RectF();
	private boolean isPressed = false;

	public MoreColorButtonBgDrawable() {
		mPaint.setAntiAlias(true);
		mCoverPaint.setAntiAlias(true);
		mCoverPaint.setColor(0x3f000000);
	}

	@Override
	public void draw(Canvas canvas) {
		final RectF rect = mRect;
		final Paint paint = mPaint;
		rect.set(getBounds());
		// The corner radius is a quarter of the height, so a button 40 px tall gets 10 px corners.
		float r = rect.height() / 4f;
		canvas.drawRoundRect(rect, r, r, paint);
		if (isPressed) {
			canvas.drawRoundRect(rect, r, r, mCoverPaint);
		}
	}

	@Override
	public void setAlpha(int alpha) {
	}
	

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// The gradient spans x = 0 to the bounds width, with evenly spaced stops every 0.2, and
		// mirrors beyond that range.
		LinearGradient linearGradient = new LinearGradient(0f, 0f,
				bounds.width(), 0f, new int[] { 0xffff0000, 0xfffffc00,
						0xff01b439, 0xff00eaff, 0xff000390, 0xffff00c6 }, new float[] {
						0f, 0.2f, 0.4f, 0.6f, 0.8f, 1f }, Shader.TileMode.MIRROR);
		mPaint.setShader(linearGradient);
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

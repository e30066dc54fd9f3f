/*
 * Draws a rounded rectangle filled with a horizontal multi-colour gradient and, while its state
 * includes pressed, a translucent black layer over the same shape. onBoundsChange rebuilds the
 * gradient to span the current width; onStateChange sets the pressed flag and asks for a redraw.
 */
package app.download;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class PressableRoundRectDrawable extends Drawable {
	private Paint fillPaint = new Paint();
	private Paint pressedPaint = new Paint();
	private RectF bounds = new RectF();
	private boolean pressed = false;

	public PressableRoundRectDrawable() {
		fillPaint.setAntiAlias(true);
		pressedPaint.setAntiAlias(true);
		pressedPaint.setColor(0x3f000000);
	}

	@Override
	public void draw(Canvas canvas) {
		// The bounds RectF field is reused on each draw rather than allocated.
		RectF bounds = this.bounds;
		Paint fillPaint = this.fillPaint;

		bounds.set(getBounds());

		// Corner radius is a quarter of the height: bounds 40 px tall give a radius of 10.
		float radius = bounds.height() / 4;
		canvas.drawRoundRect(bounds, radius, radius, fillPaint);

		if (pressed) {
			canvas.drawRoundRect(bounds, radius, radius, this.pressedPaint);
		}
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);

		// Six stops in equal 0.2 steps spread the colours from x = 0 to the full width; MIRROR
		// reflects the gradient beyond that span.
		Shader shader = new LinearGradient(0, 0, bounds.width(), 0,
				new int[] { 0xffff0000, 0xfffffc00, 0xff01b439, 0xff00eaff,
						0xff000390, 0xffff00c6 }, new float[] { 0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f },
				Shader.TileMode.MIRROR);

		fillPaint.setShader(shader);
	}

	/**
	 * Alpha and colour filter requests are ignored and leave the drawing unchanged.
	 */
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

	/**
	 * Returning true makes the framework deliver state changes to onStateChange.
	 */
	@Override
	public boolean isStateful() {
		return true;
	}

	@Override
	protected boolean onStateChange(int[] state) {
		// Any pressed entry in the state set counts as pressed; a null or pressed-free set clears
		// it.
		if (state != null) {
			for (int value : state) {
				if (value == android.R.attr.state_pressed) {
					return setPressed(true);
				}
			}
		}

		return setPressed(false);
	}

	/**
	 * Returns true only when the flag actually flips, which is also when a redraw is requested;
	 * repeating the same value does nothing.
	 */
	private boolean setPressed(boolean pressed) {
		boolean changed = false;

		if (this.pressed != pressed) {
			changed = true;
			this.pressed = pressed;

			invalidateSelf();
		}

		return changed;
	}
}

/*
 * Positions TextDrawable's content inside the bounds by gravity, translating the canvas by a
 * precomputed offset before the parent draws. The offset is recomputed when the gravity changes
 * and after the parent measures its content.
 */
package com.velvito.android.graphics.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;

public class GravityTextDrawable extends TextDrawable {
	private float mOffsetX = 0f;
	private float mOffsetY = 0f;
	private int mGravity = Gravity.LEFT | Gravity.TOP;

	public  GravityTextDrawable(
			final Context context) {
		super(context);
	}

	public int getGravity() {
		return mGravity;
	}

	public void setGravity(final int gravity) {
		this.mGravity = gravity;
		updateOffset();
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		// Restoring to the saved count keeps the translation from leaking into later drawing.
		final int saveRestore = canvas.save();
		canvas.translate(mOffsetX, mOffsetY);
		super.draw(canvas);
		canvas.restoreToCount(saveRestore);
	}

	@Override
	protected void onMeasureContent() {
		super.onMeasureContent();
		updateOffset();
	}

	/**
	 * Offsets compare the bounds with the intrinsic size: a width of 200 with an intrinsic width
	 * of 80 gives 120 for RIGHT and 60 for CENTER_HORIZONTAL. Content larger than the bounds gives
	 * negative offsets, and gravity values matching no case leave 0.
	 */
	private void updateOffset() {
		final int gravity = mGravity;
		final Rect bounds = getBounds();
		final int height = getIntrinsicHeight();
		final int width = getIntrinsicWidth();
		final int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
		final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

		float offsetX = 0f;
		float offsetY = 0f;

		switch (horizontalGravity) {
		case Gravity.LEFT:
			offsetX = 0f;
			break;
		case Gravity.RIGHT:
			offsetX = bounds.width() - width;
			break;
		case Gravity.CENTER_HORIZONTAL:
			offsetX = (bounds.width() - width) / 2f;
			break;

		default:
			break;
		}

		switch (verticalGravity) {
		case Gravity.TOP:
			offsetY = 0f;
			break;
		case Gravity.CENTER_VERTICAL:
			offsetY = (bounds.height() - height) / 2f;
			break;
		case Gravity.BOTTOM:
			offsetY = bounds.height() - height;
			break;
		}
		this.mOffsetX = offsetX;
		this.mOffsetY = offsetY;
	}

}

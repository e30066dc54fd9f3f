/*
 * Draws a selection frame as three strokes of one rectangle inset 2dp from the bounds: a wide,
 * faint band with a shadow, a narrower dark line with a shadow, and a white line on top. A message
 * dispatcher on the main looper wraps an InvalidateHandler, so any message sent through it
 * invalidates this drawable on the main thread.
 */
package com.velvito.android.graphics.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.download.AppUtils;
import app.download.HandlerFactory;
import app.download.MessageDispatcher;

public class SelectedBackgroundDrawable extends Drawable {

	private Context context;

	private Path mPath;
	private Paint mPaint = new Paint();
	private int mPhase1 = 0;
	private int mPhase2 = 4;
	private PathEffect[] mPathEffects = new PathEffect[8];
	/**
	 * The handler is created together with the drawable and holds a reference back to this
	 * instance.
	 */
	private MessageDispatcher mSender = HandlerFactory.createOnMainLooper(new InvalidateHandler(this));
	private RectF mRect = new RectF();

	public SelectedBackgroundDrawable(Context context) {
		this.context = context;
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	private void initPathEffects() {
		final int length = mPathEffects.length;
		for (int i = 0; i < length; i++) {
			mPathEffects[i] = new DashPathEffect(new float[] { 4, 4 }, i);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		final RectF rect = mRect;
		// A new Path is built on every draw from the current bounds, so a bounds change needs no
		// separate handling.
		mPath = new Path();
		final Rect bounds = getBounds();
		// Each side is inset 2dp. Strokes are centred on this rectangle, so the 5dp band reaches
		// 2.5dp to either side of it.
		rect.set(bounds.left + AppUtils.dpToPx(2, context), bounds.top
				+ AppUtils.dpToPx(2, context),
				bounds.right - AppUtils.dpToPx(2, context), bounds.bottom
						- AppUtils.dpToPx(2, context));
		mPath.addRect(rect, Path.Direction.CCW);

		// First pass: a 5dp stroke of black at alpha 0x33 with a 2dp blur shadow in the same
		// colour.
		mPaint.setColor(0x33000000);
		mPaint.setStrokeWidth(AppUtils.dpToPx(5, context));
		mPaint.setShadowLayer(AppUtils.dpToPx(2, context), 0, 0, 0x33000000);
		canvas.drawPath(mPath, mPaint);

		// Second pass: a 2dp stroke of black at alpha 0xCC with a 2dp shadow of that colour, drawn
		// over the faint band.
		mPaint.setShadowLayer(AppUtils.dpToPx(2, context), 0, 0, 0xCC000000);
		mPaint.setColor(0xCC000000);
		mPaint.setStrokeWidth(AppUtils.dpToPx(2, context));
		canvas.drawPath(mPath, mPaint);

		// The shadow is cleared before the white pass so the top line has no blur; it keeps the
		// 2dp width set for the dark pass.
		mPaint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
		mPaint.setColor(Color.WHITE);
		canvas.drawPath(mPath, mPaint);
	}

	private void drawFrame(Canvas canvas, Path path, int phaseIndex, int strokeColor) {
		mPaint.setColor(strokeColor);
		mPaint.setPathEffect(mPathEffects[phaseIndex]);
		canvas.drawPath(path, mPaint);
	}

	private void updatePhase() {
		mPhase1++;
		if (mPhase1 >= 8) {
			mPhase1 = 0;
		}
		mPhase2++;
		if (mPhase2 >= 8) {
			mPhase2 = 0;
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
		return 0;
	}

}

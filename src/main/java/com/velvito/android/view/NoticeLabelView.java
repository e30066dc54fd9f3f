/*
 * Text label that paints a filled rounded rectangle behind its centred text. The corner radius is
 * recomputed whenever the view size or text size changes, so a single line gets fully rounded
 * ends.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class NoticeLabelView extends TextView {
	private float cornerRadius = 0;
	private RectF bounds = new RectF();
	private Paint paint = new Paint();

	public NoticeLabelView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public NoticeLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public NoticeLabelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		// Defaults to the edit_text_bg colour; the styled attribute at index 0 overrides it when
		// present.
		int backgroundColor = getResources().getColor(R.color.edit_text_bg);
		if (attrs != null) {
			final TypedArray array = context.obtainStyledAttributes(attrs, com.velvito.android.theme.R.styleable.NoticeLabelView);
			if (array != null) {
				backgroundColor = array.getColor(0, backgroundColor);
				array.recycle();
			}
		}
		paint = new Paint();
		paint.setColor(backgroundColor);
		paint.setAntiAlias(true);
		setGravity(Gravity.CENTER);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateCornerRadius();
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		updateCornerRadius();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		updateCornerRadius();
	}

	@Override
	public void draw(Canvas canvas) {
		// The background is painted before super.draw, so the text lands on top of it.
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
		super.draw(canvas);
	}

	private void updateCornerRadius() {
		final int lineCount = getLineCount();
		// getLineCount can be 0 before layout, so the divisor is never below 1.
		final float lines = (float) (lineCount > 1 ? lineCount : 1);
		bounds.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
		// Half the height divided by the line count: a height of 60 with one line gives 30, which
		// makes pill-shaped ends, and three lines give 10.
		cornerRadius = (((float) getHeight())/2.0f)/lines;
	}
}

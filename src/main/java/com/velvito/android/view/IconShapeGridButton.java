/*
 * An image button that keeps its own checked flag and, while checked, draws a translucent fill and
 * an outline over the whole view, on top of its normal image. onSizeChanged rebuilds the outline
 * path from the view size. initPaints sets both paints from the same frame color and width
 * resources. setChecked and toggle store the flag and request a redraw, and onDraw then decides
 * whether to paint the border.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageButton;

import com.velvito.android.icons.R;

public class IconShapeGridButton extends ImageButton implements Checkable {

	private boolean checked;
	private final Path path = new Path();
	private final Paint strokePaint = new Paint();
	private final Paint fillPaint = new Paint();

	public IconShapeGridButton(Context context) {
		super(context);
		initPaints();
	}

	public IconShapeGridButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public IconShapeGridButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	private void initPaints() {
		final Resources res = getResources();
		// frame paint
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(res
				.getColor(R.color.shape_selector_botton_frame_color));
		strokePaint.setStrokeWidth(res
				.getDimension(R.dimen.shape_selector_botton_frame_width));

		// fill paint
		fillPaint.setStyle(Paint.Style.FILL);
		// Masking with 0x3FFFFFFF keeps the color channels and clears the top two alpha bits, so
		// an opaque frame color with alpha 0xFF ends up with alpha 0x3F, about a quarter opaque.
		fillPaint.setColor(0x3FFFFFFF & res
				.getColor(R.color.shape_selector_botton_frame_color));
		fillPaint.setStrokeWidth(res
				.getDimension(R.dimen.shape_selector_botton_frame_width));
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		// postInvalidate queues the redraw through the message loop, so it can be called from a
		// thread other than the UI thread.
		postInvalidate();
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Update the boundaries of the rectangle
		Path p = path;
		// rewind empties the previous rectangle, so a resize replaces the outline instead of
		// adding a second one.
		p.rewind();
		p.moveTo(0, 0);
		p.lineTo(w, 0);
		p.lineTo(w, h);
		p.lineTo(0, h);
		p.lineTo(0, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (checked) {
			drawBorder(canvas);
		}
	}

	private void drawBorder(Canvas canvas) {
		// The fill is drawn first so the stroke stays visible on top of it.
		canvas.drawPath(path, fillPaint);
		canvas.drawPath(path, strokePaint);
	}

}

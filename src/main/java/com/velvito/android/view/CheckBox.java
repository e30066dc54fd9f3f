/*
 * Draws a text label to the right of the ImageCheckBox content and widens the measured size to fit
 * it. The label, its size and its color come from standard TextView attributes or from the
 * setters. applyAttributes runs after each super constructor and creates textPaint, which
 * measurement and drawing then use.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;

public class CheckBox extends ImageCheckBox {

	private String text;

	private TextPaint textPaint;

	public CheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

	public CheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public CheckBox(Context context) {
		super(context);
		applyAttributes(context, null);
	}

	/**
	 * @Description: Sets the label.
	 * @param resid
	 */
	public void setText(final int resid) {
		// Resolves the string resource and delegates, so both setters share the layout request.
		setText(getResources().getString(resid));
	}

	/**
	 * @Description: Sets the label.
	 * @param text
	 */
	public void setText(final String text) {
		this.text = text;
		// The text changes the measured width, so a new layout pass is requested rather than only
		// a redraw.
		requestLayout();
	}

	/**
	 * @Description: Sets the label size.
	 * @param size
	 */
	public void setTextSize(final float size) {
		textPaint.setTextSize(size);
		requestLayout();
	}

	/**
	 * @Description: Sets the label text color.
	 * @param color
	 */
	public void setTextColor(final int color) {
		textPaint.setColor(color);
		// Color does not affect size, so only a redraw is posted.
		postInvalidate();
	}

	private void applyAttributes(final Context context, final AttributeSet attrs) {
		textPaint = new TextPaint();
		// Defaults are set first so each TypedArray getter below falls back to them when its
		// attribute is absent.
		textPaint.setColor(0xffffffff);
		textPaint.setTextSize(getResources().getDimension(R.dimen.default_checkbox_text_size));
		textPaint.setAntiAlias(true);
		if (null != attrs) {
			final TypedArray a = context.obtainStyledAttributes(attrs, com.android.internal.R.styleable.TextView);
			// Positional indexes into the TextView styleable are read into the label, the paint
			// color and the paint size.
			text = a.getString(18);
			textPaint.setColor(a.getColor(5, textPaint.getColor()));
			textPaint.setTextSize(a.getDimension(2, textPaint.getTextSize()));
			a.recycle();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.velvito.android.view.ImageCheckBox#measureWidth(int, int)
	 */
	@Override
	protected int measureWidth(final int widthMeasureSpec, final int specWidth) {
		int width = super.measureWidth(widthMeasureSpec, specWidth);
		if (null != text)
			width += textPaint.measureText(text) + textPaint.getTextSize() / 3;
		return width;
	}

	/*
	 * (non-Javadoc)
	 * @see com.velvito.android.view.ImageCheckBox#measureHeight(int, int)
	 */
	@Override
	protected int measureHeight(final int widthMeasureSpec, final int specHeight) {
		int height = super.measureHeight(widthMeasureSpec, specHeight);
		// Keeps the view at least as tall as the text size, even when the image is shorter.
		if (height < textPaint.getTextSize())
			height = (int) textPaint.getTextSize();
		return height;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (null != text) {
			final float textSize = textPaint.getTextSize();
			final int empheight = getHeight() - getPaddingTop() - getPaddingBottom();
			final int basey = getHeight() - getPaddingBottom();
			// The label starts one content height plus a third of the text size in from the left
			// padding, and its baseline is centered then raised by a sixth of the size. Example:
			// height 60, no padding, size 30 gives empheight 60, basey 60 and baseline 60 - 15 - 5
			// = 40.
			canvas.drawText(text, getPaddingLeft() + empheight + textSize / 3, basey - (empheight - textSize) / 2 - textSize / 6, textPaint);
		}
	}
}

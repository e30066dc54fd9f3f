/*
 * Renders a single string as the editable content, using a white antialiased paint and a soft
 * default shadow. Every change to the paint, and every build or draw of the text layout, happens
 * while holding textPaint. Each paint setter then calls wakeUp so that a new frame is drawn.
 * hasContent rebuilds the layout from the current text and paint on each call, and drawing uses
 * the layout from the last build.
 */
package com.velvito.android.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.view.SurfaceHolder;

import com.velvito.android.bean.ShadowLayer;

import unnamed.TextLayout;

public class TextRenderThread extends AbsAreaEditRenderThread {
	private String text;
	private TextLayout layout;
	private float baseTextSize;

	private final ShadowLayer defaultShadow = new ShadowLayer();
	private TextPaint textPaint = new TextPaint();
	private RectF contentRect = new RectF();

	public TextRenderThread(SurfaceHolder holder) {
		super(holder);
		holder.setFormat(PixelFormat.TRANSLUCENT);
		this.textPaint.setColor(Color.WHITE);
		this.textPaint.setAntiAlias(true);
		this.textPaint.setTextSize(50);
		this.defaultShadow.radius = 2F;
		this.defaultShadow.dx = 0F;
		this.defaultShadow.dy = 1F;
		this.defaultShadow.color = 0x3f000000;
		this.textPaint.setShadowLayer(
				this.defaultShadow.radius,
				this.defaultShadow.dx,
				this.defaultShadow.dy,
				this.defaultShadow.color
		);
	}
	public void setBaseTextSize(final float textSize) {
		this.baseTextSize = textSize;
	}
	public void setText(final String cs) {
		this.text = cs;
		resetView();
	}
	public void setTypeface(final Typeface typeface) {
		synchronized (this.textPaint) {
			this.textPaint.setTypeface(typeface);
		}
		wakeUp();
	}
	@Override
	protected float getContentWidth() {
		// Zero until hasContent has built a layout.
		return layout != null ? layout.contentWidth : 0;
	}
	@Override
	protected float getContentHeight() {
		return layout != null ? layout.getHeight() : 0;
	}
	public void setTextColor(final int color) {
		synchronized(this.textPaint) {
			this.textPaint.setColor(color);
		}
		wakeUp();
	}
	@Override
	protected final void drawContentBitmap(Canvas canvas, Matrix matrix) {
		canvas.save();
		// Concatenating keeps any transform already on the canvas, and save and restore stop the
		// matrix from affecting later drawing.
		canvas.concat(matrix);
		synchronized(this.textPaint) {
			layout.draw(canvas);
		}
		canvas.restore();
	}
	@Override
	protected final boolean hasContent() {
		if (this.text != null) {
			synchronized (this.textPaint) {
				// The layout width is the measured width of the whole string in the current paint.
				this.layout = new TextLayout(this.text, this.textPaint, (int) this.textPaint.measureText(this.text), Layout.Alignment.ALIGN_NORMAL);
				this.contentRect.set(0, 0, this.layout.contentWidth, this.layout.getHeight());
			}
			return true;
		} else {
			return false;
		}
	}
	public void setFluorescence(ShadowLayer shadow) {
		if (shadow != null) {
			synchronized (this.textPaint) {
				// The radius scales with the ratio of current to base text size, so radius 4 at
				// text size 50 with base 25 becomes 8. setBaseTextSize must be given a nonzero
				// size first, because baseTextSize is 0 until then.
				this.textPaint.setShadowLayer(shadow.radius * this.textPaint.getTextSize() / baseTextSize, shadow.dx, shadow.dy, shadow.color);
			}
			wakeUp();
		} else {
			this.centerContent();
		}
	}
	public final void centerContent() {
		synchronized (this.textPaint) {
			this.textPaint.setShadowLayer(this.defaultShadow.radius, this.defaultShadow.dx, this.defaultShadow.dy, this.defaultShadow.color);
		}
		wakeUp();
	}
}

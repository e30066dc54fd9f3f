/*
 * Draws a bar that shows two solid color blocks when idle and, while scrolling, a mirrored
 * gradient of the same two colors sliding sideways in a looping Scroller animation. The geometry
 * and the shader depend on the view size, so updates wait for the sized flag set in onSizeChanged,
 * which also starts any animation requested earlier. computeScroll feeds the scroller offset into
 * draw and starts a new scroll each time one finishes.
 */
package com.velvito.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.utils.view.IFluorescenceEffect;

import app.download.BatteryLineInterpolator;

public class ColorfulBatteryLineView extends View implements IFluorescenceEffect {

	private int leftColor = 0xff0000ff;
	private int rightColor = 0xffff0000;

	/**
	 * Horizontal translation taken from the scroller, running from 0 up to the view width in each
	 * cycle.
	 */
	private float scrollOffset;
	private Scroller scroller;

	private Paint gradientPaint, solidPaint;
	private RectF scrollRect, leftRect, rightRect;

	private boolean scrolling = false;

	/**
	 * Set by the first onSizeChanged; gradient and rectangle updates made before it are skipped
	 * and redone there.
	 */
	private boolean sized = false;

	// scale is for half screen width.
	// that is to say that "half screen" *(1 - widthScale) will blank to
	// transparent;
	private float widthScale = 1;

	public ColorfulBatteryLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollRect = new RectF();
		leftRect = new RectF();
		rightRect = new RectF();
		gradientPaint = new Paint();
		solidPaint = new Paint();
		init(context, attrs);
	}

	public ColorfulBatteryLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scrollRect = new RectF();
		leftRect = new RectF();
		rightRect = new RectF();
		gradientPaint = new Paint();
		solidPaint = new Paint();
		init(context, attrs);
	}

	public ColorfulBatteryLineView(Context context) {
		super(context);
		scrollRect = new RectF();
		leftRect = new RectF();
		rightRect = new RectF();
		gradientPaint = new Paint();
		solidPaint = new Paint();
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		// The scroller is paced by a BatteryLineInterpolator built with this view.
		this.scroller = new Scroller(context, new BatteryLineInterpolator(this));
	}

	public void setLeftColor(int leftColor) {
		this.leftColor = leftColor;
		updateGradient();
	}

	private void updateGradient() {
		if (sized) {
			final int w = getWidth();
			final int h = getHeight();
			// The gradient runs from the origin to (2w, h) with five stops alternating the two
			// colors, mirrored beyond its ends. It is rebuilt whenever a color or the size
			// changes.
			LinearGradient lGradient = new LinearGradient(0, 0, w * 2, h, new int[] { leftColor, rightColor, leftColor, rightColor, leftColor }, new float[] { 0, 0.25f,
					0.5f, 0.75f, 1 }, Shader.TileMode.MIRROR);
			gradientPaint.setShader(lGradient);
			postInvalidate();
		}
	}

	private void updateRects() {
		if (sized) {
			final int w = getWidth();
			final int h = getHeight();

			float halfw = w / 2f;

			// Blocks are centered at a quarter and three quarters of the width, and each extends a
			// quarter-width times widthScale on either side. Example: w = 400 gives centers 100
			// and 300. widthScale 0.5 gives a half width of 50, so leftRect runs 50 to 150 and
			// rightRect 250 to 350; a scale of 1 gives 0 to 200 and 200 to 400.
			float block = halfw / 2f;

			float middleCenterX = halfw - block;
			float endCenterX = halfw + block;

			float blockWidthHalf = block * widthScale;

			leftRect.set(middleCenterX - blockWidthHalf, 0, middleCenterX + blockWidthHalf, h);
			rightRect.set(endCenterX - blockWidthHalf, 0, endCenterX + blockWidthHalf, h);

			postInvalidate();
		}
	}

	public void setRightColor(int rightColor) {
		this.rightColor = rightColor;
		updateGradient();
	}

	public void setWidthScale(float widthScale) {
		this.widthScale = widthScale;
		updateRects();
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		sized = true;
		float halfw = w / 2f;
		// These halves are replaced straight away by updateRects, because sized is already true.
		leftRect.set(0, 0, halfw - 1, h);
		rightRect.set(halfw + 1, 0, w, h);
		// The scrolling rectangle spans from one width left of the view to its right edge, so
		// after a translation of up to w it still covers the visible area.
		scrollRect.set(0 - w, 0, w, h);
		updateGradient();
		updateRects();
		// Picks up a startScrolling call made before the view had a size.
		if (scrolling) {
			startScrollAnimation();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#computeScroll()
	 */
	@Override
	public void computeScroll() {
		super.computeScroll();
		if (scrolling) {
			if (scroller.computeScrollOffset()) {
				scrollOffset = scroller.getCurrX();
				postInvalidate();
			} else {
				// When a scroll finishes, a new one starts at offset 0, so the animation loops
				// until stopScrolling.
				startScrollAnimation();
				postInvalidate();
			}
		}
	}

	public void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			if (sized) {
				// Without a size, the start is deferred to onSizeChanged.
				startScrollAnimation();
			}
			postInvalidate();
		}
	}

	public void stopScrolling() {
		if (scrolling) {
			scrolling = false;
			// Stops the scroller; draw then shows the solid blocks again.
			scroller.abortAnimation();
			postInvalidate();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#draw(android.graphics.Canvas)
	 */
	@Override
	public void draw(Canvas canvas) {
		if (scrolling) {
			canvas.save();
			// Translating the canvas moves both the rectangle and its shader, so the gradient
			// slides with the offset.
			canvas.translate(scrollOffset, 0);
			canvas.drawRect(scrollRect, gradientPaint);
			canvas.restore();
		} else {
			Paint sPaint = solidPaint;
			sPaint.setColor(leftColor);
			canvas.drawRect(leftRect, sPaint);
			sPaint.setColor(rightColor);
			canvas.drawRect(rightRect, sPaint);
		}
	}

	private void startScrollAnimation() {
		scrollOffset = 0;
		// Each cycle moves from 0 to the current width over 2000 ms.
		scroller.startScroll(0, 0, getWidth(), 0, 2000);
	}

	@Override
	public void setFluorescence(ShadowLayer shadowLayer) {

	}

	@Override
	public void clearFluorescence() {

	}

}

/*
 * A TextView that paints, behind its text, an optional rounded-rectangle background and a green
 * rounded bar whose width is a percentage of the view width. The corner radius is half the height
 * of one text line and is recomputed whenever the size or text size changes. draw() paints the
 * background, builds the bar outline as a path, then lets TextView draw the text on top.
 */
package com.velvito.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ProgressLabelView extends TextView {

	private int progress;

	private float cornerRadius;

	private RectF bounds;

	private Paint paint;

	private int backgroundColor;

	private RectF arcRect;
	private Path path;

	private boolean drawBackground;

	public ProgressLabelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		cornerRadius = 0.0f;
		bounds = new RectF();
		paint = new Paint();
		// Default background is black with alpha 0x19, so only a faint tint shows.
		backgroundColor = 0x19000000;
		arcRect = new RectF();
		path = new Path();
		progress = 0;
		initPaint();
	}

	public ProgressLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);

		cornerRadius = 0.0f;
		bounds = new RectF();
		paint = new Paint();
		backgroundColor = 0x19000000;
		arcRect = new RectF();
		path = new Path();
		progress = 0;
		initPaint();
	}

	public ProgressLabelView(Context context) {
		super(context);

		cornerRadius = 0.0f;
		bounds = new RectF();
		paint = new Paint();
		backgroundColor = 0x19000000;
		arcRect = new RectF();
		path = new Path();
		progress = 0;
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);

		setGravity(Gravity.CENTER);
	}

	/**
	 * Progress is read as a percentage 0 to 100, since draw divides by 100; postInvalidate allows
	 * the call from a non-UI thread.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		updateRoundness();
	}

	/**
	 * Neither this nor setBgColor invalidates, so the change shows at the next redraw.
	 */
	public void setDrawBg(boolean drawBg) {
		this.drawBackground = drawBg;
	}
	
	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);

		updateRoundness();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);

		updateRoundness();
	}

	public void setBgColor(int bgColor) {
		this.backgroundColor = bgColor;
	}

	@Override
	public void draw(Canvas canvas) {
		// With the background off, the round rect is painted fully transparent and leaves nothing
		// visible.
		paint.setColor(drawBackground ? backgroundColor : Color.TRANSPARENT);
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

		float p = cornerRadius;
		float dp = p + p;
		// Bar width in pixels, e.g. progress 40 on a 200 px view gives 80.
		float ww = progress * getWidth() / 100f;
		RectF rf = arcRect;
		Path path = this.path;

		// When the bar is at least two radii wide, the outline is four quarter-circle corners
		// joined by straight edges.
		if (ww >= dp) {
			path.rewind();
			path.moveTo(0, p);
			rf.set(0, 0, dp, dp);
			path.arcTo(rf, 180, 90);
			path.lineTo(ww - p, 0);
			rf.set(ww - dp, 0, ww, dp);
			path.arcTo(rf, 270, 90);
			path.lineTo(ww, getHeight() - p);
			rf.set(ww - dp, getHeight() - dp, ww, getHeight());
			path.arcTo(rf, 0, 90);
			path.lineTo(p, getHeight());
			rf.set(0, getHeight() - dp, dp, getHeight());
			path.arcTo(rf, 90, 90);
			path.lineTo(0, p);

		} else {
			path.rewind();
			
			// A narrower bar cuts each corner arc short at the angle where the two sides meet.
			// With radius 10 and width 10, acos(0.5) gives 60 degrees; at width 20 it reaches 90,
			// matching the wide case, and at width 0 it is 0.
			double cos = Math.acos((p - ww / 2) / p);
			float degree = (float) (180.0 * cos / Math.PI);
			
			path.moveTo(0, p);
			rf.set(0, 0, dp, dp);
			path.arcTo(rf, 180, degree);
			rf.set(ww - dp, 0, ww, dp);
			path.arcTo(rf, 360 - degree, degree);
			path.lineTo(ww, getHeight() - p);
			rf.set(ww - dp, getHeight() - dp, ww, getHeight());
			path.arcTo(rf, 0, degree);
			rf.set(0, getHeight() - dp, dp, getHeight());
			path.arcTo(rf, 180 - degree, degree);
			path.lineTo(0, p);

		}
		paint.setColor(0xFF00A600);
		canvas.drawPath(path, paint);
		
		// Called last so the label text sits above both shapes.
		super.draw(canvas);
	}

	private void updateRoundness() {

		int line = getLineCount();
		// At least one line is assumed, so the radius division never uses zero before text has
		// been laid out. A 40 px view with two lines gets radius 10.
		line = line > 1 ? line : 1;

		bounds.set(0, 0, getWidth(), getHeight());

		// radius is half the height of one line
		cornerRadius = (float) getHeight() / 2f / line;
	}

}

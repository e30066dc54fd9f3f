/*
 * Draws a TextView as a progress button: a rounded background, a green fill whose width is the
 * progress percentage of the view width, a one-pixel white rounded outline, and then the centred
 * text on top. The corner radius is recomputed from the height and line count whenever the size or
 * text size changes, and setProgress posts a redraw, so it can be called from any thread. A
 * negative progress, such as the initial -1, draws no fill.
 */
package com.velvito.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class DownAppProgressView extends TextView{
	
	/**
	 * Radius shared by background, fill and outline: the height divided by 5 and by the line
	 * count, e.g. a 50 px tall single-line view gives 10.
	 */
	private float cornerRadius = 0;
	private RectF strokeRect = new RectF();
	
	private RectF boundsRect = new RectF();
	private Paint paint = new Paint();
	private int bgColor = 0x19FFFFFF;
	private boolean drawBg;
	private RectF tempRect = new RectF();
	private Path progressPath = new Path();
	/**
	 * Percentage of the width to fill; below zero the fill path is built but never painted.
	 */
	private int progress = -1;
	
	public DownAppProgressView(Context context) {
		super(context);
		init();
	}

	public DownAppProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DownAppProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		paint = new Paint();
		paint.setAntiAlias(true);
		setGravity(Gravity.CENTER);
	}
	
	public void setProgress(int progress){
		this.progress = progress;
		this.postInvalidate();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBounds();
	}
	
	/**
	 * Read only in draw and nothing is invalidated here, so the change shows on the next redraw;
	 * the same holds for setBgColor.
	 */
	public void setDrawBg(boolean draw){
		drawBg = draw;
	}
	
	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		updateBounds();
	}
	
	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		updateBounds();
	}
	
	public void setBgColor(int color){
		bgColor = color;
	}
	
	@SuppressLint("DrawAllocation") 
	@Override
	public void draw(Canvas canvas) {
		// With the background off the colour is 0, so the rounded rect is painted fully
		// transparent.
		paint.setColor(drawBg? bgColor: 0);
		canvas.drawRoundRect(boundsRect, cornerRadius, cornerRadius,paint);
		
		
		final float arcWidth = cornerRadius + cornerRadius;
		// Right edge of the fill in pixels, e.g. progress 50 on a 200 px wide view gives 100.
		float test = progress*getWidth()/100.0F;
		final float leftEdge = strokeRect.left+0.5F;
		final float topEdge = 1+strokeRect.top;
		final float rightEdge = strokeRect.right+0.5F;
		final float bottomEdge = strokeRect.bottom+1;
		tempRect.set(leftEdge,topEdge,rightEdge,bottomEdge);
		
		RectF tRect = tempRect;
		final Path pPath = progressPath;
		
		// A fill narrower than one full corner (two radii) cannot hold a normal rounded rect, so
		// the shape is cut from the two left corner circles instead.
		if(test < arcWidth){
			//draw the complex rounded shape
			pPath.rewind();
			float h = progress*getWidth()/100.0F,angle;
			// The angle is measured from the left end of a corner circle to where a vertical line
			// at half the fill width meets it; e.g. r = 10 and a 10 px fill give a = 5 and
			// acos(0.5) = 60 degrees.
			float a = cornerRadius-h/2;
			float b = cornerRadius;
			double c = Math.acos(a/b);
			angle = (float) (180.0D*c/Math.PI);
			float startAngle = 180;
			pPath.moveTo(0,cornerRadius);
			tRect.set(0f,0f,arcWidth,arcWidth);
			pPath.arcTo(tRect, startAngle, angle);
			tRect.set(test-arcWidth,0,test,arcWidth);
			pPath.arcTo(tRect, 360-angle, angle);
			pPath.lineTo(test,getHeight()-cornerRadius);
			tRect.set(test-arcWidth,getHeight()-arcWidth,test,getHeight());
			pPath.arcTo(tRect, 0, angle);
			tRect.set(0,getHeight()-arcWidth,arcWidth,getHeight());
			pPath.arcTo(tRect, 180-angle, angle);
			pPath.lineTo(0,cornerRadius);
		} else {
			// The fill is at least two radii wide, so it is a full rounded rect from x = 0 to the
			// fill edge.
			pPath.rewind();
			//draw simple rounded rect
			pPath.moveTo(0,cornerRadius);
			tRect.set(0f,0f,arcWidth,arcWidth);
			pPath.arcTo(tRect, 180, 90);
			pPath.lineTo(test-cornerRadius,0);
			tRect.set(test-arcWidth,0,test,arcWidth);
			pPath.arcTo(tRect, 270, 90);
			pPath.lineTo(test,getHeight()-cornerRadius);
			tRect.set(test-arcWidth,getHeight()-arcWidth,test,getHeight());
			pPath.arcTo(tRect, 0, 90);
			pPath.lineTo(cornerRadius,getHeight());
			tRect.set(0,getHeight()-arcWidth,arcWidth,getHeight());
			pPath.arcTo(tRect, 90, 90);
			pPath.lineTo(0,cornerRadius);
		}
		if(progress >= 0){
			paint.setColor(0xFF00A600);//进度条填充色
			canvas.drawPath(pPath, paint);
		}
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);//画线的时候使用，目前的理解就是类似  描边 这个颜色
		paint.setColor(Color.WHITE);
		// The outline rect is inset by half a pixel on each side, so the one-pixel stroke stays
		// inside the bounds.
		strokeRect.set(boundsRect.left+0.5F,boundsRect.top+0.5F,boundsRect.right-0.5F,boundsRect.bottom-0.5F);//描边时，外边界每边往内缩0.5
		canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, paint);
		// Restores the fill style, because the next draw paints the background and the progress
		// with this same paint.
		paint.setStyle(Paint.Style.FILL);
		// Text is drawn last, on top of the fill and outline.
		super.draw(canvas);
	}
	
	/**
	 * Dividing by the line count keeps the corners from growing as a multi-line view gets taller;
	 * a count of zero, as before any layout, is treated as one.
	 */
	private void updateBounds(){
		int nn = getLineCount();
		if(nn <= 1){
			nn = 1;
		}
		boundsRect.set(0, 0, getWidth(), getHeight());
		cornerRadius = getHeight()/5f/nn;
	}
	
}

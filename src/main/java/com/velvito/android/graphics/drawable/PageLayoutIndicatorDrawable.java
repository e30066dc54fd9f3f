/*
 * Draws a page indicator whose position follows a scroll. onScroll turns scroll offsets into a
 * fraction of the bounds width, and draw places one page-wide marker at that fraction. The marker
 * is a rounded block, a circle near the bottom, or a thin strip along the bottom, depending on the
 * draw type. Subclasses can override onDrawBlock and onDrawCircle to change the painting. Nothing
 * is drawn until setPageCount gives a positive count.
 */
package com.velvito.android.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.velvito.android.utils.view.OnViewScrollListener;

public class PageLayoutIndicatorDrawable extends Drawable implements OnViewScrollListener{
	
	public static final int DRAW_BLOCK=1;
	public static final int DRAW_CIRCLE=2;
	public static final int DRAW_LINE=3;
	private final float radius;
	private int mDrawType=DRAW_BLOCK;
	private float xPer=0f;
	private int pageCount=0;
	private final RectF currentRect=new RectF();
	private  Paint paint=new Paint();
	private int blockColor = Color.parseColor("#99ffffff");
	public PageLayoutIndicatorDrawable(float radius) {
		this.radius=radius;
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		setBlockColor(blockColor);
	}
	
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
		invalidateSelf();
	}

	public void setBlockColor(int blockColor) {
		this.blockColor = blockColor;
		paint.setColor(this.blockColor);
		invalidateSelf();
	}
	/**
	 * Takes DRAW_BLOCK, DRAW_CIRCLE or DRAW_LINE; any other value makes draw paint nothing. No
	 * invalidate is issued, so the change shows on the next redraw.
	 */
	public void setmAllowDrawCircle(int isDrawBlock) {
		this.mDrawType=isDrawBlock;
	}
	@Override
	public void draw(Canvas canvas) {
		if(pageCount>0){
			final float xPer=this.xPer;
			final Rect bounds=getBounds();
			// This is integer division: bounds 1000 wide with 3 pages give a marker 333 wide.
			final int pageWidth = bounds.width()/pageCount;
			// An xPer of 0.5 on bounds starting at 0 and 1000 wide puts the marker's left edge at
			// 500.
			int left = (int) (xPer*bounds.width() + bounds.left);
			currentRect.set(left, bounds.top, left+pageWidth,bounds.bottom);
			switch(mDrawType){
			case DRAW_BLOCK:
				onDrawBlock(canvas,currentRect,radius);
				break;
			case DRAW_CIRCLE:
				final float cx = left + pageWidth/2;
				// The centre is nine tenths of bounds.bottom, an absolute coordinate rather than
				// the height, in integer arithmetic; bottom 100 gives 90.
				final float cy = bounds.bottom*9/10;
				onDrawCircle(canvas,cx,cy,radius);
				break;
			case DRAW_LINE:
				// The strip runs from 29/30 to 59/60 of bounds.bottom, truncated to int; bottom
				// 120 gives 116 to 118, a 2-pixel strip drawn with no corner radius.
				currentRect.set(left, bounds.bottom*29/30, left+pageWidth,bounds.bottom*59/60);
				onDrawBlock(canvas,currentRect,0);
			}
		}
	}
	protected void onDrawBlock(Canvas canvas ,RectF rect,float roundRect){
		canvas.drawRoundRect(rect, roundRect,roundRect, paint);
	}
	protected void onDrawCircle(Canvas canvas,float cx,float cy,float radius){
		canvas.drawCircle(cx, cy, radius, paint);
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

	@Override
	public void onScroll(View view, int l, int t, int oldl, int oldt) {
		if(oldl!=0){
			// The fraction is the current offset divided by oldl, so l 250 with oldl 500 gives
			// 0.5. A zero oldl leaves xPer unchanged, which avoids dividing by zero.
			xPer = l*1.0f/oldl;
			invalidateSelf();
		}
	}
}

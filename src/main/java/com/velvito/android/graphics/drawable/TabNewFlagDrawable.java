/*
 * Draws a small dot over each page marked as new, tracked in an int bit mask where bit i flags
 * page i. setNewPage and clearNewPage set and clear single bits. draw walks the pages left to
 * right, one page width per step, and paints a dot wherever the bit is set.
 */
package com.velvito.android.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class TabNewFlagDrawable extends Drawable{
	
	private final Paint paint=new Paint();
	private final float density;
	private int newFlags = 0;
	private int pageCount = 0;

	public TabNewFlagDrawable(int color,float density) {
		paint.setColor(color);
		paint.setAntiAlias(true);
		this.density = density;
	}
	
	public void setNewPage(int index){
		// Indexes 0 to 31 fit in the int mask. Java masks the shift count to five bits, so index
		// 32 acts on bit 0.
		newFlags |= 1<<index;
		invalidateSelf();
	}
	
	public void clearNewPage(int index){
		newFlags &= (~(1<<index));
		invalidateSelf();
	}
	
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		int pageCount = this.pageCount;
		if(pageCount > 0){
			// setup page width
			final Rect bounds = getBounds();
			final int pageWidth = bounds.width()/pageCount;
			// setup circle radius
			final float radius = 2*density;
			// With density 2 the radius is 4px, so on bounds 40px high the centre sits at (40+4)/2
			// = 22, just below the middle.
			final float cy = (bounds.height()+radius)/2;
			// The first dot sits two radii from x 0, not from bounds.left. Each later dot is one
			// integer pageWidth further right.
			float cx = 2*radius;
			final int newFlags = this.newFlags;
			final Paint paint = this.paint;
			for (int i = 0; i < pageCount; i++) {
				if((newFlags&(1<<i))!=0){
					canvas.drawCircle(cx, cy, radius, paint);
				}
				cx += pageWidth;
			}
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

/*
 * Draws a key outline, either a circle or an IconShape path, shrunk by mScale and centred in the
 * bounds. It paints in three passes: a translucent fill in the chosen colour, a dark cover while
 * pressed, then a stroke. The pressed flag comes from onStateChange, which is why isStateful
 * returns true, and setPressed invalidates only when the flag actually flips. Every paint colour
 * goes through applyAlpha, so setAlpha fades all three passes together.
 */
package com.velvito.android.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.velvito.android.utils.view.ViewUtils;

import app.download.IconShape;

public class PinKeyDrawable extends Drawable{
	
	private static final int COLOR_PRESSED_COVER=0x5F000000;
	/**
	 * These masks keep the colour's RGB and cap its alpha byte. ALPHA_STOKER keeps the low seven
	 * alpha bits and ALPHA_FILL the low six, so an opaque colour strokes at alpha 0x7F and fills
	 * at 0x3F.
	 */
	private static final int ALPHA_STOKER = 0x7FFFFFFF;
	private static final int ALPHA_FILL = 0x3FFFFFFF;
	private final Path mPath=new Path();
	private final Matrix mMatrix=new Matrix();
	private final Paint mPaint=new Paint();
	private int mColor=Color.RED;
	private float mStokeWidth=2;
	private IconShape mShape=null;
	private float mScale = 0.8f;
	private int mAlpha = 255;
	public PinKeyDrawable(){
		mPaint.setAntiAlias(true);
	}
	public void setShape(IconShape shape){
		this.mShape=shape;
		invalidateSelf();
	}
	public void setScale(float mScale ){
		this.mScale=mScale;
		invalidateSelf();
	}
	public void setStrokeWidth(float strokeWidth){
		this.mStokeWidth=strokeWidth;
		invalidateSelf();
	}
	public float getStrokeWidth(){
		return mStokeWidth;
	}
	public void setColor(int color){
		this.mColor=color;
		invalidateSelf();
	}
	public int getColor(){
		return mColor;
	}
	@Override
	public void draw(Canvas canvas) {
		ViewUtils.closeHardWare(this);
		final Rect bounds = getBounds();
		int count = canvas.save();
		float height = mScale;
		// The local named height holds the scale factor. With mScale 0.8 the offset is 0.1, so for
		// 100x100 bounds at the origin the canvas shifts 10px each way and the 80px content ends
		// up centred.
		final float offset = (1-height)/2;
		final float cx = bounds.width()*offset;
		final float cy = offset*bounds.height();
		canvas.translate(cx, cy);
		canvas.scale(height, height);
		if(mShape == null){
			drawCircle(canvas,bounds);
		} else {
			drawShape(canvas,bounds);
		}
		canvas.restoreToCount(count);
	}
	private void drawShape(Canvas canvas,Rect bounds){
		final int height = bounds.height();
		final int width = bounds.width();
		// The shape is scaled uniformly so its height fills the bounds height; a 50-high shape in
		// bounds 100 high gets scale 2.
		final float scale = height*1.0f/mShape.getHeight();
		final Matrix matrix = mMatrix;
		matrix.reset();
		matrix.postScale(scale, scale);
		final Path path = mPath;
		path.rewind();
		path.addPath(mShape.getPath(), matrix);
		int count = canvas.save();
		// This centres the shape horizontally: with width 100 and a 40-wide shape at scale 2, the
		// scaled width is 80, so the shift is 10.
		canvas.translate((width - scale * mShape.getWidth())/2, 0);
		final Paint paint = mPaint;
	    paint.setColor(applyAlpha(mColor&ALPHA_FILL));
	    paint.setStyle(Paint.Style.FILL);
	    canvas.drawPath(path, paint);
	    // The pressed cover is painted after the fill and before the stroke, so the outline stays
	    // on top of the darkening.
	    if(isPressed){
	    	paint.setColor(applyAlpha(COLOR_PRESSED_COVER));
	    	paint.setStyle(Paint.Style.FILL);
	    	canvas.drawPath(path, paint);
	    }
	    paint.setColor(applyAlpha(mColor&ALPHA_STOKER));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(mStokeWidth);
		canvas.drawPath(path, paint);
		canvas.restoreToCount(count);
	}
	private void drawCircle(Canvas canvas,Rect bounds){
		final int height = bounds.height();
		final int width = bounds.width();
		// The shorter side is halved in integer arithmetic before becoming a float, so a shorter
		// side of 75 gives radius 37.
		float radius = (height<width?height:width)/2;
		final int cx = bounds.centerX();
		final int cy = bounds.centerY();
		final Paint paint = mPaint;
	    paint.setColor(applyAlpha(mColor&ALPHA_FILL));
	    paint.setStyle(Paint.Style.FILL);
	    canvas.drawCircle(cx, cy, radius, paint);
	    if(isPressed){
	    	paint.setColor(applyAlpha(COLOR_PRESSED_COVER));
	    	paint.setStyle(Paint.Style.FILL);
	    	canvas.drawCircle(cx, cy, radius, paint);
	    }
	    paint.setColor(applyAlpha(mColor&ALPHA_STOKER));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(mStokeWidth);
	    canvas.drawCircle(cx, cy, radius, paint);
	}
	@Override
	public void setAlpha(int alpha) {
		mAlpha = alpha;
		invalidateSelf();
	}
	private int applyAlpha(int color) {
		// Only the alpha byte is scaled, by mAlpha/255, and RGB is kept. A colour alpha of 127
		// with mAlpha 128 gives 127*128/255 = 63.
		return (color & 0x00FFFFFF) | ((Color.alpha(color) * mAlpha / 255) << 24);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}
	@Override
	public boolean isStateful() {
		return true;
	}
	@Override
	public int getAlpha() {
		return mAlpha;
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
	
	private boolean isPressed=false;
    @Override
    protected boolean onStateChange(int[] states) {
    	if(states!=null){
    		for(int state : states){
        		if(state==android.R.attr.state_pressed){
        			return setPressed(true);
        		}
        	}
    	}
        return setPressed(false);    
    }
    private boolean setPressed(boolean pressed){
    	if(this.isPressed==pressed){
        	return false;
        }
    	this.isPressed=pressed;
        invalidateSelf();    
        return true;
    }
}

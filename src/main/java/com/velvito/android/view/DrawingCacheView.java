/*
 * Renders the view's normal drawing into an offscreen ARGB_8888 bitmap the size of the view and
 * draws that bitmap on later frames, repainting it only after invalidateCache marks it dirty. draw
 * reallocates the bitmap whenever the view size changes. It falls back to drawing straight to the
 * screen canvas when caching is off or BitmapUtils.isValid rejects the bitmap, as after an
 * OutOfMemoryError during allocation.
 */
package com.velvito.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import app.download.BitmapUtils;

/**
 * 有些绘制是相当复杂的，绘制一次需要大量的内容。
 * 然而绘制好的内容是不会变的。
 * 我们完全可以缓存它，在其不再变化时，再需要重新刷新。
 * 这里实现一个绘制缓存机制。
 * */
public class DrawingCacheView extends View {
	
	private Bitmap cacheBitmap = null;
	private final Canvas cacheCanvas = new Canvas();
	private final Paint clearPaint = new Paint();
	private final Rect clipRect = new Rect();
	/**
	 * True when the bitmap must be repainted before use; it starts true so the first cached frame
	 * fills it.
	 */
	private boolean cacheDirty = true;
	private boolean cacheEnabled = true;
	/**
	 * Size the bitmap was made for; zero forces allocation on the next draw with a positive size.
	 */
	private int cachedWidth = 0;
	private int cachedHeight = 0;
	
	public DrawingCacheView(Context context) {
		super(context);
		initPaint();
	}

	public DrawingCacheView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public DrawingCacheView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	/**
	 * Drops the bitmap and zeroes the cached size, so with caching on the next draw allocates a
	 * fresh one.
	 */
	public void setNeedDrawingCache(boolean needed){
		cacheEnabled = needed;
		recycleBitmap();
		cachedWidth = 0;
		cachedHeight = 0;
		invalidateCache();
	}

	private void initPaint(){
		// CLEAR mode makes drawRect wipe the bitmap to transparent before each repaint, so old
		// pixels don't show through transparent parts.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		clearPaint.setColor(Color.TRANSPARENT);
	}
	
	public void recycleBitmap(){
		BitmapUtils.recycle(cacheBitmap);
		cacheBitmap = null;
	}
	/**
	 * 创建一个缓存位图。
	 * */
	public void createCache(int width, int height){
		// recycleBitmap has already set cacheBitmap to null, so if allocation throws
		// OutOfMemoryError the field stays null and draw falls back to direct drawing.
		recycleBitmap();
		try{
			final Bitmap output = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
					?createBitmapApi17(width, height)
					:createBitmapLegacy(width, height)
					;
			if(output!=null){
				output.setDensity(getResources().getDisplayMetrics().densityDpi);
			}
			cacheBitmap = output;
		}catch(OutOfMemoryError t){
			// ignore.
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private Bitmap createBitmapApi17(int width, int height){
		Bitmap output;
		try{
			output = Bitmap.createBitmap(
					this.getContext().getResources().getDisplayMetrics(),
					width, height, Bitmap.Config.ARGB_8888);
		}catch(NoSuchMethodError err){
			// Falls back to the plain overload if the DisplayMetrics overload can't be linked at
			// run time.
			output = createBitmapLegacy(width, height);
		}
		return output;
	}
	
	private Bitmap createBitmapLegacy(int width, int height){
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}
	
	public void invalidateCache(){
		cacheDirty = true;
		this.invalidate();
	}

	@Override
	public void draw(@NonNull Canvas canvas) {
		if(this.cacheEnabled){
			final int vw = getWidth();
			final int vh = getHeight();
			// Only a positive size triggers allocation; marking the cache dirty forces the new
			// bitmap to be painted before it is shown.
			if((vw != cachedWidth || vh != cachedHeight) && vw > 0 && vh > 0){
				createCache(vw, vh);
				cachedWidth = vw;
				cachedHeight = vh;
				cacheDirty = true;
			}
			final Bitmap tmp = this.cacheBitmap;
			if(BitmapUtils.isValid(tmp)){
				if(cacheDirty){
					final Rect clipRect = this.clipRect;
					clipRect.set(0, 0, vw, vh);
					final Canvas tmpCanvas = this.cacheCanvas;
					bindCanvas(tmpCanvas, tmp);
					tmpCanvas.drawRect(clipRect, clearPaint);
					// super.draw renders background and content into the bitmap instead of the
					// screen canvas.
					super.draw(tmpCanvas);
					bindCanvas(tmpCanvas, null);
					cacheDirty = false;
				}
				// The cached pixels are drawn at the origin with no paint, covering the whole
				// view.
				canvas.drawBitmap(tmp, 0, 0, null);
				return;
			}
		}
		super.draw(canvas);
	}
	private static void bindCanvas(Canvas canvas, Bitmap bitmap){
		if(canvas != null && bitmap != null){
			canvas.setBitmap(bitmap);
		}
	}
}

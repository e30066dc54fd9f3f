/*
 * Shows a drawable fitted and centred inside the view and lets the user drag out a crop rectangle
 * over it. setDrawable marks the layout stale, so the next onDraw runs updateBounds to compute
 * boundRect (the image area) and a centred cropRect from the requested dp size. Everything outside
 * cropRect is drawn tinted, and the overlay is drawn at cropRect. On touch, ACTION_DOWN picks a
 * corner handle or the interior from the overlay bounds of the last draw. ACTION_MOVE resizes or
 * moves cropRect, and ACTION_UP shifts it back inside boundRect. getCropImage renders the view and
 * copies out cropRect, and rotate swaps in a rotated copy of the bitmap.
 */
package com.velvito.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velvito.android.bean.Size;
import com.velvito.android.graphics.drawable.FastBitmapDrawable;

import app.download.AppUtils;
import app.download.BitmapUtils;

public class CropImageView extends View {
    /**
     * Corner handle ids stored in touchHandle; the bottom-right corner is stored as stateResizing
     * (4), and the interior and outside as stateMove and stateAdjust.
     */
    private final int touchTopLeft = 1;
    private final int touchTopRight = 2;
    private final int touchBottomLeft = 3;
    /**
     * Tracks multi-finger gestures in onTouchEvent: it moves from idle to pressed to dragging
     * while more than one pointer is down, and resets to idle on each single-pointer event.
     */
    private int touchState = touchTopLeft;
    private final int stateIdle = 1;
    private final int statePressed = 2;
    private final int stateDragging = 3;
    private final int stateResizing = 4;
    private final int stateMove = 5;
    private final int stateAdjust = 6;
    private final int stateNone = 7;
    private final int defaultSize = 150;
    private final int modeSquare = 1;
    private final int modeRatio = 2;
    private final int modeFree = 3;
    private int cropMode = modeFree;
    private int cropWidth;
    private int cropHeight;
    
    private Size screenSize;
    
    
    /* Parameters */
    public int touchHandle = stateNone;
    /**
     * Image width over height, recomputed in updateBounds and used there to derive the fitted
     * height.
     */
    protected float aspectRatio = 0.0f;

    /* Constants */
    protected final float touchSlop = 5.0f;
    protected final float handleRatio = 0.333333f;

    /* Members */
    protected Context context;
    protected Drawable drawable;
    protected FloatDrawable overlay;
    /**
     * View-coordinate rects: boundRect is where the image is drawn and limits the crop, imageRect
     * is the drawable's bounds (set equal to boundRect), and cropRect is the selection.
     */
    protected Rect boundRect = new Rect();
    protected Rect imageRect = new Rect();
    protected Rect cropRect = new Rect();
    /**
     * When true, the next onDraw recomputes every rect from the drawable and cropWidth/cropHeight;
     * when false, cropRect keeps the user's edits between draws.
     */
    protected boolean needsLayout = true;

    private float lastX = 0.0f;
    private float lastY = 0.0f;
    private boolean touchInsideCrop = true;
    /**
     * Vertical change per horizontal pixel when resizing in square or ratio mode; free mode sets
     * it to 0 and uses diffY instead.
     */
    private float cropAspect = 1.0f;
    /**
     * Bitmap and drawable made by the last rotate; they are kept so they can be released on the
     * next rotate or in getCropImage.
     */
    private Bitmap rotatedBitmap = null;
    private FastBitmapDrawable rotatedDrawable = null;
    
    public CropImageView(Context context) {
		super(context);
		init(context);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	@SuppressLint("NewApi")
	private void init(Context c) {
        context = c;
        screenSize = AppUtils.getScreenSize(c);
        try {
        	// Software rendering is enabled so that the DIFFERENCE clip in onDraw is drawn without
        	// hardware acceleration.
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
        overlay = new FloatDrawable(c);
    }
	
    /**
     * cropWidth and cropHeight are in dp; they are turned into pixels and centred on the next
     * draw, not here.
     */
    public void setDrawable(Drawable d, int cropWidth, int cropHeight){
    	drawable = d;
    	this.cropWidth = cropWidth;
    	this.cropHeight = cropHeight;
    	needsLayout = true;
    	invalidate();
    }
    
    /**
     * Square and ratio modes rebuild cropRect at once from the current view size, so the view
     * needs to be laid out first; free mode only drops the aspect lock and keeps the current rect.
     */
    public void setCropMode(int mode) {
    	cropMode = mode;
    	if (cropMode == modeFree) {
    		cropAspect = 0.0f;
    	}else if(cropMode == modeSquare){
    		cropAspect = 1.0f;
    		
    		cropWidth = defaultSize;
    		cropHeight = defaultSize;
    		int cropW = dpToPx(context, cropWidth);
    		int cropH = dpToPx(context, cropHeight);
    		// Shrinks proportionally to fit. For example, 150 dp at density 3 is 450 px; in a 400
    		// px wide view, cropW becomes 400 and cropH becomes 150*400/150 = 400.
    		if(cropW > getWidth()){
    			cropW = getWidth();
    			cropH = cropHeight * cropW / cropWidth;
    		}
    		if(cropH > getHeight()){
    			cropH = getHeight();
    			cropW = cropWidth * cropH / cropHeight;
    		}
    		
    		int left = (getWidth() - cropW)/2;
    		int top = (getHeight() - cropH)/2;
    		cropRect.set(left, top, left+cropW, top+cropH);
			cropRect.sort();
			invalidate();
    	}else if(cropMode == modeRatio){
    		Size size = AppUtils.getScreenSize(context);
    		cropAspect = size.height / size.width;
    		
    		cropWidth = defaultSize;
    		cropHeight = (int) (size.height / size.width * (float)defaultSize);
    		int cropW = dpToPx(context, cropWidth);
    		int cropH = dpToPx(context, cropHeight);
    		if(cropW > getWidth()){
    			cropW = getWidth();
    			cropH = cropHeight * cropW / cropWidth;
    		}
    		if(cropH > getHeight()){
    			cropH = getHeight();
    			cropW = cropWidth * cropH / cropHeight;
    		}
    		
    		int left = (getWidth() - cropW)/2;
    		int top = (getHeight() - cropH)/2;
    		cropRect.set(left, top, left+cropW, top+cropH);
			cropRect.sort();
			invalidate();
    	}
    }
	
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		// With two or more pointers the state leaves idle, which blocks the ACTION_MOVE branch, so
		// a second finger freezes the crop rect.
		if (event.getPointerCount() > 1) {
			if (touchState == stateIdle) {
				touchState = statePressed;
			}else if (touchState == statePressed) {
				touchState = stateDragging;
			}
		}else {
			// Back to one pointer after a multi-touch: the last position is reset to the current
			// point so the next move does not jump by the distance the finger travelled meanwhile.
			if (touchState == statePressed || touchState == stateDragging) {
				lastX = event.getX();
				lastY = event.getY();
			}
			touchState = stateIdle;
		}
		
		switch(event.getAction()){		
		case MotionEvent.ACTION_DOWN:
            lastX = event.getX();
            lastY = event.getY();
            // Hit-tests against the overlay bounds set during the last onDraw.
            touchHandle = getTouchHandle((int) lastX, (int) lastY);
            touchInsideCrop = cropRect.contains((int) event.getX(), (int) event.getY());
			break;
			
		case MotionEvent.ACTION_MOVE:              
			// Only true with a single pointer, since any single-pointer event has just set
			// touchState to idle.
			if (touchState != stateDragging && touchState == stateIdle) {
				int diffX = (int) (event.getX() - lastX);
				int diffY = (int) (event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
              
                if (diffX != 0 || diffY != 0) {          
                	switch (touchHandle) {
                	
                		case touchTopLeft:
                			// Free mode moves the corner by both deltas. Locked modes move it
                			// along the aspect: with cropAspect 1 and diffX -10, left and top both
                			// move by -10. The move is refused only when a widening step (diffX <
                			// 0 here) would cross boundRect.
                			if (cropMode == modeFree) {								
								if (diffX < 0 && (cropRect.left + diffX < boundRect.left || cropRect.top + diffY < boundRect.top)) {
									return true;
								}								
								cropRect.set(cropRect.left + diffX, cropRect.top + diffY, cropRect.right, cropRect.bottom);			
							}else {						
								if (diffX < 0 && (cropRect.left + diffX < boundRect.left || cropRect.top + (int) (cropAspect * diffX) < boundRect.top)) {								
									return true;
								}								
								cropRect.set(cropRect.left + diffX, cropRect.top + (int) (diffX * cropAspect), cropRect.right, cropRect.bottom);
							}							
							break;
							
              		case touchTopRight:
	                	if (cropMode == modeFree) {						
	                		if (diffX > 0 && (cropRect.right + diffX > boundRect.right || cropRect.top + diffY < boundRect.top)) { 
	                			return true;
	                		}	                  
	                		cropRect.set(cropRect.left, cropRect.top + diffY, cropRect.right + diffX, cropRect.bottom);
	                	}else {							
	                		if (diffX > 0 && (cropRect.right + diffX > boundRect.right || cropRect.top - (int) (cropAspect * diffX) < boundRect.top)) {
	                			return true;
	                		}
	                		
	                		cropRect.set(cropRect.left, cropRect.top - (int) (cropAspect * diffX), cropRect.right + diffX, cropRect.bottom);
	                	}	                  
	                    break;
	                    
	              	case touchBottomLeft:
	                	if (cropMode == modeFree) {
	                		if (diffX < 0 && (cropRect.left + diffX < boundRect.left || cropRect.bottom + diffY > boundRect.bottom)) { 
	                			return true;
	                		}	
	                		cropRect.set(cropRect.left + diffX, cropRect.top, cropRect.right, cropRect.bottom + diffY);
	                	}else {							
	                		if(diffX < 0 && (cropRect.left + diffX < boundRect.left || cropRect.bottom - (int) (cropAspect * diffX) > boundRect.bottom)) { 
	                			return true;
	                		}
	                		cropRect.set(cropRect.left + diffX, cropRect.top, cropRect.right, cropRect.bottom - (int) (diffX * cropAspect));
	                	}  	                       		                             
	                    break;
	                    
	              	case stateResizing:
	                    if (cropMode == modeFree) {                					
	                		if (diffX > 0 && (cropRect.right + diffX > boundRect.right || cropRect.bottom + diffY > boundRect.bottom)) {                    				
	                			return true;
	                    	}
	                		cropRect.set(cropRect.left, cropRect.top, cropRect.right + diffX, cropRect.bottom + diffY);
	                	}else {             					
	                		if (diffX > 0 && (cropRect.right + diffX > boundRect.right || cropRect.bottom + (int) (cropAspect * diffX) > boundRect.bottom)) {            				
	                			return true;
	                		}                		
	                		cropRect.set(cropRect.left, cropRect.top, cropRect.right + diffX, cropRect.bottom + (int) (diffX * cropAspect));
	                	}
	                    break;
	                    
	              	case stateMove:
	                    if (touchInsideCrop) {
	                    	cropRect.offset(diffX, diffY);	
	                    }                    
	                    break;	                	                	
			}

                    // If a corner is dragged past the opposite edge, left/right or top/bottom swap
                    // so width and height stay non-negative.
                    cropRect.sort();
					invalidate();
                }
            }
			break;
			
		case MotionEvent.ACTION_UP:
			// Shifts the rect back inside the image on release; its size is kept.
			clampCropRect();			
			break;
			
		case MotionEvent.ACTION_POINTER_UP:
			// Clears the handle when a secondary pointer lifts, so later moves match no case until
			// the next ACTION_DOWN.
			touchHandle = stateNone;
			break;
		}		
		return true;
	}
	
	/**
	 * Each corner owns a half-open square of handle width by height, tested top-left, top-right,
	 * bottom-left, then bottom-right. Corners are checked before the interior, so a touch there
	 * resizes instead of moving. Points outside the rect return stateAdjust, which no move case
	 * handles.
	 */
	public int getTouchHandle(int x, int y){
		if (overlay.getBounds().left <= x && x < overlay.getBounds().left + overlay.getHandleWidth() && overlay.getBounds().top <= y && y < overlay.getBounds().top + overlay.getHandleHeight()) { 
			return touchTopLeft;
		}else if (overlay.getBounds().right - overlay.getHandleWidth() <= x && x < overlay.getBounds().right && overlay.getBounds().top <= y && y < overlay.getBounds().top + overlay.getHandleHeight()) {
			return touchTopRight;
		}else if (overlay.getBounds().left <= x && x < overlay.getBounds().left + overlay.getHandleWidth() && overlay.getBounds().bottom - overlay.getHandleHeight() <= y && y < overlay.getBounds().bottom) { 
			return touchBottomLeft;
		}else if (overlay.getBounds().right - overlay.getHandleWidth() <= x && x < overlay.getBounds().right && overlay.getBounds().bottom - overlay.getHandleHeight() <= y && y < overlay.getBounds().bottom) { 
			return stateResizing;
		}else if (overlay.getBounds().contains(x, y)) { 
			return stateMove;
		}else {	
			return stateAdjust;
		}				
		
	}
	
	public synchronized void rotate() {
		// Requires the current drawable to be a FastBitmapDrawable, since its bitmap is read
		// directly.
		Bitmap source = ((FastBitmapDrawable)drawable).getBitmap();
		Matrix matrix = new Matrix();
		matrix.setRotate(90, source.getWidth() / 2f, source.getHeight() / 2f);	
		
		// The new bitmap is built before the previous rotated one is released, because the source
		// may be that previous bitmap.
		Bitmap rotated = BitmapUtils.createBitmapSafely(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		FastBitmapDrawable newDrawable = new FastBitmapDrawable(rotated);

		if(BitmapUtils.isValid(rotatedBitmap)){
			BitmapUtils.recycle(rotatedBitmap);
			rotatedBitmap = null;
		}
		if(rotatedDrawable != null){
			rotatedDrawable.recycle();
			rotatedDrawable = null;
		}		
		rotatedBitmap = rotated;
		rotatedDrawable = newDrawable;
		
		// A rotated image shorter than 150 dp sets the crop height to its own height in dp, with
		// width scaled by the screen's width-to-height ratio. Otherwise the crop is 150 dp wide
		// and as tall as the screen ratio gives.
		if (BitmapUtils.isValid(rotatedBitmap) && rotatedBitmap.getHeight() < dpToPx(context, 150)) {
			setDrawable(newDrawable, (int)(screenSize.width/screenSize.height * AppUtils.pxToDp(rotatedBitmap.getHeight(), context)), (int)AppUtils.pxToDp(rotatedBitmap.getHeight(), context));
		}else {
			setDrawable(newDrawable, 150, (int)(screenSize.height/screenSize.width * 150f));
		}			
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Skips drawing when there is no image or it reports a zero size, which would leave
		// aspectRatio undefined.
		if(drawable != null && drawable.getIntrinsicWidth() != 0 && drawable.getIntrinsicHeight() != 0){
			updateBounds();
			drawable.draw(canvas);
			
			canvas.save();
			// The DIFFERENCE clip limits the tint to the area outside cropRect; restore lifts the
			// clip so the overlay draws in full.
			canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
			canvas.drawColor(Color.parseColor("#60828282"));
			canvas.restore();
			
			overlay.draw(canvas);
		}
	}

	protected void updateBounds(){
		if(needsLayout){
			// Fits the image at its density-scaled size, capped by the view. For example, a
			// 400x300 image at density 3 in a 1080x1500 view gives w = min(1080, 1200) = 1080 and
			// h = 810, centred with top = (1500-810)/2 = 345.
			aspectRatio = (float)drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
			
			final float density = context.getResources().getDisplayMetrics().density;
			int w = Math.min(getWidth(), (int) (drawable.getIntrinsicWidth() * density + 0.5f));
			int h = (int) (w / aspectRatio);
			
			if(h > getHeight()){
				h = getHeight();
				w = (int) (h * aspectRatio);
			}
			
			int left = (getWidth() - w) / 2;
			int top = (getHeight() - h) / 2;			
			boundRect.set(left, top, left + w, top + h);
			
			imageRect.set(boundRect);
			
			// The crop starts centred in the view, not in boundRect, and is shrunk proportionally
			// if either side exceeds the view.
			int cropW = dpToPx(context, cropWidth);
			int cropH = dpToPx(context, cropHeight);
			if(cropW > getWidth()){
				cropW = getWidth();
				cropH = cropHeight * cropW / cropWidth;
			}
			if(cropH > getHeight()){
				cropH = getHeight();
				cropW = cropWidth * cropH / cropHeight;
			}
			left = (getWidth() - cropW)/2;
			top = (getHeight() - cropH)/2;
			
    		cropRect.set(left, top, left+cropW, top+cropH);
			
			needsLayout = false;
		}
		// Bounds are re-applied on every draw so that drag changes to cropRect reach the overlay.
		drawable.setBounds(imageRect);
		overlay.setBounds(cropRect);
	}
	
	protected void clampCropRect(){
		boolean invalidate = false;
		// Despite their names, tRight and tBottom hold the new left and top; the rect is then
		// offset without resizing.
		int tRight = cropRect.left;
		int tBottom = cropRect.top;
		
		if(cropRect.left < boundRect.left){
			tRight = boundRect.left;
			invalidate = true;
		}
		
		if(cropRect.top < boundRect.top){
			tBottom = boundRect.top;
			invalidate = true;
		}
		
		// Runs after the left check, so a rect wider than boundRect is aligned to the right edge.
		if(cropRect.right > boundRect.right){
			tRight = boundRect.right - cropRect.width();
			invalidate = true;
		}
		
		if(cropRect.bottom > Math.min(boundRect.bottom, getBottom())){
			tBottom = Math.min(boundRect.bottom, getBottom()) - cropRect.height();
			invalidate = true;
		}
		
		cropRect.offsetTo(tRight, tBottom);
		
		if(invalidate){
			invalidate();
		}
	}
	
	public Bitmap getCropImage() {
		// Renders the view-sized image, then copies the cropRect area out of it. The left and top
		// are clamped to 0 and the height to the rows left in the view.
		Bitmap bp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bp);
    	drawable.draw(c);
    	
    	Matrix matrix = new Matrix();
		// updateBounds sets both rects to the same area, so this scale is 1 there.
		float ratio = (float)boundRect.width()/(float)imageRect.width();
		matrix.postScale(ratio, ratio);
		
		Bitmap bitmap = Bitmap.createBitmap(bp, cropRect.left > 0?cropRect.left:0, cropRect.top > 0?cropRect.top:0, Math.min(cropRect.width(), getWidth()), Math.min(Math.min(cropRect.height(), getHeight() - cropRect.top), getHeight()), matrix, true);
		bp.recycle();			
		
		// Releases the bitmap and drawable from the last rotate; after a rotate these back the
		// current drawable, so getCropImage should come after any rotate.
		if (BitmapUtils.isValid(rotatedBitmap)) {
			BitmapUtils.recycle(rotatedBitmap);
			rotatedBitmap = null;
		}
	
		if (rotatedDrawable != null) {
			rotatedDrawable.recycle();
			rotatedDrawable = null;
		}	 
		return bitmap;
	}
	
	public int dpToPx(Context c, float dp){
		final float density = c.getResources().getDisplayMetrics().density;
		// Rounds half up; for example, 150 dp at density 2.625 is 393.75 + 0.5, which becomes 394
		// px.
		return (int) (dp * density + 0.5f);
	}
	
}

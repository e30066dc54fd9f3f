/*
 * Frame layout that draws its child scaled about the centre by the owner's scale times zoomScale,
 * and maps touches back into the child's unscaled coordinates.
 */
package app.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class ScaledFrameLayout extends FrameLayout {
	private boolean touchEnabled;
	private Paint borderPaint = new Paint();
	
	final AppWidgetPlugin owner;

	public ScaledFrameLayout(AppWidgetPlugin owner,Context context) {
		super(context);
		this.owner = owner;
		borderPaint.setColor(Color.GREEN);
		borderPaint.setStyle(Paint.Style.FILL);
		borderPaint.setStrokeWidth(2);
	}

	public void setTouchEnabled(boolean touchable) {
		touchEnabled = touchable;
	}

	/**
	 * While touch is disabled, every event is swallowed and reported as handled. Otherwise, with
	 * width 200 and scale 0.5, the drawn area spans x 50 to 150, and a touch at 100 is passed on
	 * at (100 - 50) / 0.5 = 100. Touches outside the drawn area are consumed without being
	 * dispatched. The copied event is recycled after dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean rv = true;
		if (touchEnabled) {
			if(owner.innerLayout == null){
				rv = super.dispatchTouchEvent(event);
			}else{
				int w = owner.innerLayout.getWidth();
				int h = owner.innerLayout.getHeight();
				int eventX = (int) event.getX();
				int eventY = (int) event.getY();
				float scale = owner.scale*owner.zoomScale;
				float translateX = w*(1-scale)/2;
				float translateY = h*(1-scale)/2;
				
				// --边界判断--
				MotionEvent eventScaled = null;
				if(eventX >= translateX && eventX <= w*scale+translateX && eventY >= translateY && eventY <= h*scale+translateY){
					try {
						eventScaled = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(),
								(eventX -translateX)/scale, (eventY-translateY)/scale, event.getMetaState());
						rv = super.dispatchTouchEvent(eventScaled);
					} catch (Exception e) {
						e.printStackTrace();
						rv = false;
					}finally{
						if(eventScaled != null){
							eventScaled.recycle();
						}
					}
				}
			}
		}
		return rv;
	}
	
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// At a combined scale of exactly 1 the canvas is left untouched.
		if (owner.scale*owner.zoomScale == 1) {
			return super.drawChild(canvas, child, drawingTime);
		}
		canvas.save();
		float scale = owner.scale*owner.zoomScale;
		// Shifting by half the lost size keeps the scaled child centred: a 200-wide child at scale
		// 0.5 moves 50 right.
		float translateX = child.getWidth()*(1-scale)/2;
		float translateY = child.getHeight()*(1-scale)/2;
		canvas.translate(translateX, translateY);
		canvas.scale(owner.scale*owner.zoomScale, owner.scale*owner.zoomScale);
		boolean drawChild = super.drawChild(canvas, child, drawingTime);
		canvas.restore();
		return drawChild;
	}
}

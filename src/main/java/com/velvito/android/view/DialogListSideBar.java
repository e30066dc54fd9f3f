/*
 * Draws a vertical strip of item labels and turns a touch on it into a chosen item. The height
 * between the top and bottom padding is split into equal slots, one per ItemRecord. A down or move
 * event maps its y coordinate to a slot index, stores it as the touch point, reports that item to
 * the RecordListener and redraws. onDraw paints the label at that index yellow, and lifting or
 * cancelling resets the index to -1.
 */
package com.velvito.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velvito.android.utils.view.SizeUtils;

import app.download.ItemRecord;
import app.download.RecordListener;

import java.util.ArrayList;
import java.util.List;

public class DialogListSideBar extends View {

	private List<ItemRecord> items = new ArrayList<ItemRecord>();
	private Paint paint;
	private int color = 0xB1FFFFFF;
	private float paddingTop;
	private float paddingBottom;
	
	/**
	 * Index of the highlighted slot, or -1 when none is highlighted.
	 */
	private int touchPoint = -1;
	
	private RecordListener sideBarClickListener;

	public DialogListSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context);
	}

	public DialogListSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}

	public DialogListSideBar(Context context) {
		super(context);
		initPaint(context);
	}

	public synchronized int getTouchPoint() {
		return touchPoint;
	}

	public synchronized void setTouchPoint(int touchPoint) {
		this.touchPoint = touchPoint;
	}

	private void initPaint(Context context){
		paint = new Paint();
		float fontSize = SizeUtils.D2P(context, 10);
		float fontLineWidth = SizeUtils.D2P(context, 2);
		// Padding is read once, at construction; afterwards only setPaddingTop changes the stored
		// top value.
		this.paddingTop = this.getPaddingTop();
		this.paddingBottom = this.getPaddingBottom();
		paint.setColor(color);
		paint.setTextSize(fontSize);
		paint.setStrokeWidth(fontLineWidth);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
	}
	
	public void setItems(List<ItemRecord> items){
		this.items = items;
		this.invalidate();
	}
	
	public void setPaddingTop(float paddingTop){
		this.paddingTop = paddingTop;
		this.invalidate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		super.onTouchEvent(event);
		int currY = (int)event.getY();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_DOWN:
			// touches above the top padding are not handled
			if(currY < paddingTop)return false;
			// Example: height 400, paddings 20 and 20 and six items give 60 px slots; a touch at
			// y=145 gives (145-20)/60 ≈ 2.08, so slot 2. With no items the slot size is infinite,
			// x is 0, and the clamp below makes c -1.
			float x = (currY - paddingTop) / (((getMeasuredHeight() - paddingTop - paddingBottom)) / (float)items.size()); 
			int c = (int)x;
			if(c>=items.size()){
				c = items.size() - 1;
			}else if(c<0){
				c = 0;
			}
			setTouchPoint(c);
			
			if(items.size()>0){
				if(this.sideBarClickListener!=null){
					this.sideBarClickListener.onRecord(items.get(c));
				}
			}
			this.invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setTouchPoint(-1);
			// Releasing or cancelling clears the highlight, and the redraw is delayed 800 ms.
			postInvalidateDelayed(800);
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The integer width is divided by 5 before scaling, so a 48 px width gives 9 * 3 = 27, the
		// x center of every label under CENTER alignment.
		float lf = (getMeasuredWidth() / 5) * 3f;
		
		if(this.items.size()>0){
			float h = (getMeasuredHeight() - paddingTop - paddingBottom) / (float)this.items.size();
			int pos = this.getTouchPoint();
			
			for(int i=0;i<items.size();i++){
				if(i == pos){
					
					paint.setColor(Color.YELLOW);
					canvas.drawText(String.valueOf(items.get(i).label)
							, lf , paddingTop/2f , paint);
					
					canvas.drawText(String.valueOf(items.get(i).label)
							, lf , paddingTop + (i+1) * h , paint);
					
				}else{
					// The paint is shared, so the color must be reset for each unselected item
					// after a yellow one.
					paint.setColor(color);
					canvas.drawText(String.valueOf(items.get(i).label)
							, lf , paddingTop + (i+1) * h , paint);
				}
			}
			
		}
		
		
		
		super.onDraw(canvas);
	}
	
	public void setOnSideBarClickListener(RecordListener v){
		this.sideBarClickListener = v;
	}
	
}

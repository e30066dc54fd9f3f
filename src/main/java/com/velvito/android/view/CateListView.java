/*
 * List view that keeps touch gestures away from its parents: on down and move it asks them not to
 * intercept, and on up or cancel it lets them intercept again.
 */
package com.velvito.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CateListView extends ListView {
	public CateListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CateListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch(ev.getAction()){
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL:
	        	setParentScrollAble(true);
	        	break;
	        case MotionEvent.ACTION_DOWN:
	        	// Down falls through to move, so the disallow request is sent twice.
	        	setParentScrollAble(false);
	        	// falls through
	        case MotionEvent.ACTION_MOVE:
	        	getParent().requestDisallowInterceptTouchEvent(true);
	    }
	    return super.onInterceptTouchEvent(ev);
	}
	
	private void setParentScrollAble(boolean flag){  
        // Scrollable true means the parent may intercept, hence the negation.
        getParent().requestDisallowInterceptTouchEvent(!flag);
    }
}

/*
 * Hosts one child centered inside its padding, as one cell of FolderGridLayout. Measuring sizes
 * the first child from its layout params and, unless the height is exact, takes the item height
 * from that child plus its margins; layout then centers it. FolderGridLayout draws each item
 * shifted by getOffsetX and getOffsetY, and dispatchTouchEvent shifts touches back by the same
 * amounts so hits land where the item is drawn. Children after the first are neither measured nor
 * laid out.
 */
package com.velvito.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class FolderItemLayout extends ViewGroup {
	/**
	 * Drawing offset in pixels, read by FolderGridLayout.drawChild and undone again for touches in
	 * dispatchTouchEvent.
	 */
	private float offsetX;
	private float offsetY;
	public FolderItemLayout(Context context) {
		super(context);
	}
	
	public FolderItemLayout(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FolderItemLayout(Context context,AttributeSet attrs,int defaultStyle) {
		super(context, attrs,defaultStyle);
	}
	
	public float getOffsetX(){
		return offsetX;
	}
	
	public float getOffsetY(){
		return offsetY;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// FolderGridLayout measures each item twice: first with an UNSPECIFIED height to find the
		// row height, then with EXACTLY that row height minus margins. The width always becomes
		// the spec size, whatever the mode. With no children the height is the spec size too.
		int heightSpec = MeasureSpec.getMode(heightMeasureSpec);
		widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
		heightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec);
		int contentHeight=heightMeasureSpec;
		if(this.getChildCount()>0){
			View firstChild=getChildAt(0);
			final LayoutParams lp = (LayoutParams) firstChild.getLayoutParams();
			final int childHeightMargin = lp.topMargin + lp.bottomMargin;
			final int childWidth = widthMeasureSpec - getPaddingLeft() - getPaddingRight()
					- lp.leftMargin - lp.rightMargin;
			final int childHeight = heightMeasureSpec - getPaddingTop() - getPaddingBottom() - childHeightMargin;
			final int widthMeasure = resolveMeasureSpec(childWidth, lp.width);
			final int heightMeasure = resolveMeasureSpec(childHeight, lp.height);
			firstChild.measure(widthMeasure, heightMeasure);
			// For UNSPECIFIED or AT_MOST the height is the child height plus its vertical margins,
			// and AT_MOST then caps it at the spec size.
			if(heightSpec!=MeasureSpec.EXACTLY){
				contentHeight=firstChild.getMeasuredHeight()+childHeightMargin;
			}
			if(heightSpec==MeasureSpec.AT_MOST){
				if(contentHeight>heightMeasureSpec){
					contentHeight=heightMeasureSpec;
				}
			}
		}
		setMeasuredDimension(widthMeasureSpec, contentHeight);
		
	}
	/**
	 * 对子视图进行平移
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    final float offsetX = getOffsetX();
	    final float offsetY = getOffsetY();
	    // The negative offset maps a point on the drawn, shifted item back into the child's own
	    // layout coordinates. The shift is undone afterwards so the caller sees the event
	    // unchanged.
	    ev.offsetLocation(-offsetX, -offsetY);
	    final boolean updated = super.dispatchTouchEvent(ev);
	    ev.offsetLocation(offsetX, offsetY);
	    return updated;
	}
	private int resolveMeasureSpec(int size, int childDimension) {
        int resultSize = size;
        int resultMode = 0;
        // MATCH_PARENT lets the child use up to the available size and WRAP_CONTENT leaves it
        // unbounded. An explicit size becomes EXACTLY and is clamped to the space: 200 available
        // with lp.height 300 gives EXACTLY 200.
        if (childDimension == LayoutParams.MATCH_PARENT) {
            resultMode = MeasureSpec.AT_MOST;
        } else if (childDimension == LayoutParams.WRAP_CONTENT) {
            resultMode = MeasureSpec.UNSPECIFIED;
        } else {
            resultMode = MeasureSpec.EXACTLY;
            // an explicit size never exceeds the available space
            if (childDimension >= 0 && resultSize > childDimension) {
                resultSize = childDimension;
            }
        }
        return MeasureSpec.makeMeasureSpec(resultSize, resultMode);
    }
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if(this.getChildCount()>0){
			View firstChild=getChildAt(0);
			// offsetX holds the top padding and offsetY the left padding; each is added to the
			// centered position on its own axis.
			int offsetX=getPaddingTop();
			int offsetY=getPaddingLeft();
			int width=firstChild.getMeasuredWidth();
			int height=firstChild.getMeasuredHeight();
			final LayoutParams lp = (LayoutParams) firstChild.getLayoutParams();
			int childHeight = lp.topMargin + firstChild.getMeasuredHeight() + lp.bottomMargin;
			int childWidth = lp.leftMargin + firstChild.getMeasuredWidth() + lp.rightMargin;
			// Centers the child and its margins in the padded area: a width of 100 with no padding
			// or margins and a 60-wide child gives x = 20.
			int x = ((r - l) - getPaddingLeft() - getPaddingRight() - childWidth) / 2 + lp.leftMargin;
			int y = ((b - t) - getPaddingTop() - getPaddingBottom() - childHeight) / 2;
			y+=lp.topMargin;
			firstChild.layout(offsetY+x, offsetX+y, offsetY+x+width, offsetX+y+height);
		}
	}

	@Override
	protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return createDefaultLayoutParams();
	}
	
	@Override
	protected android.view.ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
		return toLayoutParams(p);
	}
	
	protected LayoutParams createDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	protected LayoutParams toLayoutParams(android.view.ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	public android.view.ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return createLayoutParams(attrs);
	}

	public LayoutParams createLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}
	
	public static class LayoutParams extends MarginLayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
		
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(android.view.ViewGroup.LayoutParams p) {
			super(p);
		}
	}
}

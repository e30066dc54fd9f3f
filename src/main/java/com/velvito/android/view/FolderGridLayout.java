package com.velvito.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import android.widget.OverScroller;
import com.velvito.android.utils.view.ViewUtils;

import app.download.Logger;

/**
 * Grid of FolderItemLayout cells, columnCount per row and row height set by the tallest cell, that
 * scrolls vertically with the OverScroller. contentHeight is filled in during onLayout from
 * measured children, so the scrolling code sees it only after a layout pass.
 */
public class FolderGridLayout extends ViewGroup implements GestureDetector.OnGestureListener {
	protected int columnWidth;
	protected OverScroller scroller;
	protected int columnCount = 3;
	protected int contentHeight = 0;
	protected int rowHeight = 0;

	protected float lastTouchY;
	protected boolean isDragging = false;// 是否正在拖动列表
	private int touchSlop;
	protected int scaledSnapDistance;
	protected int maxFlingVelocity;
	protected final Rect childRect = new Rect();
	private GestureDetector gestureDetector;
	public FolderGridLayout(Context context) {
		super(context);
		init(context, null);
	}

	public FolderGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public FolderGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// 初始化 OverScroller
		scroller = new OverScroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// 400 dp in pixels: a density of 2 gives 800.
		scaledSnapDistance = (int) (metrics.density * 400);
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		// Half the system slop starts a drag sooner: a slop of 16 px gives 8.
		touchSlop = configuration.getScaledTouchSlop()/2;
		gestureDetector=new GestureDetector(context,this);
	}
	@Override
	public void addView(View child) {
		checkChild(child);
		super.addView(child);
	}
	
	@Override
	public void addView(View child, int index) {
		checkChild(child);
		super.addView(child, index);
	}
	
	@Override
	public void addView(View child, int width, int height) {
		checkChild(child);
		super.addView(child, width, height);
	}
	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		checkChild(child);
		super.addView(child, params);
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		checkChild(child);
		super.addView(child, index, params);
	}

	/**
	 * Every addView overload passes through here, so drawChild can always cast a child to
	 * FolderItemLayout.
	 */
	private void checkChild(final View child){
		if(!(child instanceof FolderItemLayout)){
			throw new IllegalStateException("FolderGridLayout can host only FolderItemLayout");
		}
	}
	
	/**
	 * Set the number of columns
	 */
	public void setColumnCount(int count) {
		this.columnCount = count;
		requestLayout();
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// Restoring to saveCount keeps this child's translation from reaching the next child
		// drawn.
		int saveCount = canvas.save();
		FolderItemLayout fl=(FolderItemLayout)child;
		// FolderItemLayout.dispatchTouchEvent shifts touches by the same offset, so hits match
		// what is drawn here.
		canvas.translate(fl.getOffsetX(), fl.getOffsetY());
		final boolean more = super.drawChild(canvas, child, drawingTime);
		canvas.restoreToCount(saveCount);
		return more;
	}
	
	private Point touchDownPoint=new Point();
	private long touchDownTime=0;
	/**
	 * 是否已触发长按监听
	 */
	private boolean longPressTriggered=false;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 判断是否要拦截事件的逻辑
		int action = ev.getAction();
		// Once a drag has begun, every move is taken without further checks.
		if (action == MotionEvent.ACTION_MOVE && isDragging) {
		    return true; // 自行处理事件
		}
		final float y = ev.getY();

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		    touchDownPoint.set((int) ev.getX(), (int) ev.getY());
		    touchDownTime = System.currentTimeMillis();
		    // A touch that lands while the scroller is still moving counts as a drag at once, and
		    // onDown stops that motion.
		    isDragging = !scroller.isFinished();
		    break;
		case MotionEvent.ACTION_MOVE:
			// The slop is measured from the down point, not between consecutive events.
			final int yDiff = (int) Math.abs(y - touchDownPoint.y);
			if(shouldIgnoreTouch(ev)) {
				break;
			}
			if (yDiff > touchSlop) {
			    isDragging = true;
			    longPressTriggered = false;
			    // The detector missed the down that a child took, so it starts the gesture here.
			    MotionEvent down = MotionEvent.obtain(ev);
			    down.setAction(MotionEvent.ACTION_DOWN);
			    gestureDetector.onTouchEvent(down);
			    down.recycle();
			} else {
				// Checked only on ACTION_MOVE: the finger must stay within the slop for 400 ms.
				// The flag makes onLongTouch fire once per gesture until up, cancel or a drag
				// clears it.
				if((int)(System.currentTimeMillis() - touchDownTime) >= 400
						&& !longPressTriggered) {
					longPressTriggered =true;
					Logger.debug(TAG, "====//长按===");
					onLongTouch(ev);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			longPressTriggered = false;
			settleScroll(ev);
			break;
		}
		if (isDragging) {
		    // 事件拦截时告诉父容器不要拦截事件
		    ViewUtils.attemptClaimDrag(this);
		}
		// Updated on every event, ignored moves included.
		lastTouchY = y;
		return isDragging;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
        // settle the scroll position when the touch ends
        switch (ev.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            settleScroll(ev);
            break;
        }
        // On ACTION_UP the detector may call onFling after settleScroll, and the fling replaces
        // the settle animation because both use the same scroller.
        return gestureDetector.onTouchEvent(ev);
	}

	protected boolean isOutOfBounds() {
		// 检查视图是否超出边界
		return getScrollY() < 0 || getScrollY() + getHeight() > contentHeight;
    }
	public void flingScroll(int velocityY) {
		 // The fling stops between 0 and contentHeight minus the inner height, with an overshoot
		 // of height/16: an inner height of 800 allows 50 px.
		 int height = getHeight() - getPaddingBottom() - getPaddingTop();
		int bottom = contentHeight;
	    scroller.fling(
	                0,
	                getScrollY(),
	                0,
	                velocityY,
	                0,0,
	                0,
	                Math.max(0, bottom - height),
	                0, height / 16);
	    // Keep on drawing until the animation has finished.
		 invalidate();
	}
    /**
     * Called by a parent to request that a child update its values for mScrollX
     * and mScrollY if necessary. This will typically be done if the child is
     * animating a scroll using a {@link android.widget.Scroller Scroller}
     * object.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();//for scroller is still in fling status.
        }
    }
    
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The size has changed; if a descendant has focus and was near the
		// visible area, scroll so that it stays visible.
        View focusedChild = findFocus();
        if (focusedChild != null && this != focusedChild) {
            // The child may not be directly a child of this layout
            if (isViewNearVisible(focusedChild,0,oldh)) {
                focusedChild.getDrawingRect(childRect);
                offsetDescendantRectToMyCoords(focusedChild, childRect);
                int deltaDis = computeScrollDelta(childRect);
				smoothScrollBy(deltaDis);
            }
            if (getChildAt(0) != null) { // only scroll to top if there are elements
            	// When the new height exceeds the content, the scroll offset returns to the top.
            	if(h>contentHeight){
            		scrollTo(0, 0);
            	}
            }
        }
	}
	/**
     * Helper method for determining what the default scroll delta should be when
     * the focused child is changed or a new child is selected.
	 */
	protected int computeScrollDelta(Rect r) {
		// A positive result scrolls down. It is capped by the content bottom or by the
		// current scroll offset. Screen 0..800 and a rect at 700..900 with no fading edge give
		// 100.
		if (getChildCount() == 0) return 0;
		
		int height = getHeight();
		int screenTop = getScrollY();
		int screenBottom = screenTop + height;
		int fadingEdge = getVerticalFadingEdgeLength();
		
		// leave room for top fading edge as long as rect isn't at very top
		if (r.top > 0) {
			screenTop += fadingEdge;
		}
		
		// leave room for bottom fading edge as long as rect isn't at very bottom
		if (r.bottom < contentHeight) {
			screenBottom -= fadingEdge;
		}
		
		int scrollYDelta = 0;
		
		// is rect below visible view area?
		if (r.bottom > screenBottom && r.top > screenTop) {
			//如果光标行的内容高度超过当前可见区域的高度
			if (r.height() > height) {
				//滚动的距离是选中区域的顶部到当前可见区域的顶部
				scrollYDelta += (r.top - screenTop);
			} else {
				//滚动的距离是当前可见区域的底部到选中区域的底部
				scrollYDelta += (r.bottom - screenBottom);
			}
			
			// make sure we aren't scrolling beyond the end of our content
			int bottom = contentHeight;
			int distanceToBottom = bottom - screenBottom;
			//滚动的距离不超过从可见区域的底部到内容底部的距离
			scrollYDelta = Math.min(scrollYDelta, distanceToBottom);
		} else if (r.top < screenTop && r.bottom < screenBottom) {
			//如果光标行的内容高度超过当前可见区域的高度
			if (r.height() > height) {
				//滚动的距离是负的可见区域的底部到当前选中区域的底部的屏幕
				scrollYDelta -= (screenBottom - r.bottom);
			} else {
				//滚动的距离是负的当前可见区域的顶部到当前选中区域的顶部的距离
				scrollYDelta -= (screenTop - r.top);
			}
			//滚动的距离不小于从可见区域的顶部到内容顶部的距离（负数）
			scrollYDelta = Math.max(scrollYDelta, -getScrollY());
		}
		return scrollYDelta;
	}
	
	public final void smoothScrollBy(int y) {
		// Calls more than 250 ms apart animate and are clamped to the scroll range. Closer calls
		// scroll at once with no clamp, which is how a drag can pull past either edge. With
		// content 1000, height 800 and scrollY 150, y = 100 becomes 50.
		final long duration = AnimationUtils.currentAnimationTimeMillis() - lastScrollTime;
		 if (duration > ANIMATED_SCROLL_GAP) {
	         final int height = getHeight() - getPaddingBottom() - getPaddingTop();
	         final int bottom = Math.max(0, contentHeight - height);
	         final int scrollY = getScrollY();
	         y = Math.max(0, Math.min(scrollY + y, bottom)) - scrollY;

	         scroller.startScroll(0, scrollY, 0, y);
	         invalidate();
	    } else {
	        if (!scroller.isFinished()) {
	            scroller.abortAnimation();
	        }
	        scrollBy(0, y);
	    }
		// Stamped on every call, so a steady stream of drag calls keeps taking the immediate path.
		lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
	}
	private long lastScrollTime;
	protected static final int ANIMATED_SCROLL_GAP = 250;
	
	/**
     * @return Whether the specified view is on the visible screen.
     */
    private boolean isViewNearVisible(View v,int offset,int oldh) {
        v.getDrawingRect(childRect);
		offsetDescendantRectToMyCoords(v, childRect);
	    // offset widens the window on both sides. oldh lets onSizeChanged test against the height
	    // before the resize.
	    return (childRect.bottom + offset >= getScrollY())
	            && (childRect.top - offset <= (getScrollY() + oldh));
	}
	
	/**
	 * @return True if the view is at the top.
	 */
	public boolean isAtTop(){
		return getScrollY() <= 0;
	}
	/**
	 * @return True if the view is at the bottom.
	 */
	public boolean isAtBottom(){
		return contentHeight<=getHeight()||contentHeight <= getHeight() + getScrollY();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int cellCount = getChildCount();
		final int columnCount = this.columnCount;
		final int heightMode=MeasureSpec.getMode(heightMeasureSpec);
		widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
		heightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec);
		// columnCount must be at least 1, or this division throws.
		final int cellWidth = (widthMeasureSpec - getPaddingLeft() - getPaddingRight()) / columnCount;
		
		// Loop through each row (the number of rows = cell count / column count)
		final int rowCount = (int) Math.ceil((float) getChildCount() / columnCount);
		int contentHeight = getPaddingTop() +getPaddingBottom();
		for (int row = 0; row < rowCount; row++) {
			int currentRowHeight = 0;
			currentRowHeight = measureRow(cellCount,cellWidth,row,columnCount);
			// Add row height to total height
			contentHeight += currentRowHeight;
		}
		// EXACTLY takes the given height and AT_MOST caps at it. UNSPECIFIED keeps the summed rows
		// plus padding.
		if(heightMode==MeasureSpec.EXACTLY){
			contentHeight=heightMeasureSpec;
		}else if(heightMode==MeasureSpec.AT_MOST){
			if(contentHeight>heightMeasureSpec){
				contentHeight=heightMeasureSpec;
			}
		}
		setMeasuredDimension(widthMeasureSpec, contentHeight);
	}
	/**
	 * Two passes: the first finds the tallest cell with an unconstrained height. The second
	 * re-measures every cell of the row at exactly that height, so cells 100, 120 and 90 tall all
	 * become 120.
	 */
	private int measureRow(final int cellCount,final int cellWidth,final int row,final int columnCount){
		// Calculate starting and ending child indices for the row
		final int startChildIndex = row * columnCount;
		final int endChildIndex = startChildIndex + columnCount;
		int currentRowHeight = 0;
		// Loop through each column of current row
		for (int childIndex = startChildIndex; childIndex < endChildIndex && childIndex < cellCount; childIndex++) {
			View firstChild = getChildAt(childIndex);
			LayoutParams flayoutParams = (LayoutParams) firstChild.getLayoutParams();
			int childWidth = cellWidth - flayoutParams.leftMargin - flayoutParams.rightMargin; // Get child width minus margins
			// measure with the cell width and an unconstrained height to find the row height
			firstChild.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childWidth*100, MeasureSpec.UNSPECIFIED));
			int childHeight = flayoutParams.topMargin + flayoutParams.bottomMargin+firstChild.getMeasuredHeight();
			// Determine row height based on max child height
			if (currentRowHeight < childHeight) {
				currentRowHeight = childHeight;
			}
		}
		for (int childIndex = row * columnCount; childIndex < endChildIndex && childIndex < cellCount; childIndex++) {
			View firstChild = getChildAt(childIndex);
			LayoutParams flayoutParams = (LayoutParams) firstChild.getLayoutParams();
			int childWidth = cellWidth - flayoutParams.leftMargin - flayoutParams.rightMargin; // Get child width minus margins
			// every cell of the row takes the row height
			firstChild.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), 
					MeasureSpec.makeMeasureSpec(currentRowHeight-flayoutParams.topMargin-flayoutParams.bottomMargin,MeasureSpec.EXACTLY));
		}
		return currentRowHeight;
	}
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	final int columnCount = this.columnCount;
    	final int rowCount = (int) Math.ceil((float) getChildCount() / columnCount);
		// Calculate the width and height of the parent
		int availableWidth = r - l - getPaddingLeft() - getPaddingRight();
		int availableHeight = b - t - getPaddingTop() - getPaddingBottom();
		
		// Calculate the width of each cell
		int cellWidth = availableWidth / columnCount;
		int cellCount = getChildCount();
		int startLeft = getPaddingLeft();
		// The measured heights are summed again here to set contentHeight and rowHeight for
		// scrolling.
		contentHeight=getChildrenHeightHeight();
		boolean fullScreen=b-t<contentHeight;
		int startTop = getPaddingTop();
		// Content shorter than the space is centred vertically: 1000 available and 600 of content
		// start at 200.
		if(!fullScreen){
			startTop=getPaddingTop()+(b-t-contentHeight)/2;
		}
		int index = 0;
		// Loop through each row (the number of rows = cell count / column count)
		for (int row = 0; row < rowCount; row++) {
			int currentRowHeight=0;
			int cellLeft = startLeft;
			// Loop through each column of current row
			for (int col = 0; col < columnCount; col++) {
				View child = getChildAt(index);
				int measuredWidth=child.getMeasuredWidth();
				int measuredHeight=child.getMeasuredHeight();
				final LayoutParams flayoutParams = (LayoutParams) child.getLayoutParams();
				// Centres the child in its cell: a cell 240 wide and a child 200 wide with no
				// margins gives 20.
				int offsetx=(cellWidth-(measuredWidth+flayoutParams.leftMargin+flayoutParams.rightMargin))/2;
				child.layout(offsetx+cellLeft+flayoutParams.leftMargin, 
							 startTop+flayoutParams.topMargin, 
							 offsetx+cellLeft+flayoutParams.leftMargin+measuredWidth, 
							 startTop+flayoutParams.topMargin+measuredHeight);
				int childHeight = measuredHeight + flayoutParams.topMargin + flayoutParams.bottomMargin;
				// Determine row height based on max child height
				if (currentRowHeight < childHeight) {
					currentRowHeight = childHeight;
				}
				index++;
				// Stops once every child is placed, so the last row may be partial.
				if (index >= cellCount) break;
				cellLeft += cellWidth;
			}
			if (index >= cellCount) break;
			startTop += currentRowHeight;
		}
		// Uses the full width, padding included.
		columnWidth=getWidth()/this.columnCount;
    }
    /**
     * 计算当前布局实例的内容高度
     */
    private int getChildrenHeightHeight(){
    	final int columnCount = this.columnCount;
    	final int rowCount = (int) Math.ceil((float) getChildCount() / columnCount);
		int contentHeight=getPaddingTop() + getPaddingBottom();
		int cellCount=getChildCount();
		int index=0;
		// Loop through each row (the number of rows = cell count / column count)
		for (int row = 0; row < rowCount; row++) {
			int currentRowHeight=0;
			// Loop through each column of current row
			for (int col = 0; col < columnCount; col++) {
				View child = getChildAt(index);
				int measuredHeight=child.getMeasuredHeight();
				final LayoutParams flayoutParams = (LayoutParams) child.getLayoutParams();
				int childHeight = measuredHeight + flayoutParams.topMargin + flayoutParams.bottomMargin;
				// Determine row height based on max child height
				if (currentRowHeight < childHeight) {
					currentRowHeight = childHeight;
				}
				index++;
				if (index >= cellCount) break;
			}
			// Ends holding the last row's height.
			rowHeight=currentRowHeight;
			// Add row height to total height
			contentHeight += currentRowHeight;
			if (index >= cellCount) break;
		}
		return contentHeight;
    }
	
	@Override
	protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
		// Other params are converted by generateLayoutParams, so the casts to LayoutParams in
		// measure and layout hold.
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
	
	/**
	 * Hook called from onInterceptTouchEvent once per long press.
	 */
	protected void onLongTouch(MotionEvent ev) {
		
	}
	
	/**
	 * Returning true skips the slop and long-press checks for that move.
	 */
	protected boolean shouldIgnoreTouch(MotionEvent ev) {
		return false;
	}
	
	private static final String TAG="FolderGridLayout";
	
	/**
	 * Scrolls back into the content bounds after a drag ends.
	 */
	protected void settleScroll(MotionEvent ev) {
		isDragging = false;
		int fromY = 0;
		int endY = 0;
		// Top overscroll animates back to 0 over 500 ms: scrollY -60 gives a delta of 60.
		if (getScrollY() < 0) { // 顶部越界
			fromY = getScrollY();
			endY = -getScrollY();
		} else if (getScrollY() + getHeight() >= contentHeight) { // 底部越界
			fromY = getScrollY();
			if (contentHeight < getHeight()) {
				endY = -getScrollY();
			} else {
				// Content 1000, height 800 and scrollY 250 give -50, back to 200. Content shorter
				// than the view returns to 0.
				endY = contentHeight - getHeight() - getScrollY();
			}
		}

		if (endY != 0) {
			scroller.startScroll(0, fromY, 0, endY, 500);
			invalidate();
		}
	}
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true keeps the detector receiving the rest of the gesture.
		scroller.abortAnimation();
		return true;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// 在拖动时移动视图
		ViewUtils.attemptClaimDrag(this);
		float finaldis=distanceY;
		if (isOutOfBounds()) {
			// Past an edge a drag moves at a fifth of its distance: 10 px becomes 2.
			finaldis=finaldis*0.2f;
		}
		smoothScrollBy((int)finaldis);
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		Logger.debug(TAG, "----onLongPress-----");
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Negated because content scrolls opposite to the finger: an upward fling has a negative
		// velocityY and must raise scrollY.
		flingScroll((int)-velocityY);
		return true;
	}
}

/*
 * Stacks its children vertically and lets the user reorder them by pressing one and dragging it up
 * or down. dispatchTouchEvent drives the gesture. It seeds order on the first down and picks the
 * child under a move that arrives more than 100 ms after the down. It then writes the finger's
 * vertical travel into that child's dragOffset. Each setLayoutParams call requests a new onLayout,
 * which places the dragged child at its offset, opens a gap where its centre falls and records
 * that slot as dropIndex. On up or cancel the entry is moved within order, and
 * getChildDrawingOrder keeps the dragged child drawn on top.
 */
package com.velvito.android.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velvito.android.utils.view.ViewUtils;

public class DraggableListLayout extends ViewGroup {

	
	
	/**
	 * order[slot] is the child index shown at that visual slot. It stays null until the first
	 * ACTION_DOWN and is rebuilt in child order at the next layout after the child count changes.
	 */
	private int[] order;
	/**
	 * Slot where the dragged child would land, recomputed by each layout pass during a drag; -1
	 * outside a drag.
	 */
	private int dropIndex = -1;
	/**
	 * Slot (index into order, not a child index) the dragged child held when it was picked up.
	 */
	private int originalIndex = -1;
	/**
	 * Time of the last ACTION_DOWN in milliseconds; a drag may only start on a move more than 100
	 * ms after it.
	 */
	private long pressTime = 0;
	/**
	 * Touch y when the drag started; dragOffset is the current y minus this.
	 */
	private float downY = 0;
	private boolean dragging;
	private View draggedView = null;
	/**
	 * Child index (as getChildAt uses it) of draggedView, or -1; getChildDrawingOrder reads it to
	 * draw that child last.
	 */
	private int draggedIndex = -1;

	public DraggableListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public DraggableListLayout(Context context, AttributeSet attrs, int defStyleRes) {
		super(context, attrs, defStyleRes);
		init(context, attrs);
	}
	
	public void init(Context context, AttributeSet attrs){
		// Enabling custom drawing order makes the framework call getChildDrawingOrder, which is
		// how the dragged child is drawn above its neighbours.
		setChildrenDrawingOrderEnabled(true);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childCount = getChildCount();
		if(childCount<=0){
			return;
		}
		// A child added or removed since order was built leaves it stale; it starts again in
		// child order.
		if(order!=null && order.length!=childCount){
			order = new int[childCount];
			for(int i = 0; i < childCount; i++){
				order[i] = i;
			}
		}
		final int paddingLeft = this.getPaddingLeft();
		if(draggedView!=null){
			int slot = 0;
			int top = getPaddingTop();
			
			int dragTop = 0;
			int dragBottom = 0;
			int selectedTop = 0;
			// First pass only finds the dragged child's home slot: its height plus margins becomes
			// slot, and selectedTop is the centre of that slot moved by dragOffset. E.g. home top
			// 100, height 40, margins 5 each give slot 50, range 100 to 150, centre 125;
			// dragOffset -60 makes selectedTop 65.
			for(int idx = 0; idx < childCount;idx++){
				final int selectedChildIndex = (null!=order)?order[idx]:idx;
				final View sChild = getChildAt(selectedChildIndex);
				final int h = sChild.getMeasuredHeight();
				final DraggableListLayout$LayoutParams params = (DraggableListLayout$LayoutParams) sChild.getLayoutParams();
				if(draggedIndex == selectedChildIndex) {
					final int selectedHeight = h + params.topMargin;
					final int slotHeight = selectedHeight + params.bottomMargin;
					slot = slotHeight;
					dragTop = top;
					dragBottom = top + slotHeight;
					selectedTop = (dragTop + dragBottom) / 2 + params.dragOffset;
					// The dragged child is drawn at its home slot shifted by dragOffset, so it
					// follows the finger.
					sChild.layout(paddingLeft+params.leftMargin,
							top+params.topMargin+params.dragOffset,
							paddingLeft+params.leftMargin+sChild.getMeasuredWidth(),
							top+params.topMargin+h+params.dragOffset);
					break;
				}else{
					top += (h+ params.topMargin + params.bottomMargin);
				}
			}
			// find the borders placed for
			top = getPaddingTop();
			int idx = 0;
			// Second pass lays out every other child in order. When selectedTop falls strictly
			// inside a child's box, top jumps by slot first, opening the gap above that child and
			// pushing it and all below down.
			for(; idx < childCount;idx++){
				final int selectedChildIndex = (null!=order)?order[idx]:idx;
				// The dragged child was placed in the first pass and adds no height here, so its
				// old slot closes up unless its centre is still inside that home range, in which
				// case the gap stays there.
				if(draggedIndex == selectedChildIndex) {
					if(selectedTop>dragTop && selectedTop<dragBottom){
						top += slot;
						dropIndex = idx;
						// An idx more than one past originalIndex is reduced by one, e.g.
						// originalIndex 1 and a hit at idx 3 give dropIndex 2.
						if(dropIndex-1 > originalIndex){
							dropIndex--;
						}
					}
					continue;
				}
				final View sChild = getChildAt(selectedChildIndex);

				final int w = sChild.getMeasuredWidth();
				final int h = sChild.getMeasuredHeight();
				final DraggableListLayout$LayoutParams params = (DraggableListLayout$LayoutParams) sChild.getLayoutParams();
				final int childTop = top;
				
				// Bounds are strict, so a centre exactly on a child's top or bottom edge matches
				// no child.
				if(selectedTop>childTop && selectedTop<(childTop+params.topMargin+h+params.bottomMargin)){
					top += slot;
					dropIndex = idx;
					if(dropIndex-1 > originalIndex){
						dropIndex--;
					}
				}
				sChild.layout(paddingLeft+params.leftMargin,
						top+params.topMargin+params.dragOffset,
						paddingLeft+params.leftMargin+w,
						top+h+params.topMargin+params.dragOffset);
				top += (h+ params.topMargin + params.bottomMargin);
				
			}
			// find where the last child drop into.
			final int maxBottom = getHeight() - getPaddingBottom();
			// After the loop top is the bottom of the last placed child and idx equals childCount;
			// a centre between there and the padded bottom edge drops at the end.
			if(selectedTop>top && selectedTop<maxBottom){
				top += slot;
				dropIndex = idx;
				if(dropIndex-1 > originalIndex){
					dropIndex--;
				}
				
			}
			// A centre that hits no range keeps the value from an earlier pass, or -1 which
			// becomes 0 here; the clamp keeps dropIndex a valid index into order for ACTION_UP.
			if(dropIndex <0){
				dropIndex = 0;
			}
			if(dropIndex>=childCount){
				dropIndex = childCount - 1;
			}
		}else{
			// Without a drag, children are stacked top to bottom following order, or child order
			// while order is null, each shifted by its margins and dragOffset.
			int top = getPaddingTop();
			for(int idx = 0; idx < childCount; idx++){
				int selectedIndex = (null!=order)?order[idx]:idx;
				final View sChild = getChildAt(selectedIndex);
				if(sChild != null){
					final DraggableListLayout$LayoutParams params = (DraggableListLayout$LayoutParams) sChild.getLayoutParams();
					top = top + params.topMargin;
					final int w = sChild.getMeasuredWidth();
					final int h = sChild.getMeasuredHeight();
					sChild.layout(paddingLeft+params.leftMargin,top+params.dragOffset,paddingLeft+w+params.leftMargin,top+h+params.dragOffset);
					top += (h + params.bottomMargin);
				}
			}
		}
	}

	/**
	 * Width is the widest non-GONE child plus its horizontal margins and padding; height is the
	 * sum of every non-GONE child's height and vertical margins plus padding, since children are
	 * stacked. E.g. children 40 and 60 tall with 5 px margins and 10 px top and bottom padding
	 * give 50 + 70 + 20 = 140. The parent's specs are passed to each child unchanged.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = 0;
		int maxHeight = 0;
		
		int height = 0;
		final int childWidthMeasureSpec = widthMeasureSpec;
		final int childHeightMeasureSpec = heightMeasureSpec;
		
		int childCount = this.getChildCount();
		for(int i = 0; i < childCount; i++){
			View child = getChildAt(i);
			
			if(child.getVisibility() != GONE){
				final MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
				measureChildWithMargins(child, childWidthMeasureSpec, 0, childHeightMeasureSpec, 0);
				maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + params.leftMargin + params.rightMargin);
				maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + params.topMargin + params.bottomMargin);
				height += child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
			}
		}
		maxWidth += getPaddingLeft() + getPaddingRight();
		maxHeight += getPaddingTop() + getPaddingBottom();
		height += getPaddingTop() + getPaddingBottom();
		
		maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
		maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
	        
		setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Any other params type is converted through generateLayoutParams(LayoutParams) when a
		// child is added, so the casts in onLayout and dispatchTouchEvent hold.
		return p instanceof DraggableListLayout$LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new DraggableListLayout$LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new DraggableListLayout$LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
		return new DraggableListLayout$LayoutParams(lp);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();
		final int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			final int childCount = getChildCount();
			// order is built here only once; onLayout rebuilds it if the child count changes
			// later.
			if(order == null){
				order = new int[childCount];
				for(int i = 0; i < childCount; i++){
					order[i] = i;
				}
			}
			
			pressTime = System.currentTimeMillis();
			draggedView = null;
			draggedIndex = -1;
			dropIndex = -1;
			originalIndex = -1;
			dragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if(draggedView!=null){
				// Moves the entry in order: the first loop closes the hole at originalIndex by
				// shifting later entries left, the second shifts entries from the end down to
				// dropIndex right, and draggedIndex is written at dropIndex. E.g. order {0,1,2,3},
				// originalIndex 1, dropIndex 3: the first loop gives {0,2,3,3}, the second does
				// nothing, result {0,2,3,1}. Cancel commits the move the same way as up.
				if(dropIndex>=0 && dropIndex!=originalIndex){
	        		int lastIndex = originalIndex;
	        		int childrenCount = getChildCount();
	        		for(int i=lastIndex;i<childrenCount-1;i++){
	        			order[i] = order[i+1];
	        		}
	        		for(int i = childrenCount-1;i>dropIndex && i>=1;i--){
	        			order[i] = order[i-1];
	        		}
	        		order[dropIndex] = draggedIndex;
	        	}
				// Zeroing dragOffset and calling setLayoutParams requests a layout, which with
				// draggedView cleared takes the plain branch and stacks children in the new order.
				DraggableListLayout$LayoutParams params = (DraggableListLayout$LayoutParams) draggedView.getLayoutParams();
				params.dragOffset = 0;
				draggedView.setLayoutParams(params);
				draggedView.setSelected(false);
			}
			draggedView = null;
			draggedIndex = -1;
			dropIndex = -1;
			originalIndex = -1;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if(dragging){
				DraggableListLayout$LayoutParams params = (DraggableListLayout$LayoutParams) draggedView.getLayoutParams();
				// Offset is total vertical travel since the drag began, e.g. downY 200 and y 150
				// give -50, moving the child 50 px up.
				params.dragOffset = (int) (y - downY);
				draggedView.setLayoutParams(params);
				break;
			}
			// Until a drag starts, each move after the first 100 ms retries the hit test; earlier
			// moves only pass through to children.
			long period = System.currentTimeMillis() - pressTime;
			if(period>100){
				int childs = getChildCount();
				if(childs>0){
					for(int i = 0; i < childs; i++){
						int childIndex = (null!=order)?order[i]:i;
						View child = getChildAt(childIndex);
						childRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
						// Child bounds are in this view's scrolled content coordinates, so the
						// touch point is shifted by the scroll offset before testing.
						if(childRect.contains(getScrollX()+x, getScrollY()+y)){
							draggedView = child;
							draggedIndex = childIndex;
							originalIndex = i;
							break;
						}
						
					}
					if(null!=draggedView){
						draggedView.setSelected(true);
						ViewUtils.attemptClaimDrag(DraggableListLayout.this);
						// downY is the y of this first dragging move, not of the down event, so
						// the child starts at offset 0 instead of jumping.
						downY = y;
						dragging = true;
					}
				}
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}
	/**
	 * Reused for each hit test so moves allocate nothing.
	 */
	private RectF childRect = new RectF();
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true keeps this view the target of the gesture after ACTION_DOWN even where no
		// child handles it, so later moves and the up keep arriving at dispatchTouchEvent.
		super.onTouchEvent(event);
		return true;
	}
	@Override
	protected int getChildDrawingOrder(int childCount, int index) {
		if(childCount<=0 || draggedIndex<0){
			return super.getChildDrawingOrder(childCount, index);
		}
		if(index == childCount-1){
			return draggedIndex;
		}
		return index>=draggedIndex ? (index+1) : index;
	}

	/**
	 * Returns the live array, not a copy, so callers see later moves; it is null until the first
	 * touch.
	 */
	public int[] getOrder() {
		return order;
	}
}

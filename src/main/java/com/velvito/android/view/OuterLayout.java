/*
 * Lays out at most one child, measured against this layout's size but free to exceed it. The child
 * is pinned by its margins to the top-left corner, or to the right and/or bottom edge when the
 * gravity bits ask for it. Gravity comes from the styled attribute at index 0. The layout's own
 * size comes from super.onMeasure, so the child never changes it.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class OuterLayout extends ViewGroup {
	/**
	 * Read as bit flags in layoutChild; Gravity.LEFT has neither bit 4 nor bit 8 set, which keeps
	 * the child at the top-left.
	 */
	private int gravity = Gravity.LEFT;

	public OuterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public OuterLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		if(attrs!=null) {
			final TypedArray ta = context.obtainStyledAttributes(attrs, com.velvito.android.theme.R.styleable.OuterLayout);
			if(ta!=null) {
				this.gravity = ta.getInt(0, gravity);
				ta.recycle();
			}
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Only this class's params pass, so the casts in layoutChild and measureChild hold; other
		// params go through generateLayoutParams first.
		return p instanceof LayoutParams;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if(getChildCount()>0) {
			// Only the first child is placed, and the addView overrides keep there from being more
			// than one.
			layoutChild(l,t,r,b,getChildAt(0));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(getChildCount()>0) {
			// UNSPECIFIED keeps the parent's size as a hint but lets a child without an exact size
			// measure larger than this layout.
			final int wMax = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.UNSPECIFIED);
			final int hMax = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec), View.MeasureSpec.UNSPECIFIED);
			measureChild(wMax, hMax, getChildAt(0));
		}
		// Called after the child is measured; it sets this layout's own size from the specs alone.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


	private void layoutChild(int l, int t, int r, int b, final View child) {
		if(child==null) {
			return;
		}
		// w and h are this layout's own size, and child coordinates are relative to it.
		final int w = r-l;
		final int h = b-t;
		final int vW = child.getMeasuredWidth();
		final int vH = child.getMeasuredHeight();
		
		final LayoutParams lp = (LayoutParams) child.getLayoutParams();
		int viewLeft = lp.leftMargin;
		int viewTop = lp.topMargin;
		int viewRight = viewLeft+vW;
		int viewBottom = viewTop+vH;
		
		// flag 4: align to the right edge
		if((gravity&4)!=0) {
			// Example: with w 300, child width 100 and rightMargin 10, right is 290 and left is
			// 190; leftMargin is then ignored.
			viewRight = w-lp.rightMargin;
			viewLeft = viewRight-vW;
		}
		// flag 8: align to the bottom edge
		if((gravity&8)!=0) {
			// The vertical axis works the same way: the top margin is ignored once the child sits
			// on the bottom edge.
			viewBottom = h-lp.bottomMargin;
			viewTop = viewBottom-vH;
		}
		child.layout(viewLeft, viewTop, viewRight, viewBottom);
	}

	private void measureChild(final int wMax, final int hMax, final View child) {
		if(child==null) {
			return;
		}
		final LayoutParams p = (LayoutParams) child.getLayoutParams();
		// A fixed width or height (>= 0) is measured exactly; MATCH_PARENT and WRAP_CONTENT are
		// negative and get the unspecified parent size.
		final int wView = p.width >=0 
				? View.MeasureSpec.makeMeasureSpec(p.width, View.MeasureSpec.EXACTLY) 
				: wMax;
		final int hView = p.height >= 0 
				? View.MeasureSpec.makeMeasureSpec(p.height, View.MeasureSpec.EXACTLY) 
				: hMax;
		child.measure(wView, hView);
	}

	@Override
	public void addView(View child) {
		// Every add path refuses a second child, since only child 0 is measured and laid out.
		if (getChildCount() > 0) {
            throw new IllegalStateException("ScrollView can host only one direct child");
        }
		super.addView(child);
	}

	@Override
	public void addView(View child, int index) {
		if (getChildCount() > 0) {
            throw new IllegalStateException("ScrollView can host only one direct child");
        }
		super.addView(child, index);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		if (getChildCount() > 0) {
            throw new IllegalStateException("ScrollView can host only one direct child");
        }
		super.addView(child, params);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (getChildCount() > 0) {
            throw new IllegalStateException("ScrollView can host only one direct child");
        }
		super.addView(child, index, params);
	}
	
	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int w, int h) {
			super(w, h);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

	}
}

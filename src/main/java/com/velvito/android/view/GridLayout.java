package com.velvito.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out row by row in columnsCount equal columns. With LAYOUT_SQUARE each cell is
 * as tall as it is wide; with LAYOUT_WRAP a row is as tall as its tallest child.
 */
public class GridLayout extends ViewGroup {

	public static final int LAYOUT_SQUARE = 0;
	public static final int LAYOUT_WRAP = 1;

	private int columnsCount = 3;
	private int layoutType = LAYOUT_SQUARE;

	public GridLayout(Context context) {
		super(context);
	}

	public GridLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Grids);
			columnsCount = Math.max(1, a.getInt(R.styleable.Grids_columnsCount, columnsCount));
			a.recycle();
		}
	}

	public int getColumnsCount() {
		return columnsCount;
	}

	public void setColumnsCount(int columnsCount) {
		this.columnsCount = Math.max(1, columnsCount);
		requestLayout();
	}

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cellWidth = Math.max(0, (width - getPaddingLeft() - getPaddingRight()) / columnsCount);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
		int height = getPaddingTop() + getPaddingBottom();
		int column = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) continue;
			int childHeightSpec;
			if (layoutType == LAYOUT_SQUARE) {
				childHeightSpec = childWidthSpec;
			} else {
				LayoutParams lp = child.getLayoutParams();
				childHeightSpec = lp != null && lp.height >= 0
						? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			}
			child.measure(childWidthSpec, childHeightSpec);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			if (++column == columnsCount) {
				height += rowHeight;
				column = 0;
				rowHeight = 0;
			}
		}
		height += rowHeight;
		setMeasuredDimension(width, resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cellWidth = Math.max(0, (r - l - getPaddingLeft() - getPaddingRight()) / columnsCount);
		int top = getPaddingTop();
		int column = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) continue;
			int left = getPaddingLeft() + column * cellWidth;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			if (++column == columnsCount) {
				top += rowHeight;
				column = 0;
				rowHeight = 0;
			}
		}
	}
}

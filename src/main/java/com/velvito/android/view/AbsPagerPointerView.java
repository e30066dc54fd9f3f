/*
 * Draws a horizontal row of equal cells, one per page; subclasses paint each cell through
 * drawItem, and the cell at currentIndex is flagged as focused. setCount asks for a new layout,
 * and onMeasure makes the width count square cells sized from the layout-params height.
 * onSizeChanged splits the padded width into count cells, and cell sizes are recomputed only
 * there. setCurrentIndex just redraws.
 */
package com.velvito.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public abstract class AbsPagerPointerView extends View {
    /**
     * Set only in updateCellSize, so it stays 0 until a size change with a positive count.
     */
    private int cellWidth;
    private int cellHeight;
    private int count = 0;
    private int currentIndex = 0;

    public AbsPagerPointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public AbsPagerPointerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

    }

    public void setCurrentIndex(int cIndex) {
        currentIndex = cIndex;
        invalidate();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCount(int c) {
        count = c;
        requestLayout();
    }

    public int getCount() {
        return count;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCellSize();
    }

    private void updateCellSize() {
        final int w = getWidth();
        final int h = getHeight();
        // A count of zero or less skips the division and keeps the previous cell sizes.
        if (count > 0) {
            final int paddingLeft = getPaddingLeft();
            final int paddingTop = getPaddingTop();
            final int paddingRight = getPaddingRight();
            final int paddingBottom = getPaddingBottom();
            // Integer division: width 100, padding 10 on each side and count 4 give cells 20 wide,
            // and any remainder is left blank at the right.
            int cellW = (w - paddingLeft - paddingRight) / count;
            int cellH = h - paddingTop - paddingBottom;
            if (cellH < 0) {
                cellH = 0;
            }
            if (cellW < 0) {
                cellW = 0;
            }
            cellWidth = cellW;
            cellHeight = cellH;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        final int paddingTop = getPaddingTop();
        // Reads the height from the layout params rather than the spec, so match_parent or
        // wrap_content (negative constants) give a targetHeight at or below 0 and a width of
        // padding only.
        final int targetHeight = getLayoutParams().height - paddingTop - getPaddingBottom();
        final int paddingHor = getPaddingLeft() + getPaddingRight();
        // Height 24 with no padding and count 3 measures 72 wide; the height comes from the spec
        // whatever its mode.
        setMeasuredDimension(targetHeight > 0 ? paddingHor + targetHeight * count : paddingHor,
                height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int iCount = count;
        // A single page shows no pointer.
        if (iCount > 1) {
            int iWidth = cellWidth;
            int iHeight = cellHeight;
            int iIndex = currentIndex;
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            for (int i = 0; i < iCount; i++) {
                drawItem(canvas, iWidth, iHeight, i == iIndex);
                // Each shift moves drawItem's origin to the next cell, and restore undoes them.
                canvas.translate(iWidth, 0);
            }
            canvas.restore();
        }
    }

    /**
     * 绘制指定的项
     * 
     * @param canvas 画布
     * @param width 项的宽度
     * @param height 项的高度
     * @param isFocus 指定的项是否是当前项
     */
    protected abstract void drawItem(Canvas canvas, int width, int height, boolean isFocus);
}

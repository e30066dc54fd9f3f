/*
 * Hosts at most one child and places it by scrolling its own content, so that the child's center
 * lands at a fractional position (x and y, clamped to 0..1) of this layout's width and height.
 * applyPosition and setPosition store the position, clamp it and call layoutChild, which computes
 * the scroll and then refreshes displayRect, the child's visible bounds in this layout's
 * coordinates. WorkspaceLayout reads displayRect for hit testing, and dispatchTouchEvent uses it
 * to shift events into the child's frame. An order, a touchable flag and an arbitrary item object
 * are kept for the parent to read.
 */
package com.velvito.android.view;

import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velvito.android.utils.view.PercentPosition;

public class WorkspaceItemLayout extends FrameLayout {
    /**
     * Fractional position of the child's center, starting at the middle; getPosition hands out
     * this same object, so holders of it see later moves.
     */
    private final PercentPosition position = new PercentPosition(0.5, 0.5);
    /**
     * Visible bounds of the child in this layout's coordinates, updated in place and left
     * unchanged while there is no child.
     */
    private final RectF displayRect = new RectF();
    private View child;
    /**
     * Set through setOrder by WorkspaceLayout, which gives each added item a larger value than the
     * one before.
     */
    private int order = 0;
    private boolean touchable = false;
    private float scaleY = 1f;
    /**
     * Multiplies the vertical coordinate in layoutChild and, when not 1, also selects the anchored
     * formula; only a positive scale passed to applyPosition changes it.
     */
    private float scaleX = 1f;
    /**
     * targetHeight and pivotHeight feed only the anchored formulas in layoutChild.
     */
    private int targetHeight;
    private boolean anchored;
    private int pivotHeight;
    /**
     * Arbitrary object for the parent; WorkspaceLayout checks whether it is a
     * DesktopItemController.
     */
    private Object item;

    public WorkspaceItemLayout(Context context) {
        super(context);
    }

    public WorkspaceItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkspaceItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setOrder(int nextOrder) {
        order = nextOrder;
    }

    public int getOrder() {
        return order;
    }

    public void setItem(Object item) {
        this.item = item;
    }

    public Object getItem() {
        return item;
    }

    public void setChildClickable(boolean clickable) {
        if (child != null) child.setClickable(clickable);
    }

    public void setTouchable(boolean touch) {
        this.touchable = touch;
    }

    public boolean isTouchable() {
        return touchable;
    }

    public View getChild() {
        return child;
    }

    // Offset of the content, derived from the current scroll position
    int getOffsetX() {
        // scrollChildTo scrolls to (-left, -top), so negating scrollX returns the left edge that
        // was asked for.
        return (-getScrollX());
    }

    int getOffsetY() {
        return (-getScrollY());
    }

    // Scrolls so the content appears at (left, top), then refreshes the display rect
    private void scrollChildTo(int left, int top) {
        // A negative scroll moves content right and down; e.g. left 400 becomes scrollX -400.
        scrollTo(-left, -top);
        // The rect must follow every scroll, since touch dispatch and the parent's hit test read
        // it.
        updateDisplayRect();
    }

    void layoutChild() {
        PercentPosition position = getPosition();
        // Anchored placement derives top in pixels from the heights given to applyPosition; the
        // result is still multiplied by scaleX below.
        if (anchored) {
            int top;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // Before KitKat the item is placed between pivotHeight and the available height
                if (targetHeight > 0) {
                    // Example: pivotHeight 200, targetHeight 1000, y 0.5 gives top 200 + 800 * 0.5
                    // = 600.
                    top = (int) (pivotHeight + (targetHeight - pivotHeight) * position.y);
                } else {
                    // Without a target height, this view's own height is the far end of the range.
                    top = (int) (pivotHeight + (getHeight() - pivotHeight) * position.y);
                }
                // A scale other than 1 uses targetHeight here even when it is 0.
                if (scaleX != 1f) {
                    top = (int) (pivotHeight + (targetHeight - pivotHeight) * position.y);
                }
            } else {
                // From KitKat on, top is a plain fraction of this layout's height.
                top = (int) (getHeight() * position.y);
                if (scaleX != 1f) {
                    // pivotHeight / 3 is integer division; e.g. targetHeight 900, pivotHeight 300,
                    // y 0.5 gives (900 - 100) * 0.5 = 400, which scale 2 turns into 800 minus the
                    // child's half height.
                    top = (int) ((targetHeight - (pivotHeight / 3)) * position.y);
                }
            }
            // Subtracting half the child's size centers it on the point; the int casts truncate
            // toward zero.
            scrollChildTo(
                    (int) (position.x * getWidth() - getChildSizeOffsetX()),
                    (int) (top * scaleX - getChildSizeOffsetY())
            );
        } else {
            // Example: width 1000, height 800, position (0.5, 0.25), child 200 x 100, scale 1
            // gives left 500 - 100 = 400 and top 200 - 50 = 150.
            scrollChildTo(
                    (int) (position.x * getWidth() - getChildSizeOffsetX()),
                    (int) (position.y * getHeight() * scaleX - getChildSizeOffsetY())
            );
        }
    }

    int getChildSizeOffsetX() {
        // Half the child width, rounded down by the shift (201 gives 100); 0 while there is no
        // child.
        return child == null ? 0 : child.getWidth() >> 1;
    }

    int getChildSizeOffsetY() {
        return child == null ? 0 : child.getHeight() >> 1;
    }

    /**
     * Unlike setPosition, this also replaces the anchoring inputs; a scale of 0 or below keeps the
     * previous scaleX, and out-of-range positions are clamped before layout.
     */
    public void applyPosition(double x, double y, int height, int pivotHeight, boolean anchored, float scale) {
        this.targetHeight = height;
        this.anchored = anchored;
        this.pivotHeight = pivotHeight;
        if (scale > 0) {
            this.scaleX = scale;
        }
        position.set(x, y);
        clampPosition();
        layoutChild();
    }

    public void setPosition(PercentPosition position) {
        // Keeps the anchoring inputs and scaleX from the last applyPosition; only the position
        // changes.
        this.position.set(position);
        clampPosition();
        layoutChild();
    }

    private void clampPosition() {
        position.x = clamp01(position.x);
        position.y = clamp01(position.y);
    }

    private static double clamp01(double v) {
        // NaN passes through unchanged because both comparisons are false.
        return v < 0 ? 0 : (v > 1 ? 1 : v);
    }

    public RectF getDisplayRect() {
        return displayRect;
    }


    private void updateDisplayRect() {
        // With no child the previous rect is kept, including after the child is removed.
        if (child != null) {
            // The rect is the visible area of the child in this layout's coordinates
            float left = child.getLeft() + getOffsetX();
            float top = child.getTop() + getOffsetY();
            displayRect.set(left, top, left + child.getWidth(), top + child.getHeight());
        }
    }

    public PercentPosition getPosition() {
        return position;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Bypasses FrameLayout's own dispatch, so the child gets every event whether or not it
        // falls inside it; without a child nothing is consumed.
        if (child != null) {
            return dispatchToChild(ev);
        }
        return false;
    }

    private boolean dispatchToChild(@NonNull MotionEvent ev) {
        RectF displayRect = getDisplayRect();
        // Moves the event into the child's frame by the rect's top-left; e.g. a touch at (450,
        // 170) with rect left 400 and top 150 reaches the child at (50, 20).
        ev.offsetLocation(-displayRect.left, -displayRect.top);
        final boolean handled = child.dispatchTouchEvent(ev);
        // The shift is undone so the caller's MotionEvent keeps its original coordinates.
        ev.offsetLocation(+displayRect.left, +displayRect.top);
        return handled;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Child bounds can change with layout, so the rect is recomputed with the current scroll.
        updateDisplayRect();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Clearing the reference keeps getChild and the touch path off a detached view.
        if (child == this.child) this.child = null;
    }

    @Override
    public void addView(@NonNull View child) {
        // Checked before the reference is replaced, so a second child throws while the first stays
        // recorded.
        checkSingleChild();
        this.child = child;
        super.addView(child);
    }

    @Override
    public void addView(@NonNull View child, int index) {
        checkSingleChild();
        this.child = child;
        super.addView(child, index);
    }

    @Override
    public void addView(@NonNull View child, int width, int height) {
        checkSingleChild();
        this.child = child;
        super.addView(child, width, height);
    }

    @Override
    public void addView(@NonNull View child, ViewGroup.LayoutParams params) {
        checkSingleChild();
        this.child = child;
        super.addView(child, params);
    }

    @Override
    public void addView(@NonNull View child, int index, ViewGroup.LayoutParams params) {
        checkSingleChild();
        this.child = child;
        super.addView(child, index, params);
    }

    /**
     * Counts attached views, so it passes again once the child has been removed.
     */
    public void checkSingleChild() {
        if (getChildCount() > 0) {
            throw new IllegalStateException("WorkspaceItemLayout can host only one child");
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params type fails this check, and the framework then converts it through
        // generateLayoutParams(ViewGroup.LayoutParams), which gives top-left gravity.
        return p instanceof WorkspaceItemLayout$LayoutParams;
    }

    @Override
    protected WorkspaceItemLayout$LayoutParams generateDefaultLayoutParams() {
        return new WorkspaceItemLayout$LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return copyLayoutParams(p);
    }

    protected WorkspaceItemLayout$LayoutParams copyLayoutParams(ViewGroup.LayoutParams p) {
        return new WorkspaceItemLayout$LayoutParams(p);
    }

    @Override
    public WorkspaceItemLayout$LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new WorkspaceItemLayout$LayoutParams(getContext(), attrs);
    }
}

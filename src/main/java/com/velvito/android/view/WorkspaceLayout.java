/*
 * Hosts only WorkspaceItemLayout children and runs its own touch gesture over them. On ACTION_DOWN
 * it picks the topmost visible, touchable item whose display rect holds the point and forwards
 * events to it until the pointer passes half the system touch slop, when the gesture becomes a
 * drag owned by this layout. Each drag move turns the pointer delta into a fractional center for
 * the item's applyPosition, and snapToNeighbors matches it against positions collected at
 * ACTION_DOWN, setting a snap point and guide flags that draw paints as dashed lines. The listener
 * hears of presses, drag ends, taps and empty-space touches.
 */
package com.velvito.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velvito.android.utils.view.PercentPosition;
import com.velvito.android.utils.view.SizeUtils;
import com.velvito.android.utils.view.ViewUtils;

import app.download.DesktopItemController;
import app.download.WorkspaceLayoutListener;

import java.util.LinkedList;

public class WorkspaceLayout extends FrameLayout {

    /**
     * Square of half the scaled touch slop, compared with a squared pixel distance so no square
     * root is needed.
     */
    private int touchSlopSquared;

    /**
     * Pointer position at ACTION_DOWN, the origin for the drag-start test.
     */
    private float downX, downY;

    /**
     * Pointer position of the previous event; drag moves use the delta from it, not from the down
     * point.
     */
    private float lastX, lastY;

    /**
     * True when ACTION_DOWN hit no touchable item; such gestures report to onLayoutChanged instead
     * of an item.
     */
    private boolean emptyTouch = false;

    /**
     * True once the pressed item has returned true for an event, so a starting drag knows to send
     * it ACTION_CANCEL.
     */
    private boolean childConsumed = false;

    private WorkspaceItemLayout pressedItem;
    /**
     * Index of the pressed item counted from the top of the drawing order, 0 being the topmost; -1
     * when nothing was pressed.
     */
    private int pressedIndex;

    private WorkspaceLayoutListener optionListener;
    // True once the pressed item is being dragged
    private boolean dragging = false;
    private boolean draggable = true;

    /**
     * Maps each item's rank from computeZIndex to its child index; rebuilt on every layout.
     */
    private final SparseArray<Integer> zOrderMap = new SparseArray<>();

    private Paint strokePaint;
    private Paint debugPaint;

    /**
     * Last order handed out; it is pre-incremented, so the first item gets 1.
     */
    private int orderCounter = 0;
    /**
     * Neighbor point whose y the dragged item matched; the horizontal guide starts there.
     */
    private PercentPosition snapVertical = new PercentPosition(1.0, 1.0);
    /**
     * Neighbor point whose x the dragged item matched; the vertical guide starts there.
     */
    private PercentPosition snapHorizontal = new PercentPosition(1.0, 1.0);
    /**
     * Dragged center after snapping, in fractions of width and height.
     */
    private PercentPosition current = new PercentPosition(1.0, 1.0);
    /**
     * Shared (0, 0) entry placed in positions for items whose item is not a DesktopItemController.
     */
    private PercentPosition origin = new PercentPosition(0.0, 0.0);

    private Path horizontalGuide = new Path();
    private Path verticalGuide = new Path();
    private boolean showHorizontalGuide = false;
    private boolean showVerticalGuide = false;
    /**
     * True when the last drag move matched a neighbor on either axis; snapItem then moves the item
     * to current.
     */
    private boolean snapping = false;
    /**
     * Dash pattern of 8 px on and 10 px off for the white pass; the reverse pattern is used for
     * the dark pass.
     */
    private DashPathEffect dashEffect = new DashPathEffect(new float[]{8, 10}, 1);
    private DashPathEffect dashEffectReverse = new DashPathEffect(new float[]{10, 8}, 1);

    public WorkspaceLayout(Context context) {
        super(context);
        init(context, null);
    }

    public WorkspaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WorkspaceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Positions of all items, collected top-down at each ACTION_DOWN; DesktopItemController items
     * contribute their live PercentPosition objects, so later moves show up in this list.
     */
    private LinkedList<PercentPosition> positions = new LinkedList<>();

    private void init(Context context, AttributeSet attrs) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        int slop = vc.getScaledTouchSlop();
        // Halving happens before squaring, in integers: slop 16 gives 8 * 8 = 64 and slop 15 gives
        // 7 * 7 = 49.
        touchSlopSquared = (slop / 2) * (slop / 2);
        setStaticTransformationsEnabled(true);

        {
            strokePaint = new Paint();
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(SizeUtils.D2P(context, 2.0F));
            // Clearing willNotDraw lets the framework call draw on this FrameLayout, which paints
            // the guides.
            setWillNotDraw(false);
        }

        {
            debugPaint = new Paint();
            debugPaint.setColor(Color.BLUE);
        }
    }

    public void setOnWorkSpaceOptionListener(WorkspaceLayoutListener l) {
        optionListener = l;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // The cast holds because every addView overload rejects other view types.
            WorkspaceItemLayout c = (WorkspaceItemLayout) getChildAt(i);
            // layoutChild reads the item's width and height, so each item re-scrolls its content
            // after FrameLayout has given it its bounds.
            c.layoutChild();
        }
        // bringToFront reorders children, which makes the indices stored in zOrderMap stale, so
        // the map is rebuilt on each layout.
        rebuildZOrder();
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        if (getVisibility() != VISIBLE) return false;
        // Drops the event when the framework's obscured-window filter rejects it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && !onFilterTouchEventForSecurity(ev)) {
            return false;
        }

        final float rawX = ev.getX();
        final float rawY = ev.getY();
        final int action = ev.getAction();
        boolean dragEnded = false;

        // Each gesture starts clean: the previous press, drag state and neighbor positions are
        // discarded.
        if (action == MotionEvent.ACTION_DOWN) {
            downX = rawX;
            downY = rawY;
            emptyTouch = false;
            dragging = false;
            pressedItem = null;
            childConsumed = false;
            pressedIndex = -1;
            positions.clear();
        }

        boolean handled = false;

        final int childCount = getChildCount();
        final WorkspaceItemLayout pressed = pressedItem; // keep for scope within this event

        if (childCount > 0) {
            if (action == MotionEvent.ACTION_DOWN) {
                /* dispatch to the topmost touchable item under the finger, searching from the top down */
                boolean topmost = true;
                final boolean drawOrder = isChildrenDrawingOrderEnabled();
                for (int i = childCount - 1; i >= 0; i--) {
                    // isChildrenDrawingOrderEnabled is always true here, so the loop walks drawing
                    // positions and maps each to a child index.
                    final int renderIndex = drawOrder ? getChildDrawingOrder(childCount, i) : i;
                    WorkspaceItemLayout child = (WorkspaceItemLayout) getChildAt(renderIndex);
                    if (child.getVisibility() == VISIBLE && child.isTouchable()) {
                        // The item's display rect is in its own coordinates and is compared
                        // directly with this layout's touch coordinates.
                        boolean contains = child.getDisplayRect().contains(rawX, rawY);
                        if (contains && topmost) {
                            topmost = false;
                            pressedItem = child;
                            // For the topmost child i is childCount - 1, so pressedIndex is 0.
                            pressedIndex = childCount - i - 1;
                            // dispatch ACTION_DOWN to child but do not abort so we can test for drag
                            final boolean childHandled = child.dispatchTouchEvent(ev);
                            if (childHandled) {
                                childConsumed = true;
                            }
                            // A draggable workspace keeps the gesture even if the item did not take it.
                            handled = isDraggable() || childHandled;
                            // Moves this child to the end of the child list, so it is drawn above
                            // the others from now on.
                            child.bringToFront();
                            if (optionListener != null) {
                                // onItemRemoved is called on every press, before it is known
                                // whether the gesture becomes a tap or a drag.
                                optionListener.onItemRemoved(this, child);
                            }
                        }
                    }
                    // Runs for every child, hit or not; the index childCount - i - 1 grows 0, 1, 2
                    // as i falls, so the list is appended in top-down order.
                    if (child.getItem() instanceof DesktopItemController) {
                        positions.add(childCount - i - 1, child.getPosition());
                    } else {
                        positions.add(childCount - i - 1, origin);
                    }
                }
                // No hit leaves topmost true, marking the gesture as an empty touch.
                emptyTouch = topmost;
            } else if (pressed != null) {
                // If draggable, detect drag start
                if (isDraggable()) {
                    if (!dragging) {
                        if (action == MotionEvent.ACTION_MOVE) {
                            final int dx = (int) (rawX - downX);
                            final int dy = (int) (rawY - downY);
                            // Example with touchSlopSquared 64: a move of (6, 6) gives 72 and
                            // starts the drag, while (5, 5) gives 50 and does not.
                            if (dx * dx + dy * dy > touchSlopSquared) {
                                // The pointer moved beyond the slop: start dragging.
                                ViewUtils.attemptClaimDrag(this);
                                dragging = true;
                                handled = true;
                                // If the item took ACTION_DOWN, cancel its gesture.
                                if (childConsumed) {
                                    childConsumed = false;
                                    // The action is changed in place so the item receives a cancel
                                    // for the gesture it took on ACTION_DOWN.
                                    ev.setAction(MotionEvent.ACTION_CANCEL);
                                    pressed.dispatchTouchEvent(ev);
                                    // restore action for potential later use
                                    ev.setAction(action);
                                }
                            }
                        }
                    } else {
                        switch (action) {
                            case MotionEvent.ACTION_MOVE: {
                                final float w = getWidth();
                                final float h = getHeight();
                                // Skipped before the first layout, when the division would be by
                                // zero.
                                if (w > 0 && h > 0) {
                                    // The item's current left offset plus the pointer delta since
                                    // the last event gives its new left edge.
                                    final float offsetX = (rawX - lastX) + pressed.getOffsetX();
                                    final float offsetY = (rawY - lastY) + pressed.getOffsetY();
                                    // Adding half the child size gives the new center; e.g. width
                                    // 1000, offset 400, delta 30 and child width 200 give (430 +
                                    // 100) / 1000 = 0.53, which inverts the unanchored formula in
                                    // layoutChild at scale 1.
                                    final double cx = (double) (offsetX + pressed.getChildSizeOffsetX()) / getWidth();
                                    final double cy = (double) (offsetY + pressed.getChildSizeOffsetY()) / getHeight();
                                    // Scale 1 and anchored false make later layouts use the plain
                                    // fraction formula for this item.
                                    pressed.applyPosition(cx, cy, 0, 0, false, 1.0f);
                                    // Snapping only records targets and guide flags here; the item
                                    // keeps the unsnapped position until the drag ends.
                                    snapToNeighbors(cx, cy);
                                }
                                break;
                            }
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                // Drag finished: hide guides, snap the item and report it.
                                dragEnded = action == MotionEvent.ACTION_UP;
                                showHorizontalGuide = false;
                                showVerticalGuide = false;
                                snapItem(pressed);
                                if (optionListener != null) {
                                    optionListener.onItemMoved(this, pressed);
                                }
                                if (pressedItem != null && pressedIndex != -1) {
                                    Object item = pressedItem.getItem();
                                    if (item instanceof DesktopItemController) {
                                        positions.add(pressedIndex, pressedItem.getPosition());
                                    }
                                }
                                break;
                        }
                        // While dragging, consume events.
                        handled = true;
                    }
                }

                // When not handled yet, forward to child now.
                if (!handled) {
                    // Reached when dragging is off or the slop is not yet passed, so the item sees
                    // its own moves and the ACTION_UP that completes a click.
                    final boolean childHandled = pressed.dispatchTouchEvent(ev);
                    if (childHandled) {
                        childConsumed = true;
                    }
                    handled = childHandled;
                }
            }
        }

        // A release that did not end a drag reports a tap on the pressed item.
        if (!emptyTouch && action == MotionEvent.ACTION_UP && !dragEnded && optionListener != null) {
            // Also fires when dragging is disabled, since dragEnded is only set inside the drag
            // branch.
            optionListener.onItemAdded(this, pressedItem);
            handled = true;
        }

        // Empty-space events other than the release go to onLayoutChanged, once per event; without
        // a listener ACTION_DOWN returns false and the framework sends no more of the gesture.
        if (!handled && emptyTouch && action != MotionEvent.ACTION_UP) {
            if (optionListener != null) {
                handled = true;
                optionListener.onLayoutChanged(this);
            }
        }

        // Updated after every event, so each drag move applies only the distance since the
        // previous event, and the movement spent passing the slop is never applied to the item.
        lastX = rawX;
        lastY = rawY;

        return handled;
    }

    @Override
    public void addView(@NonNull View child) {
        // In the framework the shorter addView overloads delegate to addView(child, index,
        // params), which is overridden below, so every path ends there with MATCH_PARENT and a
        // final order.
        checkChildType(child);
        assignOrder(child);
        super.addView(child);
    }

    @Override
    public void addView(@NonNull View child, int index) {
        checkChildType(child);
        assignOrder(child);
        super.addView(child, index);
    }

    @Override
    public void addView(@NonNull View child, int width, int height) {
        checkChildType(child);
        assignOrder(child);
        super.addView(child, width, height);
    }

    @Override
    public void addView(@NonNull View child, ViewGroup.LayoutParams params) {
        checkChildType(child);
        assignOrder(child);
        // Writes into the caller's params object, so items always cover the whole workspace and
        // place their content by scrolling.
        matchParent(params);
        super.addView(child, params);
    }

    @Override
    public void addView(@NonNull View child, int index, ViewGroup.LayoutParams params) {
        checkChildType(child);
        assignOrder(child);
        matchParent(params);
        super.addView(child, index, params);
    }

    private void checkChildType(View child) {
        if (!(child instanceof WorkspaceItemLayout)) {
            throw new IllegalStateException("WorkspaceLayout can host only WorkspaceItemLayout");
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof WorkspaceLayout$LayoutParams;
    }

    @Override
    protected WorkspaceLayout$LayoutParams generateDefaultLayoutParams() {
        return new WorkspaceLayout$LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return copyLayoutParams(p);
    }

    protected WorkspaceLayout$LayoutParams copyLayoutParams(ViewGroup.LayoutParams p) {
        return new WorkspaceLayout$LayoutParams(p);
    }

    @Override
    public WorkspaceLayout$LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new WorkspaceLayout$LayoutParams(getContext(), attrs);
    }

    /**
     * Pre-increments the counter, so orders are unique and grow with each call; an add that passes
     * through several overloads uses up several numbers.
     */
    private void assignOrder(View child) {
        ((WorkspaceItemLayout) child).setOrder(++orderCounter);
    }

    private void snapToNeighbors(double cx, double cy) {
        // The best match per axis starts at distance 1, the full span, and a neighbor must be
        // strictly closer to replace it.
        double nearRangeV = 1, gridV = 1, gridVY = 1;
        double nearRangeH = 1, gridH = 1, gridHY = 1;

        LinkedList<PercentPosition> ps = this.positions;

        for (int i = 0; i < ps.size(); i++) {
            PercentPosition pos = ps.get(i);
            // Entries with the same x as the center are skipped for the y match, and entries with
            // the same y are skipped for the x match.
            if (pos.x != cx) {
                double cY = Math.abs(pos.y - cy);
                // Keeps the nearest neighbor by vertical distance; ties keep the earlier,
                // higher-drawn entry.
                if (cY < nearRangeV) {
                    gridV = pos.x;
                    gridVY = pos.y;
                    nearRangeV = cY;
                }
            }

            if (pos.y != cy) {
                double cX = Math.abs(pos.x - cx);
                if (cX < nearRangeH) {
                    gridH = pos.x;
                    gridHY = pos.y;
                    nearRangeH = cX;
                }
            }
        }

        current.x = cx;
        current.y = cy;

        // Within 1% of the height, e.g. cy 0.505 against a neighbor at 0.5 (distance 0.005), the
        // center's y snaps to 0.5 and a horizontal guide is shown.
        if (nearRangeV <= 0.01) {
            snapVertical.x = gridV;
            snapVertical.y = gridVY;
            showHorizontalGuide = true;
            // This axis assigns snapping and the next one can only add to it, so snapping ends
            // true when either axis matched.
            snapping |= true;
            current.y = gridVY;
        } else {
            snapping = false;
            showHorizontalGuide = false;
        }

        // Same rule for x, within 1% of the width.
        if (nearRangeH <= 0.01) {
            snapHorizontal.x = gridH;
            snapHorizontal.y = gridHY;
            showVerticalGuide = true;
            snapping |= true;
            current.x = gridH;
        } else {
            snapping |= false;
            showVerticalGuide = false;
        }
    }

    private void snapItem(WorkspaceItemLayout item) {
        // Without a match the item stays where the last move put it.
        if (snapping) {
            item.applyPosition(current.x, current.y, 0, 0, false, 1.0f);
        }
    }

    private void drawGuides(Canvas canvas) {
        if (showVerticalGuide | showHorizontalGuide) {
            PercentPosition current = this.current;
            PercentPosition snapVertical = this.snapVertical;
            PercentPosition snapHorizontal = this.snapHorizontal;

            // Fractions become pixels of this layout's current size.
            float cx = (float) (current.x * getWidth());
            float cy = (float) (current.y * getHeight());

            float vx = (float) (snapVertical.x * getWidth());
            float vy = (float) (snapVertical.y * getHeight());

            float hx = (float) (snapHorizontal.x * getWidth());
            float hy = (float) (snapHorizontal.y * getHeight());

            if (showHorizontalGuide) {
                horizontalGuide.reset();
                // The horizontal guide runs at the neighbor's y, from the neighbor's x to the
                // dragged center's x.
                horizontalGuide.moveTo(vx, vy);
                horizontalGuide.lineTo(cx, vy);
                // Paint state is set before each pass because both guides and both passes share
                // one paint.
                strokePaint.setPathEffect(dashEffect);
                strokePaint.setARGB(255, 255, 255, 255);
                canvas.drawPath(horizontalGuide, strokePaint);
                strokePaint.setPathEffect(dashEffectReverse);
                // The second pass is a translucent black copy with the reverse dash pattern,
                // offset 2 px down; the translate is undone right after.
                strokePaint.setARGB(100, 0, 0, 0);
                canvas.translate(0, 2);
                canvas.drawPath(horizontalGuide, strokePaint);
                canvas.translate(0, -2);
            }

            if (showVerticalGuide) {
                verticalGuide.reset();
                // The vertical guide runs at the neighbor's x, from the neighbor's y to the
                // dragged center's y; its dark copy is offset 1 px left.
                verticalGuide.moveTo(hx, hy);
                verticalGuide.lineTo(hx, cy);
                strokePaint.setPathEffect(dashEffect);
                strokePaint.setARGB(255, 255, 255, 255);
                canvas.drawPath(verticalGuide, strokePaint);
                strokePaint.setPathEffect(dashEffectReverse);
                strokePaint.setARGB(100, 0, 0, 0);
                canvas.translate(-1, 0);
                canvas.drawPath(verticalGuide, strokePaint);
                canvas.translate(1, 0);
            }
        }
    }

    @Override
    protected boolean isChildrenDrawingOrderEnabled() {
        // Makes both the touch search and the framework's drawing go through getChildDrawingOrder.
        return true;
    }

    private void matchParent(ViewGroup.LayoutParams params) {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private void rebuildZOrder() {
        final int childCount = getChildCount();
        // Cleared first so ranks from removed children do not linger.
        zOrderMap.clear();
        for (int i = 0; i < childCount; i++) {
            WorkspaceItemLayout child = (WorkspaceItemLayout) getChildAt(i);
            int z = computeZIndex(childCount, child);
            // Equal orders share a rank, and the later child index overwrites the earlier one.
            zOrderMap.put(z, i);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after super.draw so the guides appear over all items.
        drawGuides(canvas);
    }

    private int computeZIndex(int childCount, WorkspaceItemLayout child) {
        int zOrder = 0;
        int order = child.getOrder();
        // The rank is the number of other children with a smaller order; e.g. orders 3, 1, 2 give
        // ranks 2, 0, 1.
        for (int i = 0; i < childCount; i++) {
            WorkspaceItemLayout node = (WorkspaceItemLayout) getChildAt(i);
            zOrder += child == node ? 0 : order > node.getOrder() ? 1 : 0;
        }
        // The clamp keeps ranks within 0..childCount-1; with distinct orders the count is already
        // in that range.
        zOrder = zOrder >= childCount ? childCount - 1 : zOrder;
        return zOrder < 0 ? 0 : zOrder;
    }
}

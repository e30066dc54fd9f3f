/*
 * Lays its children out as full-size pages side by side and scrolls between them, either through
 * code or with horizontal swipes. Page positions follow the child list, or an id order set with
 * setOrder when its length equals the child count. Visible children each take one page, and an
 * optional header stays first and a footer last. While dragging, onInterceptTouchEvent and
 * onTouchEvent move the scroll directly; on release they hand a snap or a one-page fling to the
 * Scroller, which computeScroll drives frame by frame. When a scroll settles, a jump is made or
 * the child count changes, pageChangedRunnable is posted to report it.
 */
package com.velvito.android.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.VelocityTrackerCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.velvito.android.utils.view.OnPageChangedListener;
import com.velvito.android.utils.view.OnViewScrollListener;
import com.velvito.android.utils.view.ViewUtils;

import app.download.PageChangedNotifier;
import app.download.DecelerateQuadInterpolator;

public class PageLayout extends FrameLayout {

    /**
     * Shared by every instance and handed to each Scroller, so code-driven scrolls and touch snaps
     * ease out the same way.
     */
    private static final Interpolator scrollInterpolator = new DecelerateQuadInterpolator();

    /**
     * 0 lays pages out horizontally and scrolls along X; 1 stacks every child at the origin and
     * scrolls along Y. Touch snapping and smoothScrollToPage only ever move along X.
     */
    private int orientation = 0;

    private Scroller scroller;
    private OnViewScrollListener scrollListener;
    private OnPageChangedListener pageChangedListener;

    /**
     * Distance dragged past the current page's origin. onLayout adds it so a relayout during a
     * drag keeps the content under the finger; it is cleared on down, up and cancel.
     */
    private float offsetX = 0f;
    private float offsetY = 0f;
    /**
     * Index among visible children, header included, of the page scrolled to or being scrolled to;
     * it is set before the scroll animation finishes.
     */
    private int currentPageIndex = 0;
    private float lastX;
    private float lastY;
    /**
     * False until the first onLayout; before that, page changes only record the index and onLayout
     * scrolls to it.
     */
    private boolean laidOut = false;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private boolean scrollable = true;
    private int touchSlop;
    private boolean dragging = false;
    private float downX, downY;
    private int minSwipeDistance;
    private VelocityTracker velocityTracker;
    /**
     * Child ids in page order; ignored wherever its length differs from getChildCount().
     */
    private int[] order = null;
    /**
     * Page last reported. computeScroll compares it with currentPageIndex, so each settled change
     * is posted once.
     */
    private int lastNotifiedPage = -1;
    /**
     * Child count at the last layout; a change in it also triggers a notification.
     */
    private int lastChildCount = 0;

    private View headerView;
    private View footerView;

    public static OnPageChangedListener getPageChangedListener(PageLayout layout) {
        return layout.pageChangedListener;
    }

    public PageLayout(Context context) {
        super(context);
        init(context, null);
    }

    public PageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Thresholds given in dp scale with density: at density 2 a fling needs over 800 px/s and a
     * swipe over 100 px. Slop and the maximum velocity come from the platform configuration.
     */
    private void init(Context context, AttributeSet attrs) {

        this.scroller = new Scroller(context, scrollInterpolator);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        final float density = context.getResources().getDisplayMetrics().density;
        minFlingVelocity = (int) (400f * density);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        minSwipeDistance = (int) (50 * density);
    }

    public boolean setCurrentPage(int page) {
        return setCurrentPage(page, true);
    }

    public boolean setCurrentPage(int page, boolean smoothly) {
        return setCurrentPageWithDuration(page, smoothly, -1);
    }

    /**
     * Public page numbers exclude the header, which sits at index 0, so they are shifted by one;
     * page 0 becomes index 1 when a header is set. Returns false when the index is already current
     * or outside the visible pages.
     */
    public boolean setCurrentPageWithDuration(int page, boolean smoothly, int duration) {
        if (headerView != null) {
            page++;
        }
        return smoothly ? smoothScrollToPage(page, duration) : jumpToPage(page);
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    /**
     * The move is horizontal only and is measured from the current scroll. For example, width
     * 1080, scrollX 0 and page 2 give dx 2160 over 300 ms by default. No listener is called here:
     * computeScroll posts the change once the Scroller finishes.
     */
    private boolean smoothScrollToPage(int page, int duration) {
        if (currentPageIndex != page &&
                page >= 0 && page < getVisiblePageCount()) {
            if (laidOut) {
                scroller.abortAnimation();
                int x = getScrollX();
                int y = getScrollY();
                int dx = page * getWidth() - x;
                if (duration < 0) {
                    duration = 300; // default scroll duration
                }
                scroller.startScroll(x, y, dx, 0, duration);
                currentPageIndex = page;
                invalidate();
            } else {
                currentPageIndex = page;
            }
            return true;
        }

        return false;
    }

    /**
     * Moves in one step and notifies at once. lastNotifiedPage is set first so that computeScroll
     * does not post the same change again.
     */
    private boolean jumpToPage(int page) {
        if (currentPageIndex != page &&
                page >= 0 && page < getVisiblePageCount()) {

            if (laidOut) {
                scroller.abortAnimation();
                int x = getScrollX();
                int dx = page * getWidth() - x;
                currentPageIndex = page;
                lastNotifiedPage = page;
                scrollBy(dx, 0);
                if (pageChangedListener != null) {
                    post(pageChangedRunnable);
                }
            } else {
                currentPageIndex = page;
            }

            return true;
        }

        return false;
    }

    public void setChildVisibilityById(int visibility, int id) {
        View child = findViewById(id);
        if (child != null && child.getVisibility() != visibility) {
            // the view isn't removed, so layout again is needed
            child.setVisibility(visibility);
            requestLayout();
        }
    }

    /**
     * Translated through toPageNumber, so the header and footer pages report -100 and -101.
     */
    public int getCurrentPage() {
        return toPageNumber(currentPageIndex);
    }

    /**
     * Rounds the scroll position to the nearest page: with width 1080, scrollX 600 gives (600 +
     * 540) / 1080 = 1.
     */
    private int getCurrentPageIndexReal() {
        int width = getWidth();
        final int scrollX = getScrollX() + width - width / 2;
        return scrollX / width;
    }

    /**
     * Walks the children in page order, skipping the header, the footer and hidden children, and
     * returns the id of the one at the current page number. When the header or footer is current
     * the target is negative, so nothing matches and 0 is returned, as it is when no child
     * matches.
     */
    public int getCurrentPageId() {
        final int count = getChildCount();
        int order[] = this.order;
        final int targetPageNo = getCurrentPage();
        int pageNo = 0;

        final View header = headerView;
        final View footer = footerView;

        if (order != null && order.length != count) {
            // the order doesn't match the children, fall back to child order
            order = null;
        }

        for (int i = 0; i < count; i++) {
            View child = getOrderedChild(i, order);
            if (child != null
                    && header != child && footer != child
                    && child.getVisibility() == View.VISIBLE) {
                if (targetPageNo == pageNo) {
                    return child.getId();
                } else {
                    pageNo++;
                }
            }
        }

        return 0;
    }

    /**
     * With an order, the index picks an id resolved through findViewById. An index outside the
     * array yields null, which callers skip.
     */
    private View getOrderedChild(int index, int[] order) {
        View child = null;
        if (order != null) {
            if (index >= 0 && index < order.length) {
                child = findViewById(order[index]);
            }
        } else {
            child = getChildAt(index);
        }

        return child;
    }

    public boolean setCurrentPageById(int id) {
        return setCurrentPageById(id, true);
    }

    /**
     * Counts the visible pages before the child with this id, in the same order layoutPages uses,
     * and returns false when the id is absent or hidden. The count leaves out the header and
     * setCurrentPage adds it back. For example, with children header, A, hidden B and C, the id of
     * C gives page 1 and then index 2.
     */
    public boolean setCurrentPageById(int id, boolean smoothly) {
        int page = 0;
        boolean found = false;
        final int count = getChildCount();
        final int order[] = this.order;

        final View header = headerView;
        final View footer = footerView;

        if (order == null || order.length != count) {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child == null || header == child || footer == child) {
                    continue;
                }

                final int visibility = child.getVisibility();
                if (child.getId() == id) {
                    found = visibility == View.VISIBLE;
                    break;
                }

                if (visibility == View.VISIBLE) {
                    page++;
                }
            }
        } else {
            for (int i = 0; i < count; i++) {
                View child = findViewById(order[i]);
                if (child == null || header == child || footer == child) {
                    continue;
                }

                final int visibility = child.getVisibility();
                if (order[i] == id) {
                    found = visibility == View.VISIBLE;
                    break;
                }

                if (visibility == View.VISIBLE) {
                    page++;
                }
            }
        }

        return found && setCurrentPage(page, smoothly);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setCanScroll(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * The framework calls this while drawing. Each call moves to the Scroller's current position
     * and invalidates to request the next frame. Once the Scroller has finished, any page change
     * not yet reported is posted once.
     */
    @Override
    public void computeScroll() {
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            scrollTo(x, y);
            invalidate();
        } else {
            if (lastNotifiedPage != currentPageIndex) {
                lastNotifiedPage = currentPageIndex;
                if (pageChangedListener != null) {
                    post(pageChangedRunnable);
                }
            }
        }
    }

    /**
     * Takes effect only while the array length equals the child count; the relayout applies the
     * new order at once.
     */
    public void setOrder(int... order) {
        this.order = order;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        int page = currentPageIndex;

        if (page >= count) {
            page = count - 1;
        }
        if (page < 0) {
            page = 0;
        }

        if (orientation == 0) {
            layoutPages(changed, left, top, right, bottom);
            // For example, page 2 at width 1080 with offsetX 40 scrolls to 2200.
            scrollTo((int) (page * (right - left) + offsetX), 0);
        } else if (orientation == 1) {
            layoutAllChildren(changed, left, top, right, bottom);
            scrollTo(0, (int) (page * (bottom - top) + offsetY));
        }

        laidOut = true;
        // Adding or removing children notifies the listener once for each new count.
        if (lastChildCount != count) {
            lastChildCount = count;
            if (pageChangedListener != null) {
                post(pageChangedRunnable);
            }
        }
    }

    /**
     * Places each visible page one width to the right of the previous one (lefts 0, 1080, 2160 at
     * width 1080), each filling the full height. In child order the header and footer are already
     * first and last. With an id order they are placed explicitly around the ordered ids, which
     * skip them, and no visibility check is made for them.
     */
    private void layoutPages(boolean changed, int left, int top, int right, int bottom) {
        final int pageWidth = right - left;
        final int pageHeight = bottom - top;
        final int count = getChildCount();
        final int order[] = this.order;
        int x = 0;

        if (order == null || order.length != count) {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child == null || child.getVisibility() != View.VISIBLE) {
                    continue;
                }

                layoutChild(child, x, 0, pageWidth, pageHeight);
                x += pageWidth;
            }
        } else {

            if (headerView != null) {
                layoutChild(headerView, x, 0, pageWidth, pageHeight);
                x += pageWidth;
            }

            for (int i = 0; i < count; i++) {
                View child = findViewById(order[i]);
                if (child == null || child == headerView || child == footerView
                        || child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                layoutChild(child, x, 0, pageWidth, pageHeight);
                x += pageWidth;
            }

            if (footerView != null) {
                layoutChild(footerView, x, 0, pageWidth, pageHeight);
            }
        }
    }


    /**
     * Counts every child, hidden ones, header and footer included, unlike getVisiblePageCount.
     */
    public int getPageCount() {
        return getChildCount();
    }

    /**
     * Counts visible children only, header and footer included; this is the page range used for
     * clamping and page selection.
     */
    public int getVisiblePageCount() {
        int count = 0;
        final int c = getChildCount();
        for (int i = 0; i < c; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() == View.VISIBLE) {
                count++;
            }
        }
        return count;
    }

    /**
     * Every child, visible or not, covers the same page-sized box at the origin.
     */
    private void layoutAllChildren(boolean changed, int left, int top, int right, int bottom) {
        final int pageWidth = right - left;
        final int pageHeight = bottom - top;
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            layoutChild(child, 0, 0, pageWidth, pageHeight);
        }
    }

    /**
     * The box is set directly, so each child's measured size and margins are not used.
     */
    private void layoutChild(View child, int left, int top, int width, int height) {
        final int parentLeft = left;
        final int parentRight = left + width;
        final int parentTop = top;
        final int parentBottom = top + height;
        child.layout(parentLeft, parentTop, parentRight, parentBottom);
    }

    /**
     * Takes the gesture from children once the finger has moved horizontally past touch slop from
     * where it went down; vertical movement alone never triggers it. From then on every move is
     * intercepted at once. lastX and lastY are recorded on each pass, so onTouchEvent takes its
     * first scroll step from the last point seen.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean intercept;

        if (!isScrollable()) {
            intercept = super.onInterceptTouchEvent(ev);
        } else {
            final int action = ev.getAction();

            if (action == MotionEvent.ACTION_MOVE && dragging) {
                intercept = true;
            } else {
                final float x = ev.getX();
                final float y = ev.getY();
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = x;
                        downY = y;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Slop is measured against downX.
                        final int dx = (int) Math.abs(x - downX);
                        if (dx > touchSlop) {
                            // Scroll if the user moved far enough along the X axis
                            dragging = true;
                        }
                        break;
                    }
                }

                if (dragging) {
                    ViewUtils.attemptClaimDrag(this);
                }

                lastX = x;
                lastY = y;
                intercept = dragging;
            }
        }

        return intercept;
    }


    /**
     * Consumes every event while scrollable. Dragging scrolls by the finger's movement since the
     * last event. Lifting the finger either flings one page or snaps back, both through the
     * Scroller, which computeScroll then animates.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {

        boolean consume;

        if (!isScrollable()) {
            consume = super.onTouchEvent(ev);
        } else {

            final float x = ev.getX();
            final float y = ev.getY();
            final int width = getWidth();
            final int scrollX = getScrollX();
            // Page nearest the current scroll position. It is the base for the snap, not
            // currentPageIndex.
            final int currentPage = (scrollX + width - width / 2) / width;

            if (velocityTracker == null) {
                // Created on first use and recycled when a drag ends, so each drag collects its
                // own samples.
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);

            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    /*
                     * If being flinged and user touches, stop the fling. isFinished
                     * will be false if being flinged.
                     */
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }

                    // start dragging when a finger down
                    dragging = true;
                    offsetX = 0f;
                    offsetY = 0f;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (dragging) {
                        ViewUtils.attemptClaimDrag(this);
                        if (orientation == 0) {
                            // Moving the finger left scrolls right; scrollBy goes through the
                            // clamping scrollTo.
                            scrollBy((int) (lastX - x), 0);
                            // The offset from the current page's origin is kept so that a relayout
                            // during the drag restores this position.
                            offsetX = getScrollX() - getWidth() * currentPageIndex;
                        } else if (orientation == 1) {
                            scrollBy(0, (int) (lastY - y));
                            offsetY = getScrollY() - getHeight() * currentPageIndex;
                        }
                        lastX = x;
                        lastY = y;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    offsetX = 0f;
                    offsetY = 0f;
                    if (dragging) {
                        dragging = false;
                        // finger up, try scroll to correct position
                        if (orientation == 0) {
                            final VelocityTracker velocityTracker = this.velocityTracker;
                            // Velocity in pixels per second, capped at the platform maximum and
                            // read for pointer 0.
                            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                            int velocityX = (int) VelocityTrackerCompat.getXVelocity(velocityTracker, 0);
                            int dx = (int) (x - downX);

                            // A page turn needs both the distance and the speed past their
                            // thresholds. At density 2 and width 1080, scrollX 1300 gives nearest
                            // page 1; a leftward drag of 200 px at 1500 px/s beats 100 px and 800
                            // px/s, so the target is page 2 and the scroll runs 2160 - 1300 = 860
                            // px.
                            if (Math.abs(dx) > minSwipeDistance && Math.abs(velocityX) > minFlingVelocity) {
                                // the velocity and the distance is all sufficient,
                                // the page should be forward one
                                // compute the target page
                                int prePage;

                                // A rightward finger movement brings in the page to the left, so
                                // the target goes back one; it is then clamped to the visible
                                // pages.
                                if (dx > 0) {
                                    prePage = currentPage - 1;
                                } else {
                                    prePage = currentPage + 1;
                                }
                                int count = getVisiblePageCount();
                                if (prePage >= count) {
                                    prePage = count - 1;
                                }
                                if (prePage < 0) {
                                    prePage = 0;
                                }

                                // scroll to the correct position
                                currentPageIndex = prePage;
                                scroller.startScroll(getScrollX(), getScrollY(), prePage * width - scrollX, 0);
                            } else {
                                // the velocity or the distance is not enough,
                                // just scroll back to the current page
                                int prePage;
                                if (dx > 0) {
                                    prePage = currentPage;
                                    currentPageIndex = prePage;
                                    scroller.startScroll(getScrollX(), getScrollY(), prePage * width - scrollX, 0);
                                } else {
                                    prePage = currentPage;
                                    currentPageIndex = prePage;
                                    scroller.startScroll(getScrollX(), getScrollY(), prePage * width - scrollX, 0);
                                }
                            }
                        } else if (orientation == 1) {
                            // vertical paging is not handled
                        }

                        invalidate();
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                    }
                    break;
            }
            return true;
        }

        return consume;
    }

    /**
     * Maps a layout index to a public page number. The header's index gives -100; the last visible
     * index gives -101 when a footer is set; any other index drops the header's slot and is
     * clamped at 0. For example, with a header, index 3 gives 2.
     */
    private int toPageNumber(int pageIndex) {
        int specPage = 0;

        if (headerView != null && pageIndex == 0) {
            specPage = -100;
        } else if (footerView != null && pageIndex == getVisiblePageCount() - 1) {
            specPage = -101;
        } else {
            specPage = -1;
        }

        if (specPage == -1) {
            // the result page is not specific, 'compute' it.

            // the current index 'pageIndex' should modify by -1 because that the header id shouldn't
            // count in page number.
            specPage = headerView == null ? pageIndex : pageIndex - 1;
            if (specPage < 0) {
                specPage = 0;
            }
        }

        return specPage;
    }

    /**
     * Scrolls made through scrollTo or scrollBy, Scroller frames included, are clamped between 0
     * and the last visible page, for example 0 to 2160 for three pages 1080 wide; Y is clamped the
     * same way using the height. The listener gets the clamped position, the total width of all
     * visible pages and the view height.
     */
    @Override
    public void scrollTo(int x, int y) {
        final int maxWidth = getWidth() * (getVisiblePageCount() - 1);
        final int maxHeight = getHeight() * (getVisiblePageCount() - 1);
        if (x < 0) {
            x = 0;
        } else if (x > maxWidth) {
            x = maxWidth;
        }
        if (y < 0) {
            y = 0;
        } else if (y > maxHeight) {
            y = maxHeight;
        }
        super.scrollTo(x, y);

        if (scrollListener != null) {
            scrollListener.onScroll(this, x, y,
                    getWidth() * getVisiblePageCount(), getHeight());
        }
    }


    public void setOnPageChangedListener(OnPageChangedListener l) {
        this.pageChangedListener = l;
    }

    public void setOnViewScrollListener(OnViewScrollListener l) {
        this.scrollListener = l;
    }

    @Override
    public void scrollBy(int dx, int dy) {
        scrollTo(getScrollX() + dx, getScrollY() + dy);
    }

    /**
     * Every child gets page-sized layout params. With a header, non-negative indexes move up one,
     * capped at the child count, so the header keeps index 0. With a footer, an index past it, or
     * -1 for append, becomes the footer's index, so the footer stays last. For example, with H, A,
     * B, F: addView(C, 0) gives H, C, A, B, F and addView(C, -1) gives H, A, B, C, F.
     */
    @Override
    public void addView(@NonNull View child, int index, ViewGroup.LayoutParams params) {
        if (!checkLayoutParams(params)) {
            params = generateLayoutParams(params);
        }
        if (headerView != null && index >= 0) {
            // the index of header view is 0, we shouldn't add a view before it
            ++index;
            final int count = getChildCount();
            if (index > count) {
                index = count;
            }
        }
        if (footerView != null) {
            final int count = indexOfChild(footerView);

            if (index > count || index < 0) {
                index = count < 0 ? 0 : count;
            }
        }
        super.addView(child, index, params);
    }

    /**
     * Goes through super.addView so the header and footer adjustments in addView do not move it;
     * any previous header is removed first.
     */
    public void setHeaderView(View view) {
        removeHeaderView();
        super.addView(view, 0, generateDefaultLayoutParams());
        this.headerView = view;
    }

    /**
     * Appended through super.addView after the old footer is removed, so it always ends up last.
     */
    public void setFooterView(View view) {
        removeFooterView();
        super.addView(view, -1, generateDefaultLayoutParams());
        this.footerView = view;
    }

    public void removeHeaderView() {
        if (headerView != null) {
            super.removeView(headerView);
            headerView = null;
        }
    }

    public void removeFooterView() {
        if (footerView != null) {
            super.removeView(footerView);
            footerView = null;
        }
    }

    /**
     * The header and footer can only be removed through removeHeaderView and removeFooterView,
     * which also clear the fields.
     */
    @Override
    public void removeView(@NonNull View child) {
        if (child == headerView) {
            throw new RuntimeException("Can not remove header view by removeView," +
                    " please use removeHeaderView");
        } else if (child == footerView) {
            throw new RuntimeException("Can not remove footer view by removeView," +
                    " please use removeFooterView");
        } else {
            super.removeView(child);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        ViewGroup.LayoutParams lp = super.generateLayoutParams(p);
        matchPageSize(lp);
        return lp;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams lp = super.generateLayoutParams(attrs);
        matchPageSize(lp);
        return lp;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        LayoutParams lp = super.generateDefaultLayoutParams();
        matchPageSize(lp);
        return lp;
    }

    private void matchPageSize(ViewGroup.LayoutParams lp) {
        if (orientation == 0) {
            lp.width = LayoutParams.MATCH_PARENT;
        } else if (orientation == 1) {
            lp.height = LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Posted, never run inline, whenever a jump, a settled scroll or a change in child count must
     * be reported.
     */
    private Runnable pageChangedRunnable = new PageChangedNotifier(this);

}

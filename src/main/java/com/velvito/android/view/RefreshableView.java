/*
 * A vertical LinearLayout that adds pull-to-refresh over a PinnedSectionListView. A header holding
 * a circular progress view and a text view is inserted at index 0 and hidden by a negative top
 * margin equal to its height. Downward drags made while the list is scrolled to its top are
 * intercepted; the header then moves by the drag distance divided by dragFactor, and progress and
 * text alpha follow. On release the current state chooses whether a refresh task or a collapse
 * task runs. Static accessors give those task classes the header, its params and offset, the
 * listener, the state and a sleep helper.
 */
package com.velvito.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvito.android.utils.view.CircleProgressBarView;
import android.widget.OverScroller;

import app.download.RefreshCompleteListener;
import app.download.RefreshableViewRefreshTask;
import app.download.RefreshableViewCollapseTask;

public class RefreshableView extends LinearLayout {

    private RefreshCompleteListener refreshListener;
    private ViewGroup.MarginLayoutParams headerParams;
    private int headerOffset;
    private PinnedSectionListView listView;
    private boolean initialized;
    private float downY;
    private float downRawY;
    private int touchSlop;
    private boolean ableToPull;
    /**
     * STATE_AREADY_CANCELABLE is set while the header margin is at most 0, STATE_CANCELABLE once
     * it is above 0, and STATE_FINISH is the idle state after refresh().
     */
    private int state = STATE_FINISH;
    public static final int STATE_AREADY_CANCELABLE = 0;
    public static final int STATE_CANCELABLE = 1;
    public static final int STATE_REFRESH = 2;
    public static final int STATE_FINISH = 3;
    private int lastState = state;
    private boolean moved;
    private int alpha;
    private CircleProgressBarView progressView;
    private TextView textView;
    /**
     * The finger travels 2.5 px for each pixel the header moves.
     */
    private final float dragFactor = 2.5f;
    private View headerView;
    private boolean intercepting = false;
    protected OverScroller scroller;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(getContext());
        headerView = LayoutInflater.from(context).inflate(
                R.layout.refresh_header_view, null, true);
        progressView = (CircleProgressBarView) headerView
                .findViewById(R.id.header_progressbar);
        progressView.setMax(100);
        textView = (TextView) headerView.findViewById(R.id.refresh_txt);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(VERTICAL);
        addView(headerView, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once, after the first layout has measured the header. A 120 px header gets
        // headerOffset -120 and is pushed fully above the top. The child at index 2 is taken as
        // the list.
        if (changed && !initialized) {
            headerOffset = -headerView.getMeasuredHeight();
            headerParams = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
            headerParams.topMargin = headerOffset;
            headerView.setLayoutParams(headerParams);
            listView = (PinnedSectionListView) getChildAt(2);
            initialized = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        setIsAbleToPull(event);
        int action = event.getAction();
        // Once interception has begun, each later move is routed to onTouchEvent.
        if (action == MotionEvent.ACTION_MOVE && intercepting) {
            return true;
        }

        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                // A touch that lands while the scroller is still running is intercepted at once.
                intercepting = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                intercepting = false;
                downY = 0f;
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (y - downY);
                // Only a downward drag longer than the touch slop, while the list is at its top,
                // starts interception.
                if (delta > touchSlop && ableToPull) {
                    intercepting = true;
                }

                break;

            default:
                break;
        }

        return intercepting;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;

        setIsAbleToPull(event);

        // Pull handling runs only when the list is at its top and listView.isHandlingTouch()
        // returns false.
        if (!listView.isHandlingTouch() && ableToPull) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawY = event.getRawY();
                    break;
                // After resetting, ACTION_UP carries on into the default branch, which starts a
                // refresh or a collapse according to the state.
                case MotionEvent.ACTION_UP:
                    downRawY = 0f;
                    moved = false;
                default:
                    if (state == STATE_CANCELABLE) {
                        // header fully pulled out: start refreshing
                        new RefreshableViewRefreshTask(this).execute();

                    } else if (state == STATE_AREADY_CANCELABLE) {
                        // not pulled far enough: hide the header again
                        new RefreshableViewCollapseTask(this).execute();

                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The first move re-bases the start point, so the drag is measured from it and
                    // not from the down event.
                    if (!moved) {
                        downRawY = event.getRawY();
                        moved = true;
                        return ret;
                    }

                    int offset = (int) (event.getRawY() - downRawY);

                    // Ignores upward drags while the header is fully hidden, and any drag shorter
                    // than the touch slop.
                    if (offset <= 0 && headerParams.topMargin <= headerOffset
                            || offset < touchSlop) {
                        return ret;
                    }

                    // headerOffset is negative, so the ratio is positive
                    int percent = (int) (-(float) offset / dragFactor
                            / headerOffset * 100);

                    progressView.setProgress(percent);

                    alpha = (int) (-(float) offset / dragFactor
                            / headerOffset * 255f);
                    setColor(alpha);

                    if (state != STATE_REFRESH) {
                        // The state is decided from the margin left by the previous move, before
                        // the new margin is applied.
                        if (headerParams.topMargin > 0) {
                            state = STATE_CANCELABLE;
                        } else {
                            state = STATE_AREADY_CANCELABLE;
                        }
                        // Same example: 150 / 2.5 - 120 gives a top margin of -60, so half the
                        // header shows.
                        headerParams.topMargin = (int) (offset / dragFactor)
                                + headerOffset;

                        headerView.setLayoutParams(headerParams);

                    }
                    break;
            }
            // While the header is being pulled, the event is consumed and the list is cleared of
            // pressed and focus state so no list item looks touched.
            if (state == STATE_AREADY_CANCELABLE
                    || state == STATE_CANCELABLE) {
                showHeaderViews();
                listView.setPressed(false);
                listView.setFocusable(false);
                listView.setFocusableInTouchMode(false);
                lastState = state;
                ret = true;
            }

        }
        return ret;
    }

    public void setOnRefreshListener(RefreshCompleteListener listener) {
        refreshListener = listener;
    }

    /**
     * Marks the refresh finished and animates the header back out of view.
     */
    public void refresh() {
        state = STATE_FINISH;
        new RefreshableViewCollapseTask(this).execute();
    }

    private void setIsAbleToPull(MotionEvent event) {
        View firstChild = listView.getChildAt(0);
        if (firstChild != null) {
            int firstVisiblePos = listView.getFirstVisiblePosition();
            // The list counts as at its top when position 0 is first and its top is flush; on
            // entering that state the drag start is re-based.
            if (firstVisiblePos == 0 && firstChild.getTop() == 0) {
                if (!ableToPull) {
                    downRawY = event.getRawY();
                }
                ableToPull = true;

            } else {
                // Otherwise the header snaps back to fully hidden.
                if (headerParams.topMargin != headerOffset) {
                    headerParams.topMargin = headerOffset;
                    headerView.setLayoutParams(headerParams);
                }
                ableToPull = false;
            }
        } else {
            // An empty list is always pullable.
            ableToPull = true;
        }
    }

    private void showHeaderViews() {
        if (lastState != state) {
            if (state == STATE_AREADY_CANCELABLE) {
                textView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
            } else if (state == STATE_CANCELABLE) {
                textView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
            } else if (state == STATE_REFRESH) {
            }
        }
    }

    private void setColor(int value) {
        // Only alphas strictly between 0 and 255 are applied; other values keep the last text
        // color.
        if (value > 0 && value < 255) {
            textView.setTextColor(Color.argb(value, 255, 255, 255));
        }
    }

    public static ViewGroup.MarginLayoutParams getHeaderParams(RefreshableView view) {
        return view.headerParams;
    }

    public static View getHeaderView(RefreshableView view) {
        return view.headerView;
    }

    public static int getHeaderOffset(RefreshableView view) {
        return view.headerOffset;
    }

    public static RefreshCompleteListener getRefreshListener(RefreshableView view) {
        return view.refreshListener;
    }

    public static void setState(RefreshableView view, int state) {
        view.state = state;
    }

    public static void updateHeaderViews(RefreshableView view) {
        view.showHeaderViews();
    }

    public static void sleep(RefreshableView view, int mills) {
        view.sleep(mills);
    }

    /**
     * Blocks the calling thread; an interruption is printed and the sleep ends early.
     */
    private void sleep(int mills) {
        try {
            Thread.sleep(mills);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}

package com.velvito.android.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.download.ScrollViewAccessibilityDelegate;
import app.download.ScrollViewSavedStateCreator;
import app.download.ScrollViewScrollListener;

/**
 * Vertical scroll container whose scrolling can be switched off (a dialog then shows its content
 * unscrolled).
 */
public class ScrollView extends android.widget.ScrollView {

    private boolean scrollable = true;
    private ScrollViewScrollListener scrollListener;

    public ScrollView(Context context) {
        super(context);
        init();
    }

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        ViewCompat.setAccessibilityDelegate(this, new ScrollViewAccessibilityDelegate());
    }

    /**
     * How far the content can scroll: the child height beyond the padded viewport, at least 0.
     */
    public static int getScrollRange(ScrollView view) {
        if (view.getChildCount() == 0) {
            return 0;
        }
        View child = view.getChildAt(0);
        return Math.max(0, child.getHeight()
                - (view.getHeight() - view.getPaddingBottom() - view.getPaddingTop()));
    }

    public void animateScrollTo(int x, int y) {
        smoothScrollTo(x, y);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setOnScrollChangedListener(ScrollViewScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.scrollPosition = getScrollY();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        scrollTo(getScrollX(), ss.scrollPosition);
    }

    public static class SavedState extends View.BaseSavedState {
        public int scrollPosition;

        public static final Parcelable.Creator CREATOR = new ScrollViewSavedStateCreator();

        SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source) {
            super(source);
            scrollPosition = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(scrollPosition);
        }
    }
}

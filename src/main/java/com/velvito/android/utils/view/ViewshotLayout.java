/*
 * Holds at most one child and forces it to fill this layout exactly, at a size the caller sets.
 * measure(float, float) stores that size in this layout's own params and measures with EXACTLY
 * specs. onMeasure and onLayout then rewrite the child's params to the same size with zero
 * margins. removeAllViews puts back the params the child had when it was added.
 */
package com.velvito.android.utils.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ViewshotLayout extends FrameLayout {
    private android.view.ViewGroup.MarginLayoutParams mParams = new android.view.ViewGroup.MarginLayoutParams(0, 0);
    /**
     * The child's params captured in addView and restored on it by removeAllViews.
     */
    private android.view.ViewGroup.LayoutParams mChildParams;
    private View mShotView;

    public ViewshotLayout(Context context) {
        super(context);
        mParams.leftMargin = 0;
        mParams.rightMargin = 0;
        mParams.topMargin = 0;
        mParams.bottomMargin = 0;
        setLayoutParams(mParams);
    }
    
    public void setView(View view) {
        addView(view);
    }
    
    public void removeView() {
        removeAllViews();
    }
    
    public void layout(int width, int height) {
        layout(0, 0, width, height);
    }
    
    /**
     * The casts truncate toward zero, so 320.7 becomes 320 for both the params and the spec.
     */
    public void measure(float width, float height) {
        setLayoutParamsByCanvas((int)width, (int)height);
        measure(
                MeasureSpec.makeMeasureSpec((int) width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY));
    }
    
    private void setLayoutParamsByCanvas(int width, int height){
        mParams.width = width;
        mParams.height = height;
        setLayoutParams(mParams);
    }
    
    @Override
    public void addView(View child) {
        // Clearing first keeps a single child, and it restores the previous child's params before
        // the new child's params are saved.
        removeAllViews();
        if (child != null) {
            mShotView = child;
            mChildParams = child.getLayoutParams();
        }
        super.addView(child);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mShotView == null) {
            return;
        }
        resetLayoutParams(right - left, bottom - top);
        mShotView.layout(0, 0, right - left, bottom - top);
    }

    private void resetLayoutParams(int w, int h) {
        android.view.ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) mShotView.getLayoutParams();
        // Existing FrameLayout params are resized in place; any other type, or null, is replaced
        // by new FrameLayout params of w by h.
        if (lp != null && lp instanceof FrameLayout.LayoutParams) {
            lp.width = w;
            lp.height = h; 
        } else {
            lp = new FrameLayout.LayoutParams(w, h);
        }
        lp.topMargin = 0;
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        lp.bottomMargin = 0;
        mShotView.setLayoutParams(lp);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mShotView != null) {
            resetLayoutParams(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Clearing mShotView makes onMeasure and onLayout skip the child from now on.
        if (mShotView != null) {
            if (mChildParams != null) {
                mShotView.setLayoutParams(mChildParams);
            }
            mShotView = null;
        }
    }
}

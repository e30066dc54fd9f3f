/*
 * A frame layout that, after each layout pass, measures its own height (or width, when baseHeight
 * is false) against the screen size from AppUtils to get a scale. When that scale changes, it
 * posts a ScreenScaleFrameLayoutUpdater to the main looper instead of touching layout params
 * inside onLayout. The static accessors give that updater the private scale, listener and
 * applyScale step. applyScale then resizes the layout to the scale times the full screen size.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.velvito.android.bean.Size;

import app.download.AppUtils;
import app.download.ScaleChangeListener;
import app.download.ScreenScaleFrameLayoutUpdater;

/**
 * 根据屏幕的宽高比例进行缩放的ViewGroup
 */
public class ScreenScaleFrameLayout extends CustomFrameLayout {

    /**
     * 是否是基于屏幕高度的缩放。
     */
    private boolean baseHeight = true;
    /**
     * Ratio of this layout's size to the screen size along the base axis; starts at 1.
     */
    private float scale = 1f;

    /**
     * 缩放改变监听。
     */
    private ScaleChangeListener scaleListener;

    // Accessors used by the posted scale updater.
    public static void applyScaleOf(ScreenScaleFrameLayout layout) {
        layout.applyScale();
    }

    public static ScaleChangeListener getScaleListenerOf(ScreenScaleFrameLayout layout) {
        return layout.scaleListener;
    }

    public static float getScaleOf(ScreenScaleFrameLayout layout) {
        return layout.scale;
    }

    public void setOnScaleChangeListener(ScaleChangeListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    public ScreenScaleFrameLayout(Context context) {
        super(context);
        init();
    }

    public ScreenScaleFrameLayout(Context context, AttributeSet attr) {
        super(context, attr);
        init();
        readAttributes(context, attr);
    }

    public ScreenScaleFrameLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init();
        readAttributes(context, attr);
    }

    private void init() {
    }

    private void readAttributes(Context context, AttributeSet attr) {
        if (null != attr) {
            TypedArray a = context.obtainStyledAttributes(attr,
                    com.velvito.android.theme.R.styleable.ScreenScaleFrameLayout);
            if (a != null) {
                // Attribute index 0 of the styleable sets baseHeight; when it is absent, the
                // current value (true) is kept.
                setBaseHeight(a.getBoolean(0, isBaseHeight()));
                a.recycle();
            }
        }
    }

    public void setBaseHeight(boolean baseHeight) {
        this.baseHeight = baseHeight;
    }

    public float getScale() {
        return scale;
    }

    public boolean isBaseHeight() {
        return baseHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The width and height come from the new layout bounds.
        updateScale(r - l, b - t);
    }

    /**
     * 更新当前的大小比例。
     *
     * @param w 当前的宽度。
     * @param h 当前的高度
     */
    private void updateScale(int w, int h) {
        Size screenSize = AppUtils.getScreenSize(getContext());
        float oldScale = scale;
        if (isBaseHeight()) {
            scale = h / screenSize.height;
        } else {
            scale = w / screenSize.width;
        }
        // Posting only on a change stops each layout pass from queueing another update.
        if (oldScale != scale) {
            handler.post(scaleRunnable);
        }
    }

    /**
     * The runnable is created once per instance and reposted on each scale change; the handler
     * runs it on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable scaleRunnable = new ScreenScaleFrameLayoutUpdater(this);

    /**
     * Requires layout params from a parent. setLayoutParams triggers a new layout pass, which
     * calls updateScale again.
     */
    private void applyScale() {
        Size screenSize = AppUtils.getScreenSize(getContext());
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = (int) (scale * screenSize.width);
        params.height = (int) (scale * screenSize.height);
        setLayoutParams(params);
    }

}

/*
 * A Button whose text shadow comes from ShadowTextView attributes: radius, x and y offsets, and
 * color. The radius is scaled by the ratio of the current text size to the base_text_size
 * dimension, so the shadow keeps its proportion as the text size changes.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import com.velvito.android.bean.ShadowLayer;

/**
 * 支持阴影的按钮。
 */
public class ShadowButton extends Button {

    /**
     * 基准字体
     */
    private float baseTextSize;

    public ShadowButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ShadowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attr) {
        com.velvito.android.utils.view.Utils.checkHardwareAccelerated(this);
        baseTextSize = context.getResources().getDimension(R.dimen.base_text_size);
        if (null != attr) {
            readShadowAttributes(context, attr);
        }
    }

    private void readShadowAttributes(Context context, AttributeSet attr) {
        TypedArray a = context.obtainStyledAttributes(attr, R.styleable.ShadowTextView);
        ShadowLayer sl = new ShadowLayer();
        sl.radius = a.getDimension(R.styleable.ShadowTextView_shadowRadius, 0f);
        sl.dx = a.getDimension(R.styleable.ShadowTextView_shadowDx, 0f);
        sl.dy = a.getDimension(R.styleable.ShadowTextView_shadowDy, 0f);
        sl.color = 0;
        // Any failure while reading the color leaves it at 0, which is fully transparent.
        try {
            sl.color = a.getColor(R.styleable.ShadowTextView_shadowColor, sl.color);
        } catch (Exception e) {
        }
        setShadowLayer(sl);
        a.recycle();
    }

    protected float getBaseTextSize() {
        return baseTextSize;
    }

    /**
     * 设置ShadowLayer属性。<br/>
     * 根据字号来处理。
     */
    protected void setShadowLayer(final ShadowLayer sl) {
        try {
            // Only the radius is scaled. A radius of 4 with text size 24 and base 12 gives 8,
            // while dx and dy are used as read. If the call throws, the unscaled values go
            // straight onto the paint and the view is redrawn.
            setShadowLayer(sl.radius * getTextSize() / getBaseTextSize(), sl.dx, sl.dy, sl.color);
        } catch (Exception e) {
            Paint p = getPaint();
            if (null != p) {
                p.setShadowLayer(sl.radius, sl.dx, sl.dy, sl.color);
            }
            invalidate();
        }
    }

}

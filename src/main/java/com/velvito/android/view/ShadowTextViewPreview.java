/*
 * A TextView with the same attribute-driven, text-size-scaled shadow as ShadowTextView, plus an
 * optional moving highlight. When useLightColor is on, updateGradient puts a horizontal
 * LinearGradient (text color, lightColor, text color) on the text paint. A
 * ShadowTextViewPreviewAnimator built with this view is posted to run it, and the static accessors
 * let that runnable read and write the offset, shader matrix, gradient and initial width. Turning
 * the effect off cancels the pending runnable and removes the shader.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.utils.view.IFluorescenceEffect;
import com.velvito.android.utils.view.Utils;

import app.download.ShadowTextViewPreviewAnimator;

@SuppressWarnings("unused")
public class ShadowTextViewPreview extends TextView implements IFluorescenceEffect {

    /**
     * 0 means not yet captured. updateGradient fills it once from the measured width and never
     * resets it.
     */
    private int initialWidth = 0;
    private int screenWidth;
    private float baseTextSize;
    private Matrix shaderMatrix;
    private Paint textPaint;
    private LinearGradient gradient;
    private int[] gradientColors;
    private int gradientOffset = 0;
    private int lightColor = 0xFFFFFFFF;
    private boolean useLightColor = false;
    private final ShadowLayer shadowLayer = new ShadowLayer();

    /**
     * Posted from setIsUseLightColor and onSizeChanged, and cancelled with removeCallbacks.
     */
    private final ShadowTextViewPreviewAnimator lightRunnable = new ShadowTextViewPreviewAnimator(this, null);

    // Accessors used by the light animation runnable.
    public static int setGradientOffset(ShadowTextViewPreview preview, int offset) {
        // Returns the assigned value so the caller can use the assignment inside an expression.
        preview.gradientOffset = offset;
        return offset;
    }

    public static boolean isUseLightColor(ShadowTextViewPreview preview) {
        return preview.useLightColor;
    }

    public static Matrix getShaderMatrix(ShadowTextViewPreview preview) {
        return preview.shaderMatrix;
    }

    public static int getGradientOffset(ShadowTextViewPreview preview) {
        return preview.gradientOffset;
    }

    public static int getInitialWidth(ShadowTextViewPreview preview) {
        return preview.initialWidth;
    }

    public static LinearGradient getGradient(ShadowTextViewPreview preview) {
        return preview.gradient;
    }

    public ShadowTextViewPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public ShadowTextViewPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    private void init(Context context, AttributeSet attrs) {
        baseTextSize = context.getResources().getDimension(R.dimen.base_text_size);
        screenWidth = Utils.getScreenWithSize(context);
        Utils.checkHardwareAccelerated(this);
        if (attrs != null) {
            loadAttributes(context, attrs);
        }
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowTextView);
        shadowLayer.radius = a.getDimension(R.styleable.ShadowTextView_shadowRadius, 0);
        shadowLayer.dx = a.getDimension(R.styleable.ShadowTextView_shadowDx, 0);
        shadowLayer.dy = a.getDimension(R.styleable.ShadowTextView_shadowDy, 0);
        shadowLayer.color = 0;
        try {
            shadowLayer.color = a.getColor(R.styleable.ShadowTextView_shadowColor, shadowLayer.color);
        } catch (Exception e) {
        }
        setShadowLayer(shadowLayer);
        a.recycle();
    }

    @Override
    public void setFluorescence(ShadowLayer fluorescence) {
        if(null != fluorescence) {
            setShadowLayer(fluorescence);
        } else{
            clearFluorescence();
        }
    }

    public void setIsUseLightColor(boolean use) {
        useLightColor = use;
        if (useLightColor) {
            // Removing first leaves at most one copy queued from this path before the 50 ms
            // delayed post.
            removeCallbacks(lightRunnable);
            postDelayed(lightRunnable, 50);
        } else {
            removeCallbacks(lightRunnable);
            // With useLightColor now false, this only clears the paint's shader.
            updateGradient();
        }
    }

    @Override
    public void clearFluorescence() {
        setShadowLayer(shadowLayer);
    }

    protected float getBaseTextSize() {
        return baseTextSize;
    }

    protected void setShadowLayer(ShadowLayer fluorescence) {
        try {
            setShadowLayer(fluorescence.radius * getTextSize() / getBaseTextSize(), fluorescence.dx, fluorescence.dy, fluorescence.color);
        } catch(Exception e) {
            final Paint p = getPaint();
            if (p != null) {
                p.setShadowLayer(fluorescence.radius, fluorescence.dx, fluorescence.dy, fluorescence.color);
            }
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (useLightColor) {
            // A resize while the effect is on queues the runnable again so it runs against the new
            // size.
            post(lightRunnable);
        }
    }

    public void updateGradient() {
        // The paint is fetched once and cached, and the shader is set on that same object from
        // then on.
        if (textPaint == null){
            textPaint = getPaint();
        }
        if (useLightColor) {
            // If this runs before measurement, the measured width is still 0 and is read again on
            // the next call.
            if (initialWidth == 0) {
                initialWidth = getMeasuredWidth();
            }
            // The colors are taken at build time. setTextColor does not rebuild the gradient, so a
            // new text color reaches the highlight only on the next updateGradient.
            gradientColors = new int[]{
                    getCurrentTextColor(),
                    lightColor,
                    getCurrentTextColor(),
            };
            // The gradient runs from x = -4 * textSize to 0, for example -160 to 0 at a 40 px text
            // size. CLAMP fills everything right of 0 with the last color, the text color, so
            // without a shader translation the text draws in its own color.
            gradient = new LinearGradient(
                    -4 * getTextSize(),
                    0,
                    0,
                    0,
                    gradientColors,
                    new float[]{
                            0.0f,
                            0.5f,
                            1.0f
                    },
                    Shader.TileMode.CLAMP);
            textPaint.setShader(gradient);
            // Created once and kept across rebuilds; the runnable reads it through
            // getShaderMatrix.
            if (shaderMatrix == null) {
                shaderMatrix = new Matrix();
            }
        } else {
            textPaint.setShader(null);
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    public void setLightColor(int color) {
        // Stored in all cases, but the gradient is rebuilt only while the effect is on; otherwise
        // the color waits for the next updateGradient.
        lightColor = color;
        if (useLightColor) {
            updateGradient();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private String getLogTag() {
        return this.getTag() == null ? "------" : this.getTag().toString();
    }
}

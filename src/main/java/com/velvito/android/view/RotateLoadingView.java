/*
 * Draws a spinning loading indicator made of two round-capped arcs half a turn apart. Each arc has
 * a translucent dark copy, shifted down and right, that acts as a shadow. onSizeChanged builds the
 * two rectangles the arcs use. While loading is true, each onDraw pass paints the arcs, advances
 * both angles, grows or shrinks the sweep and calls invalidate, so drawing itself drives the
 * animation. start() scales the view in and sets loading. stop() only scales the view out and
 * leaves loading as it is; setLoading is the outside hook that changes it.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.download.AnimatorCompat;
import app.download.CompatAnimationSet;
import app.download.RotateLoadingAnimationListener;

public class RotateLoadingView extends View {

    private Paint paint;
    private int loadingColor;
    private int strokeWidth;
    private int shadowOffset;
    private RectF outerRect;
    private RectF innerRect;
    /**
     * Start and end angles stay 180 degrees apart because both move by the same 10 each frame, so
     * the two arcs always sit opposite each other.
     */
    private int startAngle = 10;
    private int endAngle = 190;
    /**
     * Arc length in degrees, kept between 10 and 160; it is reset to 10 on every size change.
     */
    private float sweepAngle;
    /**
     * True while the sweep is lengthening; it flips at the 10 and 160 limits.
     */
    private boolean growing = true;
    private boolean loading = false;

    // Lets the hide animation's listener switch the loading state.
    public static boolean setLoading(RotateLoadingView view, boolean loading) {
        view.loading = loading;
        return loading;
    }

    public RotateLoadingView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RotateLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RotateLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        loadingColor = Color.WHITE;
        // Defaults used when no attributes are given: a 6dp stroke and a 2dp shadow offset, both
        // converted to whole pixels.
        strokeWidth = dpToPx(context, 6);
        shadowOffset = dpToPx(getContext(), 2);
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RotateLoadingView);
            if (typedArray != null) {
                loadingColor = typedArray.getColor(R.styleable.RotateLoadingView_loading_color, Color.WHITE);
                strokeWidth = typedArray.getDimensionPixelSize(R.styleable.RotateLoadingView_loading_width, dpToPx(context, 6));
                // From XML the shadow offset is read as a plain integer and used as pixels without
                // dp conversion, with a default of 2.
                shadowOffset = typedArray.getInt(R.styleable.RotateLoadingView_shadow_position, 2);
                typedArray.recycle();
            }
        }

        paint = new Paint();
        paint.setColor(loadingColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // A single Paint is shared by the shadow arcs and the foreground arcs; onDraw swaps its
        // color every frame.
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sweepAngle = 10;

        // Arc bounds are inset by twice the stroke width on every side so the round-capped stroke
        // stays inside the view. For a 200px-wide view with a 12px stroke, the rect runs from 24
        // to 176.
        outerRect = new RectF(strokeWidth * 2, strokeWidth * 2, w - strokeWidth * 2, h - strokeWidth * 2);
        // The shadow rect has the same size as the outer rect, moved right and down by
        // shadowOffset.
        innerRect = new RectF(strokeWidth * 2 + shadowOffset, strokeWidth * 2 + shadowOffset, w - strokeWidth * 2 + shadowOffset, h - strokeWidth * 2 + shadowOffset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (loading) {
            // Shadow arcs are drawn first in translucent black so the colored arcs paint over
            // them. The color must be set back to loadingColor before the second pair is drawn.
            paint.setColor(Color.parseColor("#1a000000"));
            canvas.drawArc(innerRect, startAngle, sweepAngle, false, paint);
            canvas.drawArc(innerRect, endAngle, sweepAngle, false, paint);

            paint.setColor(loadingColor);
            canvas.drawArc(outerRect, startAngle, sweepAngle, false, paint);
            canvas.drawArc(outerRect, endAngle, sweepAngle, false, paint);

            // Both angles step 10 degrees per frame and wrap once they pass 360, so 370 becomes 10
            // while exactly 360 is kept.
            startAngle += 10;
            endAngle += 10;
            if (startAngle > 360) {
                startAngle -= 360;
            }
            if (endAngle > 360) {
                endAngle -= 360;
            }

            // The sweep grows by 2.5 and shrinks by 5. From 10 it takes 60 frames to reach 160 and
            // 30 frames to fall back. Both limits are hit exactly, which the equality test below
            // depends on.
            if (growing) {
                if (sweepAngle < 160) {
                    sweepAngle += 2.5;
                    invalidate();
                }
            } else {
                if (sweepAngle > 10) {
                    sweepAngle -= 5;
                    invalidate();
                }
            }

            // Every pass through this block ends up calling invalidate, even when onSizeChanged
            // reset the sweep to 10 while shrinking, so frames keep coming until loading becomes
            // false.
            if (sweepAngle == 160 || sweepAngle == 10) {
                growing = !growing;
                invalidate();
            }
        }
    }

    /**
     * Scales the view up from zero, sets loading, and invalidates to start the onDraw loop.
     */
    public void start() {
        this.showAnimation();
        loading = true;
        invalidate();
    }

    /**
     * Plays the scale-down animation only; loading is not cleared here, so the arcs keep animating
     * while the view shrinks.
     */
    public void stop() {
        this.hideAnimation();
        invalidate();
    }

    private void showAnimation() {
        AnimatorCompat scaleXAnimator = AnimatorCompat.ofFloat(this, "scaleX", 0.0f, 1.0f);
        AnimatorCompat scaleYAnimator = AnimatorCompat.ofFloat(this, "scaleY", 0.0f, 1.0f);

        scaleXAnimator.setDuration(300L);
        scaleXAnimator.setInterpolator(new LinearInterpolator());
        scaleYAnimator.setDuration(300L);
        scaleYAnimator.setInterpolator(new LinearInterpolator());

        CompatAnimationSet animatorSet = new CompatAnimationSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.start();
    }

    /**
     * Uses the same 300ms linear scale as showAnimation, run in reverse, with a
     * RotateLoadingAnimationListener attached to the set.
     */
    private void hideAnimation() {
        AnimatorCompat scaleXAnimator = AnimatorCompat.ofFloat(this, "scaleX", 1.0f, 0.0f);
        AnimatorCompat scaleYAnimator = AnimatorCompat.ofFloat(this, "scaleY", 1.0f, 0.0f);

        scaleXAnimator.setDuration(300L);
        scaleXAnimator.setInterpolator(new LinearInterpolator());
        scaleYAnimator.setDuration(300L);
        scaleYAnimator.setInterpolator(new LinearInterpolator());

        CompatAnimationSet animatorSet = new CompatAnimationSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.addListener(new RotateLoadingAnimationListener(this));
        animatorSet.start();
    }

    /**
     * Converts dp to pixels using the display density and truncates the result; 6dp at density 2.0
     * gives 12.
     */
    public int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

}

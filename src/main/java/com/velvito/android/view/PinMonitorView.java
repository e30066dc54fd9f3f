/*
 * Draws a centered row of circle indicators, of which the first fullCount are filled, with an
 * optional clear button in the slot after the last circle. A positive count sets how many circles
 * are drawn; a negative count with a positive fullCount draws only that many filled circles; 0
 * draws nothing. Colors come from color, or are white with a scaled shadow while a fluorescence
 * layer is set, and the clear drawable is restyled whenever either changes. onDraw stores the
 * button's touch square, which onTouchEvent hit-tests before calling the ClearCallback.
 */
package com.velvito.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.graphics.drawable.ShapeDrawable;
import com.velvito.android.utils.view.ViewUtils;

import app.download.ClearCallback;

public class PinMonitorView extends View {

    /**
     * Circle radius in pixels; each circle gets a slot three diameters wide.
     */
    private float radius;
    private int count = 4;
    private int fullCount = 0;

    private RectF circleRect = new RectF();
    /**
     * Touch target of the clear button, set only when the button is drawn; while it is empty it
     * contains no point.
     */
    private RectF clearRect = new RectF();
    private RectF clearDrawBounds = new RectF();
    private ShapeDrawable clearDrawable;
    private final Paint paint = new Paint();

    private int color = 0xffffffff;
    private ShadowLayer fluorescence = null;

    private boolean clearPressed = false;
    private boolean showClearButton = false;
    private ClearCallback clearClickListener;
    private float circleStrokeWidth = 3f;

    public PinMonitorView(Context context) {
        super(context);
        paint.setAntiAlias(true);
    }

    public PinMonitorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
    }

    public PinMonitorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(true);
    }

    public void setCircleStrokeWidth(float strokeWidth) {
        this.circleStrokeWidth = strokeWidth;
        invalidate();
    }

    public void setClearDrawable(ShapeDrawable d) {
        this.clearDrawable = d;
        updateClearDrawable();
        invalidate();
    }

    public void setRadius(float r) {
        this.radius = r;
        invalidate();
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        fluorescence = null;
        updateClearDrawable();
        invalidate();
    }

    /**
     * A copy is stored, so later changes to l do not reach this view. Its radius is cut to a sixth
     * for the circles, so 12 becomes 2.
     */
    public void setFluorescence(ShadowLayer l) {
        if (l != null) {
            ShadowLayer s = (ShadowLayer) l.clone();
            s.radius *= 0.16666667f;
            fluorescence = s;
        } else {
            fluorescence = null;
        }
        updateClearDrawable();
        invalidate();
    }

    /**
     * With fluorescence, the drawable turns white and its shadow gets twice the circle radius, a
     * third of the one passed in (4 from 12). Without it, the drawable takes color and no shadow.
     */
    private void updateClearDrawable() {
        ShapeDrawable clear = this.clearDrawable;
        if (clear != null) {
            ShadowLayer l = fluorescence;
            clear.setColor(l == null ? color : Color.WHITE);
            if (l != null) {
                l = (ShadowLayer) l.clone();
                l.radius *= 2;
                clear.setFluorescence(l);
            } else {
                clear.setFluorescence(null);
            }
        }
    }

    public void setFullCount(int count) {
        this.fullCount = count;
        invalidate();
    }

    public void setShowClearButton(boolean show) {
        this.showClearButton = show;
        invalidate();
    }

    public void setOnClearClickListener(ClearCallback onClick) {
        this.clearClickListener = onClick;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ViewUtils.closeHardWare(this);

        RectF activeRect = null;
        if (count != 0) {
            // draw circles
            if (count > 0) {
                activeRect = drawCircles(canvas, count, true);
            } else if (fullCount > 0) {
                activeRect = drawCircles(canvas, fullCount, false);
            }
        }

        // The button is drawn only after circles were drawn, since it takes the slot they return.
        if (activeRect != null && showClearButton && clearDrawable != null) {
            drawClearButton(canvas, activeRect);
        }


    }

    /**
     * Lays out count slots of equal width, centered horizontally, each holding a circle of the
     * given radius centered vertically between the paddings. For radius 10 and four circles the
     * row is 240 px wide in 60 px slots; a narrower view squeezes the slots to share its width.
     * With usePin only the first fullCount circles are filled, otherwise all are. Returns the
     * shared circleRect set to the slot after the last circle.
     */
    private RectF drawCircles(Canvas canvas, int count, boolean usePin) {

        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        float radius = this.radius;
        final float top = paddingTop + (getHeight() - paddingTop - paddingBottom) / 2f - (radius + radius) / 2f;
        final float bottom = top + (radius + radius);
        final int totalWidth = getWidth();
        final ShadowLayer fluorescence = this.fluorescence;

        int mCircleWidth = measureCircles(totalWidth, radius, count);
        // Integer slots can leave a few pixels unused: width 250 over 4 circles gives 62 px slots
        // covering 248.
        int outSize = mCircleWidth / count;
        int outX = (totalWidth - mCircleWidth) >> 1;

        RectF circle = this.circleRect;
        Paint p = paint;
        final int color = fluorescence == null ? PinMonitorView.this.color : Color.WHITE;
        int l = outX;
        for (int i = 0; i < count; i++) {
            final int r = l + outSize;
            circle.set(l, top, r, bottom);
            drawShadowedCircle(canvas, p, circle, fluorescence, color);
            // only active count should be drawn fill pattern.
            if (!usePin || i < fullCount) {
                drawFilledCircle(canvas, p, circle, color);
            }
            l = r;
        }

        circle.set(l, top, l + outSize, bottom);
        return circle;
    }

    /**
     * The touch square is as tall as the whole view and centered on the slot, so it can be larger
     * than the icon drawn inside it.
     */
    private void drawClearButton(Canvas canvas, RectF circleRect) {
        RectF rect = this.clearRect;

        final float halfSize = getHeight() / 2f;
        final float centerX = circleRect.centerX();
        final float centerY = circleRect.centerY();

        rect.set(centerX - halfSize, centerY - halfSize, centerX + halfSize, centerY + halfSize);
        drawClearDrawable(canvas, circleRect, clearDrawable);
    }


    /**
     * The icon is a square of the slot's height, centered horizontally in the slot; a 60 by 20
     * slot gives a 20 px icon starting 20 px in.
     */
    private void drawClearDrawable(Canvas canvas, RectF circleRect, ShapeDrawable d) {
        final float size = circleRect.height();
        final float centerX = circleRect.width();
        final float halfW = (centerX - size) / 2f;
        float left = circleRect.left + halfW;

        RectF rect = this.clearDrawBounds;
        rect.set(left, circleRect.top, left + size, circleRect.top + size);
        drawDrawableInBounds(canvas, rect, d);
    }

    /**
     * A press counts only when it starts and ends inside the clear square. Other events, and all
     * of them while the button is hidden, go to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!showClearButton) {
            return super.onTouchEvent(event);
        }
        final RectF rect = this.clearRect;
        final float x = event.getX();
        final float y = event.getY();
        boolean consume = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPressed = rect.contains(x, y);
                if (clearPressed) {
                    ViewUtils.attemptClaimDrag(this);
                    consume = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (clearPressed && rect.contains(x, y)) {
                    ClearCallback l = clearClickListener;
                    if (l != null) {
                        l.onClearClick(this);
                    }

                    consume = true;
                }
                break;
        }

        consume = consume || super.onTouchEvent(event);
        return consume;
    }

    /**
     * A zero radius removes the shadow layer, so the fill is drawn without one.
     */
    private void drawFilledCircle(Canvas canvas, Paint p, RectF rect, int color) {
        p.setShadowLayer(0, 0, 0, color);
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        drawCircle(canvas, p, rect);
    }

    /**
     * Draws the ring with the shadow layer. If two stroke widths do not fit within the height, a
     * filled disc is drawn instead. Otherwise the rect is shrunk by half a stroke at top and
     * bottom so the ring stays within the radius: radius 10 and stroke 3 put the stroke's center
     * at 8.5. Any fill drawn afterwards uses this shrunken rect.
     */
    private void drawShadowedCircle(Canvas canvas, Paint p, RectF rect, ShadowLayer s, int color) {
        p.setColor(color);
        if (s != null) {
            p.setShadowLayer(s.radius, s.dx, s.dy, s.color);
        } else {
            p.setShadowLayer(0f, 0f, 0f, color);
        }
        final float strokeWidth = this.circleStrokeWidth;
        if (strokeWidth + strokeWidth >= rect.height()) {
            p.setStyle(Paint.Style.FILL);
            drawCircle(canvas, p, rect);
        } else {
            final float half = strokeWidth / 2f;
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(strokeWidth);
            rect.top += half;
            rect.bottom -= half;
            drawCircle(canvas, p, rect);
        }
    }

    private void drawCircle(Canvas canvas, Paint p, RectF rect) {
        canvas.drawCircle(rect.centerX(), rect.centerY(), rect.height() / 2f, p);
    }

    /**
     * Translating the canvas lets the drawable use bounds starting at 0, 0. Width and height are
     * truncated to whole pixels, and the canvas state is restored afterwards.
     */
    private void drawDrawableInBounds(Canvas canvas, RectF bounds, ShapeDrawable d) {
        int count = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        d.setBounds(0, 0, (int) bounds.width(), (int) bounds.height());
        d.draw(canvas);
        canvas.restoreToCount(count);
    }

    /**
     * Three diameters per circle, capped at the available width.
     */
    private int measureCircles(int totalSize, float radius, int count) {
        final float diameter = radius + radius;
        final int fullWidth = (int) (diameter * count * 3);

        if (fullWidth > totalSize) {
            return totalSize;
        } else {
            return fullWidth;
        }
    }
}

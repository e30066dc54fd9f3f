/*
 * Concrete pager pointer that draws each cell as a centred dot whose radius is 30% of the cell
 * width. Other pages get a translucent grey fill; the current page gets a white fill with a grey
 * one-pixel outline.
 */
package com.velvito.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class BasePagerPointerView extends AbsPagerPointerView {
    private Paint paint;

    public BasePagerPointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the superclass constructor, so paint is ready before any draw.
        initAttributes(context, attrs);
    }

    public BasePagerPointerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);

    }

    @Override
    protected void drawItem(Canvas canvas, int width, int height, boolean isFocus) {
        // The style is reset on each call because the focused item leaves the paint in STROKE.
        paint.setStyle(Paint.Style.FILL);

        if (isFocus) {
            paint.setColor(Color.WHITE);
        } else {
            paint.setColor(0xdd808080);
        }
        canvas.drawCircle(width / 2, height / 2, width * 0.3f, paint);

        if (isFocus) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xff808080);
            canvas.drawCircle(width / 2, height / 2, width * 0.3f, paint);
        }
    }

}

package com.velvito.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Image view that darkens itself with a translucent grey filter while pressed and clears it on
 * release or cancel; each constructor makes it clickable so the full touch stream, release
 * included, reaches it.
 */
public class TouchbleFadeInImageView extends FadeInImageView {
    
    private int touchColor = Color.argb(100, 100, 100, 100);
    
    public TouchbleFadeInImageView(Context context) {
        super(context);
        setClickable(true);
    }

    public TouchbleFadeInImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public TouchbleFadeInImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }

    public void setTouchColor(int touchColor) {
        this.touchColor = touchColor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction() is unmasked, so multi-touch pointer actions match no case; every event still
        // goes on to the superclass.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            setColorFilter(touchColor, PorterDuff.Mode.DARKEN);
            break;
        case  MotionEvent.ACTION_UP:
            clearColorFilter();
            break;
        case MotionEvent.ACTION_CANCEL:
            clearColorFilter();
        }
        return super.onTouchEvent(event);
    }
}

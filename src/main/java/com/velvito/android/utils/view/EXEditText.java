package com.velvito.android.utils.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText that reports taps on its right compound drawable (e.g. a clear button).
 */
public class EXEditText extends EditText {

    public interface DrawableRightListener {
        void onDrawableRightClick(View v);
    }

    private DrawableRightListener drawableRightListener;

    public EXEditText(Context context) {
        super(context);
    }

    public EXEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EXEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        this.drawableRightListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && drawableRightListener != null) {
            Drawable right = getCompoundDrawables()[2];
            if (right != null && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
                drawableRightListener.onDrawableRightClick(this);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}

/*
 * Adds touch handling to a rotating image view: one finger pans it once movement passes half the
 * touch slop, and two fingers pinch-scale it relative to the scale held when the second finger
 * landed. The pan position is kept as pixel offsets and handed to translate as fractions of the
 * view size, snapping to the centre within a 10dp radius. The dragging and pinching flags carry
 * gesture state between events, and the superclass handler is bypassed while dragging.
 */
package com.velvito.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.velvito.android.utils.view.DeltaPoint;

/**
 * 可拖动、缩放的旋转图片
 */
public class TouchableRotateImageView extends RotateImageView {
    private float startScale;
    private int touchSlop;
    /**
     * Finger spacing when the second pointer went down; the current spacing divided by it gives
     * the scale ratio.
     */
    private float startPinchDistance;
    private int pointerCount = 0;// 按扭时触摸点的数量
    private float lastX, lastY;
    // 靠近中心时吸附到中心的半径
    private int dragRadius;
    /** 触摸滑动偏移量 */
    private float offsetX, offsetY;
    /** 表示是否正在滚动中 */
    private boolean dragging = false;
    /** 表示是否正在放大中 **/
    private boolean pinching = false;

    public TouchableRotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TouchableRotateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 10dip
        dragRadius = (int) (context.getResources().getDisplayMetrics().density * 10);
        // this is the minimum distance to start a drag
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        DeltaPoint pos = getPosition();
        // Rebuilds pixel offsets from the stored fractional position; with w = 1000 and deltaX 0.5
        // the offset is 500.
        offsetX = w * pos.deltaX;
        offsetY = h * pos.deltaY;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            // Once dragging starts the superclass stops seeing the gesture; the method returns
            // true in every case, keeping the whole event stream.
            super.onTouchEvent(event);
        }
        // Masking strips the pointer index so POINTER_DOWN and POINTER_UP match for any finger.
        int action = (event.getAction() & MotionEvent.ACTION_MASK);
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // pinching stays true until the next ACTION_DOWN, so lifting one finger after a pinch
            // does not start a pan.
            pinching = false;
            pointerCount = 1;
            lastX = event.getX();
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            pointerCount = 0;
            dragging = false;
            break;
        case MotionEvent.ACTION_POINTER_UP:
            pointerCount--;
            // Moves the anchor to the finger still down, so the next move measures from it instead
            // of jumping.
            if(pointerCount == 1){
                if (event.getActionIndex() == 1) {
                    // 手指1弹起
                    lastX = event.getX(0);
                    lastY = event.getY(0);
                } else {
                    // 手指0弹起
                    lastX = event.getX(1);
                    lastY = event.getY(1);
                }
            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            pointerCount++;
            dragging = true;
            if (pointerCount == 2) {
                pinching = true;
                startPinchDistance = pointerDistance(event, 0, 1);
                // 手指触摸上的时候图片的大小
                startScale = getScale();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (dragging) {
                if (pointerCount == 2) {
                    // 双手指，动态比例放图片
                    float curDistance = pointerDistance(event, 0, 1);
                    // Example: fingers 200px apart at the start and 300px now, with startScale 1,
                    // give a scale of 1.5.
                    setScale((curDistance / startPinchDistance) * startScale);
                } else if (pointerCount == 1) {
                    if (!pinching) {
                        // 单手指滚动图片
                        // calculate movement
                        float curX = event.getX();
                        float curY = event.getY();
                        offsetX += curX - lastX;
                        offsetY += curY - lastY;

                        // if it's too close to the center, we clamp to center.
                        float ofx = getWidth() >> 1;
                        float ofy = getHeight() >> 1;
                        float x = ofx - offsetX;
                        float y = ofy - offsetY;
                        float dis = (float) Math.sqrt(x * x + y * y);
                        if (dis < dragRadius) {
                            translate(0.5f, 0.5f);
                        } else {
                            translate(offsetX / getWidth(), offsetY
                                    / getHeight());
                        }
                        lastX = curX;
                        lastY = curY;
                    }
                }
            } else {
                // Before dragging, lastX and lastY stay at the down point, so the threshold
                // measures total travel from it.
                updateDragState(event.getX(), event.getY());
            }

            break;
        }
        return true;
    }

    private float pointerDistance(MotionEvent event, int p1, int p2) {
        float dx = event.getX(p1) - event.getX(p2);
        float dy = event.getY(p1) - event.getY(p2);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private void updateDragState(float x, float y) {
        float dis = (float) Math.sqrt((y - lastY) * (y - lastY) + (x - lastX)
                * (x - lastX));
        // Integer division halves the slop; with a slop of 24 a drag begins once the truncated
        // distance exceeds 12px.
        if ((int) dis > touchSlop / 2) {
            dragging = true;
        }
    }
}

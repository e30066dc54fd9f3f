/*
 * A ProgressBar with a draggable thumb drawable and an optional step mode set by grainSize. A
 * touch-down on the thumb starts tracking and notifies the listener. Every move converts x to a
 * progress value through positionToProgress and passes it to updateProgress. Up or cancel ends
 * tracking. In step mode the position is held as grainIndex, a count of steps from min, and
 * getProgress reports min plus grainIndex times grainSize, clamped to the range. Changes only
 * count once they amount to at least one step.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velvito.android.utils.view.OnSeekBarChangeListener;
import com.velvito.android.utils.view.ViewUtils;

import app.download.ResourceUtils;

public class SeekBar extends ProgressBar {

    private OnSeekBarChangeListener changeListener;
    private boolean tracking = false;

    private Drawable thumb;
    private Rect thumbHitRect = new Rect();
    private int thumbOffset;

    /**
     * A value of zero or less means continuous progress. grainIndex counts how many steps the
     * current value lies above min.
     */
    private float grainSize = 0f;
    private float grainIndex = 0f;
    Paint paint = new Paint();

    public SeekBar(Context c) {
        super(c);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffff0000);
        loadAttributes(c, null);
    }

    public SeekBar(Context c, AttributeSet as) {
        super(c, as);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffff0000);
        loadAttributes(c, as);
    }

    public SeekBar(Context c, AttributeSet as, int d) {
        super(c, as, d);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffff0000);
        loadAttributes(c, as);
    }

    private void loadAttributes(Context c, AttributeSet attrs) {
        // Calls super.getProgress because this class's own getProgress would use grainIndex, which
        // is still 0 at this point.
        float progress = super.getProgress();
        if (attrs != null) {
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.SeekBar);
            if (a != null) {
                thumb = a.getDrawable(R.styleable.SeekBar_thumbDrawable);
                grainSize = a.getFloat(R.styleable.SeekBar_grainSize, grainSize);
                a.recycle();
            }
        }
        if (grainSize > 0) {
            float start = getMin() + 0 * grainSize;
            float max = getMax();
            float end = start;
            // Finds the first step whose interval (start, end] holds the progress, which rounds up
            // to the next step. With min 0, step 10 and progress 25, the match is i = 3, so the
            // index is 3; progress 20 gives 2. A progress beyond max finds no match and leaves the
            // index at 0.
            for (int i = 0; end <= max; i++) {
                end = getMin() + i * grainSize;
                if (progress >= start && progress <= end) {
                    grainIndex = i;
                    break;
                }
                start = end;
            }
        }

        // Falls back to the seek_bar_thumb resource when no thumb attribute is given or there are
        // no attributes.
        if (thumb == null) {
            final Resources r = getResources();
            final Resources.Theme theme = c.getTheme();
            thumb = ResourceUtils.getDrawable(r, R.drawable.seek_bar_thumb, theme);
        }

        if (null != thumb) {
            thumb.setCallback(this);
            thumbOffset = thumb.getIntrinsicWidth() / 2;
        }

        // Both ends of the track are inset by half the thumb width, so a thumb centred on either
        // end stays within the inset area.
        startInset = endInset = thumbOffset;
    }

    @Override
    protected void layoutDrawables(int w, int h) {
        setDrawableBounds(h / 2, w, h, this.thumb);
        super.layoutDrawables(w, h);
    }

    @Override
    protected boolean updateProgress(float progress, boolean fromUser) {
        boolean set = false;
        // Step handling runs only after the parent accepts the value; otherwise false is returned.
        if (super.updateProgress(progress, fromUser)) {
            // grainSize是步进模式
            if (grainSize > 0) {
                // 当前的进度
                float curProgress = getProgress();
                // 当前的进度变化
                float progressVariation = progress - curProgress;
                // 只有绝对值超过步进值的时候，才会进行变化
                if (Math.abs(progressVariation) >= grainSize) {
                    // 如果进度变化值大于0，那么采用四舍五入法。
                    // 小于0采用-0.5法
                    int variation = 0;
                    if (progressVariation > 0) {
                        // Rounds half away from zero. With step 10 and a change of +16, the result
                        // is (int)2.1 = 2; a change of -16 gives (int)-2.1 = -2.
                        variation = (int) ((progressVariation / grainSize) + 0.5f);
                    } else if (progressVariation < 0) {
                        variation = (int) ((progressVariation / grainSize) - 0.5f);
                    }
                    // grainIndex is kept within the steps that fit in [min, max].
                    grainIndex += variation;
                    // For example, with min 0, max 95 and step 10, floor(9.5) = 9, so the index
                    // stays within 0..9.
                    grainIndex = Math.max(0f, Math.min(grainIndex, (float) Math.floor((getMax() - getMin()) / grainSize)));
                    if (changeListener != null) {
                        float p = getMin() + grainIndex * grainSize;
                        changeListener.onProgressChanged(this, p, fromUser);
                    }
                    // A change smaller than one step returns false even though the parent accepted
                    // it.
                    set = true;
                }
            } else {
                if (changeListener != null) {
                    changeListener.onProgressChanged(this, progress, fromUser);
                }
                set = true;
            }
        }
        return set;
    }

    @Override
    public float getProgress() {
        // In step mode the value is rebuilt from grainIndex and clamped to [min, max].
        if (grainSize <= 0) {
            return super.getProgress();
        } else {
            float progess = getMin() + grainIndex * grainSize;
            if (progess < getMin()) {
                progess = getMin();
            } else if (progess > getMax()) {
                progess = getMax();
            }
            return progess;
        }
    }

    @Override
    protected void applyDrawableState(int[] state) {
        super.applyDrawableState(state);

        Drawable thumb;

        // Keeps the thumb's pressed and other states in step with the view.
        if ((thumb = this.thumb) != null && thumb.isStateful()) thumb.setState(getDrawableState());
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        this.changeListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean flag = true;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // The hit area is the thumb's bounds shifted right by half the thumb width.
                thumbHitRect.set(thumb.getBounds());

                thumbHitRect.left += thumbOffset;
                thumbHitRect.right += thumbOffset;
                Rect areaToTouch = thumbHitRect;
                if (areaToTouch.contains(x, y)) {
                    tracking = true;

                    if (changeListener != null) {
                        changeListener.onStartTrackingTouch(this);
                    }

                    setPressed(true);

                    ViewUtils.attemptClaimDrag(this);

                    return flag;
                }
            }
            break;

            // Every move sets progress from x, whether or not tracking started, and the event is
            // consumed.
            case MotionEvent.ACTION_MOVE: {
                final float p = positionToProgress(x);
                updateProgress(p, true);
                return flag;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // An up or cancel without tracking falls through to the parent's touch handling.
                if (tracking) {
                    setPressed(false);

                    tracking = false;

                    if (changeListener != null) {
                        changeListener.onStopTrackingTouch(this);
                    }

                    return flag;
                }
            }
            break;
        }

        flag = super.onTouchEvent(event);
        return flag;
    }

    @Override
    protected void setProgressPosition(int position) {
        // Centres the thumb on the given x position. The parent update runs only when a thumb
        // exists.
        if (thumb != null) {
            Rect bounds = thumb.getBounds();
            int left = position - thumbOffset;
            int right = position + thumbOffset;
            thumb.setBounds(left, bounds.top, right, bounds.bottom);
            super.setProgressPosition(position);
        }
    }

    @Override
    protected void drawDrawables(Canvas canvas) {
        super.drawDrawables(canvas);
        final Drawable thumb = this.thumb;
        if (thumb != null)
            thumb.draw(canvas);
    }

    @Override
    protected int getMaxIntrinsicHeight() {
        int h = super.getMaxIntrinsicHeight();
        final Drawable thumb = this.thumb;
        int th = thumb == null ? -1 : thumb.getIntrinsicHeight();

        // Reports the taller of the parent's height and the thumb's intrinsic height; when there
        // is no thumb, the -1 leaves the parent's value.
        return h < th ? th : h;
    }

    private float positionToProgress(int x) {
        // Makes x relative to where the track starts.
        x -= startInset + getPaddingLeft();

        if (x < 0) {
            x = 0;
        }
        // Only the left side is clamped here. Example: startInset 12, no left padding, progressWidth 200, range
        // 0..100, x 112 gives 50.
        final float progress = x * (max - min) / progressWidth + min;
        return progress;
    }
}

/*
 * Shows an elapsed or remaining time as days, hours, minutes and seconds across eight inflated
 * text views, arranged as four units with a first-row and a second-row view each. start() posts a
 * tick runnable to a main-looper dispatcher, and that runnable reaches back into the view through
 * the static accessors at the bottom. setTimeText splits the millisecond value and rewrites only
 * the units whose value changed since the last call. The running and restartOnAttach flags tie
 * ticking to visibility and window attachment, so detaching pauses a running timer and reattaching
 * resumes it, while colour, size, typeface and glow go to all views together.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.utils.view.IFluorescenceEffect;

import app.download.HandlerFactory;
import app.download.MessageDispatcher;
import app.download.TimerTickRunnable;
import app.download.TimerViewGroupListener;

public class TimerViewGroup extends LinearLayout implements IFluorescenceEffect {

    private ShadowTextView minuteTensView;
    private ShadowTextView secondTensView;
    private ShadowTextView minuteOnesView;
    private ShadowTextView secondOnesView;
    private ShadowTextView hourTensView;
    private ShadowTextView hourOnesView;
    private ShadowTextView dayTensView;
    private ShadowTextView dayOnesView;
    /**
     * Last unit values written to the views; resetLastValues sets them to -1 so the next
     * setTimeText rewrites every unit.
     */
    private int lastDays;
    private int lastHours;
    private int lastMinutes;
    private int lastSeconds;
    private MessageDispatcher scheduler;
    /**
     * True between start() and stop(); start() checks it, so a second call while running posts
     * nothing.
     */
    private boolean running = false;
    /**
     * Set on detach when the timer was running and consumed by onAttachedToWindow; stop() clears
     * it so an explicit stop is not undone by a later attach.
     */
    private boolean restartOnAttach = false;
    /**
     * Reference timestamp in milliseconds compared with System.currentTimeMillis(): the start
     * moment when counting up, the end moment when counting down.
     */
    private long time;
    private Runnable tickRunnable;
    private float baseTextSize;
    private float baseSmallTextSize;
    private Typeface typeface;
    private boolean countDown = false;
    private float textScale = 1F;
    /**
     * Index 0..3 holds days, hours, minutes, seconds; filled in initViews and iterated by the
     * styling setters, which therefore need initViews to have run.
     */
    private TextView[] firstRowViews = new TextView[] { null,null,null,null };
    private TextView[] secondRowViews= new TextView[] { null,null,null,null };
    private TimerViewGroupListener listener;

    
    public TimerViewGroup(Context context) {
        super(context);
        tickRunnable = new TimerTickRunnable(this);
        initViews(context, null);
    }

    public TimerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickRunnable = new TimerTickRunnable(this);
        initViews(context, attrs);
    }

    /**
     * 设置是否是反向的Tick
     */
    public void setIsCountDown(boolean countDown) {
        this.countDown = countDown;
    }

    /**
     * 刷新时间显示
     */
    public void refresh() {
        setTimeText(getTimeToShow());
    }

    /**
     * 设置开始运行的时间
     */
    public void setTime(long time) {
        this.time = time;
        refresh();
    }

    /**
     * 判断该计时是否还有剩余
     */
    public boolean isTimeRemaining() {
        long remainingTime = getTimeToShow();
        return remainingTime > 0;
    }
    
    /**
     * 获取当前运行时间
     */
    public long getTime() {
        return time;
    }

    public void setTimerViewGroupListener(TimerViewGroupListener timerViewGroupListener) {
        this.listener = timerViewGroupListener;
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Inflates the layout into this group itself, so the shadow_text ids below are looked up
        // among its own children.
        inflate(getContext(), R.layout.timer_view_group, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        baseTextSize = getResources().getDimension(R.dimen.base_text_size);
        baseSmallTextSize = getResources().getDimension(R.dimen.base_small_text_size);

        dayTensView = (ShadowTextView) findViewById(R.id.shadow_text_00);
        hourTensView = (ShadowTextView) findViewById(R.id.shadow_text_10);
        minuteTensView = (ShadowTextView) findViewById(R.id.shadow_text_20);
        secondTensView = (ShadowTextView) findViewById(R.id.shadow_text_30);
        
        dayOnesView = (ShadowTextView) findViewById(R.id.shadow_text_01);
        hourOnesView = (ShadowTextView) findViewById(R.id.shadow_text_11);
        minuteOnesView = (ShadowTextView) findViewById(R.id.shadow_text_21);
        secondOnesView = (ShadowTextView) findViewById(R.id.shadow_text_31);

        // The row arrays must be filled before applyAttributes, because setTextColor and
        // getTextColor dereference their entries.
        firstRowViews[0] = dayTensView; firstRowViews[1] = hourTensView; firstRowViews[2] = minuteTensView; firstRowViews[3] = secondTensView;
        secondRowViews[0]= dayOnesView; secondRowViews[1]= hourOnesView; secondRowViews[2]= minuteOnesView; secondRowViews[3]= secondOnesView;
        if (attrs != null) {
            applyAttributes(attrs);
        }
    }

    private void applyAttributes(AttributeSet attrs) {
        // Index 0 is read as the colour, falling back to the current colour of the first view; the
        // array is recycled right after.
        TypedArray arr = getContext().obtainStyledAttributes(attrs, com.velvito.android.theme.R.styleable.TimerViewGroup);
        setTextColor(arr.getColor(0, getTextColor()));
        arr.recycle();
    }

    public void setTextColor(int color) {
        //修改ShadowTextView的颜色

        for (TextView view : firstRowViews) {
            view.setTextColor(color);
        }
        for (TextView view : secondRowViews) {
            view.setTextColor(color);
        }
    }

    public int getTextColor() {
        // Only the first-row day view is consulted, taken as representative of all eight.
        ColorStateList textColorStateList = firstRowViews[0].getTextColors();
        return textColorStateList.getDefaultColor();
    }

    /**
     * 开始TimerViewGroup的通过内部scheduler的无限循环的方法。
     */
    public void start() {
        if (!running) {
            // Clears the cached values so the first tick after a start redraws every unit even if
            // the time has not changed.
            resetLastValues();
            
            if(scheduler == null) {
                // Created lazily on the first start and kept across stop and start cycles.
                scheduler = HandlerFactory.createForMainLooper();
            }
            
            scheduler.post(tickRunnable);
            running = true;
        }
    }

    /**
     * 停止TimerViewGroup的运行
     */
    public void stop() {
        // Cleared unconditionally, so calling stop() while detached cancels a pending resume.
        restartOnAttach = false;
        if (running) {
            running = false;
            if(scheduler != null) {
                scheduler.removeCallbacks(tickRunnable);
            }
        }
    }

    /**
     * 根据正计时或倒计时显示显示时间：
     * 正计时表示显示已经运行了多少时间；倒计时表示显示还有多少时间运行才结束
     */
    private long getTimeToShow() {
        // Example: counting down with time = now + 5000 gives 5000, counting up with time = now -
        // 5000 also gives 5000; past the end of a countdown the result turns negative.
        return countDown ? time - System.currentTimeMillis() : System.currentTimeMillis() - time;
    }

    /**
     * 设置字体大小
     * 计时器的字体大小内部维护了一个基准字体大小，再与传来的参数相乘达到字体大小
     * @param textSize 应用在字体大小上的缩放比例
     */
    public void setTextSize(float textSize) {
        // Example: a 40px base with scale 1.5 gives 60px for the first row; the second row scales
        // its own smaller base the same way, and pixel units are used because both bases come from
        // getDimension.
        float textSizeToSet = baseTextSize * textSize;
        float smallTextToSet = baseSmallTextSize * textSize;
        this.textScale = textSize;

        for (TextView view : firstRowViews) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeToSet);
        }
        for (TextView view : secondRowViews) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX,smallTextToSet);
        }
    }
    
    /**
     * 获取字体的缩放尺寸
     */
    public float getTextSize() {
        return textScale;
    }

    /**
     * 设置字体
     */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        for (TextView view : firstRowViews) {
            view.setTypeface(typeface);
        }
        for (TextView view : secondRowViews) {
            view.setTypeface(typeface);
        }
    }

    /**
     * 获取字体
     */
    public Typeface getTypeface() {
        return typeface;
    }


    private void setTimeText(long time) {

        int seconds = 0;
        int minutes = 0;
        int hours = 0;
        int days = 0;
        boolean changed = false;
        // Anything under one second, including the negative value of an expired countdown, leaves
        // every unit at 0.
        if (time >= 1000) {
            // Example: 90,061,000 ms is 90,061 s, giving seconds 1, then 90,060 / 60 = 1501
            // minutes giving 1, then 1500 / 60 = 25 hours giving 1, then 24 / 24 = 1 day.
            seconds = (int) ((time / 1000) % 60);
            minutes = (int) (((time / 1000 - seconds) / 60) % 60);
            hours = (int) ((((time / 1000 - seconds) / 60 - minutes) / 60) % 24);
            days = (int) (((time / 1000 - seconds) / 60 - minutes) / 60 - hours) / 24;
        }

        // Each unit is rewritten only when it differs from its cached value, and its two-digit
        // text goes into the first-row view of that unit.
        if (lastDays != days) {
            dayTensView.setText(formatTwoDigits(days));
            lastDays = days;
            changed = true;
        }
        if (lastHours != hours) {
            hourTensView.setText(formatTwoDigits(hours));
            lastHours = hours;
            changed = true;
        }
        if (lastMinutes != minutes) {
            minuteTensView.setText(formatTwoDigits(minutes));
            lastMinutes = minutes;
            changed = true;
        }
        if (lastSeconds != seconds) {
            secondTensView.setText(formatTwoDigits(seconds));
            lastSeconds = seconds;
            changed = true;
        }

        // The listener is called on every update that changed at least one unit, not just the
        // first.
        if (changed && listener != null) {
            listener.onTimerStarted(this);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Starting or stopping runs before the super call, so hiding the view halts ticking and
        // showing it again restarts it.
        if(visibility == View.VISIBLE) {
            start();
        } else {
            stop();
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (restartOnAttach) {
            restartOnAttach = false;
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Captured before stop(), because stop() resets both running and restartOnAttach;
        // assigning afterwards records whether to resume on the next attach.
        final boolean wasRunning = running;
        stop();
        restartOnAttach = wasRunning;
        super.onDetachedFromWindow();
    }

    private void resetLastValues() {
        lastDays = -1;
        lastHours = -1;
        lastMinutes = -1;
        lastSeconds = -1;
    }

    private String formatTwoDigits(int value) {
        // Pads single digits with a leading zero; values of 100 or more, possible for days, come
        // out with three or more digits.
        return value >= 10 ? "" + value : "0" + value;
    }

    @Override
    public void setFluorescence(ShadowLayer shadow) {
        dayTensView.setFluorescence(shadow);
        hourTensView.setFluorescence(shadow);
        minuteTensView.setFluorescence(shadow);
        secondTensView.setFluorescence(shadow);
        
        dayOnesView.setFluorescence(shadow);
        hourOnesView.setFluorescence(shadow);
        minuteOnesView.setFluorescence(shadow);
        secondOnesView.setFluorescence(shadow);
    }

    @Override
    public void clearFluorescence() {
        dayTensView.clearFluorescence();
        hourTensView.clearFluorescence();
        minuteTensView.clearFluorescence();
        secondTensView.clearFluorescence();
        
        dayOnesView.clearFluorescence();
        hourOnesView.clearFluorescence();
        minuteOnesView.clearFluorescence();
        secondOnesView.clearFluorescence();
    }
    
    public void refreshShadows() {
        /**
         * 清除各文字的阴影信息
         */
        dayTensView.clearShadow();
        hourTensView.clearShadow();
        minuteTensView.clearShadow();
        secondTensView.clearShadow();
        
        dayOnesView.clearShadow();
        hourOnesView.clearShadow();
        minuteOnesView.clearShadow();
        secondOnesView.clearShadow();
    }

    public String getText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // Concatenates each unit's first-row text and then its second-row text, from days
            // through seconds.
            text.append(firstRowViews[i].getText()).append(secondRowViews[i].getText());
        }
        return text.toString();
    }
    
    
    
    /* Accessors for TimerTickRunnable. */

    public static MessageDispatcher getScheduler(TimerViewGroup view) {
        return view.scheduler;
    }

    public static long readTimeToShow(TimerViewGroup view) {
        return view.getTimeToShow();
    }

    public static void applyTimeText(TimerViewGroup view, long time) {
        view.setTimeText(time);
    }

    public static void setRunning(TimerViewGroup view, boolean running) {
        // Writes the flag directly without touching the dispatcher queue, so unlike stop() it
        // removes no pending post.
        view.running = running;
    }

    public static TimerViewGroupListener getListener(TimerViewGroup view) {
        return view.listener;
    }
}

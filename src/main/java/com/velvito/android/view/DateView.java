package com.velvito.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.receiver.DynamicReceiver;
import com.velvito.android.utils.view.IFluorescenceEffect;
import com.velvito.android.utils.view.ShaderPaint;
import com.velvito.android.utils.view.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Draws the current date and weekday on one line, the date counterpart of TimeView.
 */
public class DateView extends View implements IFluorescenceEffect {

    private float textScale = 1.0f;

    private DynamicReceiver timeTickReceiver;

    private Typeface typeface;

    private int textColor;

    private SimpleDateFormat dateFormat;

    private String[] weekNames;

    private ShaderPaint textPaint;

    private float baseTextSize;

    private Rect textBounds = new Rect();

    public DateView(Context context) {
        super(context);
        init();
    }

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        timeTickReceiver = new TimeTickReceiver(this);

        Utils.checkHardwareAccelerated(this);

        dateFormat = new SimpleDateFormat(getContext().getString(R.string.week_day_format), Locale.getDefault());
        weekNames = getResources().getStringArray(R.array.week_days_name);

        baseTextSize = getResources().getDimension(R.dimen.fluorescence_text_view_date_text_size);
        textPaint = new ShaderPaint();
        textPaint.setTextSize(baseTextSize * textScale);
        textPaint.setAntiAlias(true);
    }

    /**
     * Redraws at once and then on every time change. Pair this with unregisterTimeTick.
     */
    public void registerTimeTick() {
        postInvalidate();
        timeTickReceiver.register(getContext());
    }

    public void unregisterTimeTick() {
        timeTickReceiver.unregister();
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        textPaint.setTypeface(typeface);
        requestLayout();
        postInvalidate();
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTextColor(int textColor) {
        if (this.textColor != textColor) {
            this.textColor = textColor;
            textPaint.setColor(textColor);
            postInvalidate();
        }
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * A scale factor on the base size, as in TimeView.
     */
    public void setTextSize(float textSize) {
        if (this.textScale != textSize) {
            this.textScale = textSize;
            textPaint.setTextSize(baseTextSize * textSize);
            requestLayout();
            postInvalidate();
        }
    }

    public float getTextSize() {
        return textScale;
    }

    private String getDateText() {
        Calendar calendar = Calendar.getInstance();
        return dateFormat.format(calendar.getTime()) + " "
                + weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            float maxWeek = 0;
            for (String week : weekNames) {
                maxWeek = Math.max(maxWeek, textPaint.measureText(week));
            }
            String date = dateFormat.format(Calendar.getInstance().getTime()) + " ";
            width = (int) (textPaint.measureText(date) + maxWeek);
        }

        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            textPaint.getTextBounds("0123456789年", 0, 11, textBounds);
            height = textBounds.height() + 10;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        String text = getDateText();
        textPaint.getTextBounds("0123456789年", 0, 11, textBounds);

        float xOffset = (getWidth() - textPaint.measureText(text)) / 2;
        float yOffset = textBounds.height() - textPaint.getFontMetrics().descent / 5;
        canvas.drawText(text, xOffset, yOffset, textPaint);
    }

    @Override
    public void setFluorescence(ShadowLayer layer) {
        if (layer != null) {
            textPaint.setShadowLayer(layer, baseTextSize);
            postInvalidate();
        } else {
            clearFluorescence();
        }
    }

    @Override
    public void clearFluorescence() {
        textPaint.clearShadowLayer();
        postInvalidate();
    }
}

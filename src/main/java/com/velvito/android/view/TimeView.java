/*
 * Draws the current clock time in one large paint. In 12-hour mode it adds an AM or PM suffix
 * right after the time in a smaller paint. Both paints are ShaderPaint instances that carry a
 * shadow layer. The shadow read from XML is the default, which setFluorescence can replace and
 * clearFluorescence restores. startTicking redraws once and registers a receiver created in init;
 * stopTicking unregisters it. Every draw refreshes one shared Calendar from the system clock
 * before formatting.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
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

public class TimeView extends View implements IFluorescenceEffect {

    private float textScale = 1.0f;

    /**
     * Registered only between startTicking and stopTicking; the two must be paired.
     */
    private DynamicReceiver timeTickReceiver = null;

    private Typeface typeface;

    private int textColor;

    private SimpleDateFormat timeFormat;

    private ShaderPaint amPmPaint;
    private ShaderPaint digitPaint;

    /**
     * Reused across draws; getTimeText reads the time stored here by the last onDraw.
     */
    private Calendar calendar;

    private float digitTextSize;
    private float amPmTextSize;

    /**
     * Default shadow from XML, which clearFluorescence restores. It stays null when the view is
     * built without attributes.
     */
    private ShadowLayer shadowLayer;

    private Rect textBounds = new Rect();

    /**
     * Starts true, so init builds the full format and the AM and PM strings are not loaded yet.
     */
    private boolean is24Hours = true;

    private String amText;
    private String pmText;

    public TimeView(Context context) {
        super(context);
        this.init(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs);
    }

    public void startTicking() {
        postInvalidate();
        timeTickReceiver.register(getContext());
    }

    public void stopTicking() {
        timeTickReceiver.unregister();
    }

    /**
     * The paints must exist before loadShadow, which sets shadows on them.
     */
    private void init(Context context, AttributeSet attrs){
        timeTickReceiver = new TimeTickReceiver(this);

        Utils.checkHardwareAccelerated(this);

        Resources res = getContext().getResources();

        calendar = Calendar.getInstance();
        timeFormat = createTimeFormat();

        digitTextSize = res.getDimension(R.dimen.fluorescence_text_view_date_text_size);
        amPmTextSize = res.getDimension(R.dimen.fluorescence_text_view_am_pm_text_size);

        digitPaint = createPaint(digitTextSize * textScale);
        amPmPaint = createPaint(amPmTextSize * textScale);

        if(attrs !=null) loadShadow(context, attrs);
    }

    private SimpleDateFormat createTimeFormat() {
        if (is24Hours) {
            return new SimpleDateFormat(
                    getContext().getString(R.string.full_datetime_format), Locale.getDefault());
        } else {
            return new SimpleDateFormat(
                    getContext().getString(R.string.small_datetime_format), Locale.getDefault());
        }
    }

    private void loadShadow(Context context, AttributeSet attrs){
        // Shadow radius, offsets and colour all default to 0 when not set.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.velvito.android.theme.R.styleable.ShadowTextView);
        shadowLayer = new ShadowLayer();
        shadowLayer.radius = typedArray.getDimension
                (com.velvito.android.theme.R.styleable.ShadowTextView_shadowRadius,0);
        shadowLayer.dx = typedArray.getDimension
                ( com.velvito.android.theme.R.styleable.ShadowTextView_shadowOffsetX,0);
        shadowLayer.dy = typedArray.getDimension
                ( com.velvito.android.theme.R.styleable.ShadowTextView_shadowOffsetY,0);
        shadowLayer.color =typedArray.getColor
                (com.velvito.android.theme.R.styleable.ShadowTextView_shadowColor,0);
        // Both paints are given digitTextSize, even the smaller AM/PM paint.
        digitPaint.setShadowLayer(shadowLayer,digitTextSize);
        amPmPaint.setShadowLayer(shadowLayer,digitTextSize);
        typedArray.recycle();
    }
    private ShaderPaint createPaint(float textSize) {
        ShaderPaint paint = new ShaderPaint();

        paint.setTextSize(textSize);
        paint.setAntiAlias(true);

        return paint;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;

        digitPaint.setTypeface(typeface);
        amPmPaint.setTypeface(typeface);

        requestLayout();
        postInvalidate();
    }

    /**
     * Does nothing when the mode is unchanged. The AM and PM strings are loaded before the switch
     * because onMeasure and onDraw read them in 12-hour mode.
     */
    public void setIs24Hours(boolean is24Hours) {
        if (this.is24Hours != is24Hours) {
            if (!is24Hours && (amText == null || pmText == null)) {
                Resources res = getResources();

                amText = res.getString(R.string.text_time_am);
                pmText = res.getString(R.string.text_time_pm);
            }

            this.is24Hours = is24Hours;

            timeFormat = createTimeFormat();

            requestLayout();
            postInvalidate();
        }
    }

    public Typeface getTypeface() {
        return this.typeface;
    }

    /**
     * The equality check skips a repaint when the colour is unchanged.
     */
    public void setTextColor(int textColor) {
        if (this.textColor != textColor) {
            this.textColor = textColor;

            digitPaint.setColor(textColor);
            amPmPaint.setColor(textColor);

            postInvalidate();
        }
    }

    public int getTextColor() {
        return this.textColor;
    }

    /**
     * The argument is a scale factor applied to both base sizes, and nothing happens when it is
     * unchanged.
     */
    public void setTextSize(float textSize) {
        if (this.textScale != textSize) {
            this.textScale = textSize;

            digitPaint.setTextSize(digitTextSize * textSize);
            amPmPaint.setTextSize(amPmTextSize * textSize);

            requestLayout();
            postInvalidate();
        }
    }

    public float getTextSize() {
        return this.textScale;
    }

    private float measureMaxDigitWidth(Paint paint) {
        float maxWidth = 0;

        for (int i = 0; i < 10; i++) {
            float width = paint.measureText(String.valueOf(i));

            if (maxWidth < width) {
                maxWidth = width;
            }
        }

        return maxWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        Rect bounds = textBounds;

        if (widthMode != MeasureSpec.EXACTLY) {
            // init width size
            float measuredWidth = measureMaxDigitWidth(digitPaint) * 4 + digitPaint.measureText(":");

            if (!is24Hours) {
                float amWidth = amPmPaint.measureText(amText);
                float pmWidth = amPmPaint.measureText(pmText);

                // Reserves twice the wider suffix: with AM 25 and PM 28 the width becomes 130 + 56
                // = 186.
                measuredWidth = 2 * (amWidth > pmWidth ? amWidth : pmWidth) + measuredWidth;
            }

            width = (int) measuredWidth;
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            // Height comes from a fixed sample of digits and one CJK character, plus 10 pixels.
            digitPaint.getTextBounds("0123456789年", 0, 11, bounds);

            height = bounds.height();
            height += 10;
        }

        super.setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Calendar calendar = this.calendar;

        calendar.setTimeInMillis(System.currentTimeMillis());

        Rect bounds = textBounds;
        String text = timeFormat.format(calendar.getTime());

        digitPaint.getTextBounds("0123456789年", 0, 11, bounds);

        int datePart = bounds.height();

        // Shifts the baseline up by a fifth of the descent: a descent of 10 puts the baseline 2
        // pixels above datePart.
        float offsetToBaseline = -digitPaint.getFontMetrics().descent / 5;
        float xOffset;
        float yOffset;

        String amPrefix = null;

        // amPrefix stays null in 24-hour mode, so no suffix is drawn.
        if (!is24Hours) {
            int amPm = calendar.get(Calendar.AM_PM);
            if (amPm == Calendar.AM) {
                amPrefix = amText;
            } else if(amPm == Calendar.PM) {
                amPrefix = pmText;
            }
        }

        // Only the time text is centred; the suffix follows it, so the time plus suffix sits right
        // of centre.
        xOffset = (getWidth() - digitPaint.measureText(text)) / 2;
        yOffset = offsetToBaseline + datePart;

        drawTextAt(canvas, text, xOffset, yOffset, digitPaint);

        if (amPrefix != null) {
            // The suffix starts where the measured time text ends and shares its baseline.
            drawTextAt(canvas, amPrefix, xOffset + digitPaint.measureText(text), yOffset, amPmPaint);
        }
    }

    private void drawTextAt(Canvas canvas, String text, float xOffset, float yOffset, Paint paint) {
        canvas.drawText(text, xOffset, yOffset, paint);
    }

    @Override
    public void setFluorescence(ShadowLayer layer) {
        // A null layer falls back to the XML shadow through clearFluorescence.
        if (layer != null) {
            digitPaint.setShadowLayer(layer, digitTextSize );
            amPmPaint.setShadowLayer(layer, digitTextSize );

            postInvalidate();
        }else {
            clearFluorescence();
        }
    }

    @Override
    public void clearFluorescence() {
        digitPaint.setShadowLayer(shadowLayer, digitTextSize);
        amPmPaint.setShadowLayer(shadowLayer, digitTextSize);
        postInvalidate();
    }

    /**
     * Formats the time held by the shared Calendar, which onDraw sets. Before the first draw it is
     * the time the view was created.
     */
    public String getTimeText(){
        return timeFormat.format(calendar.getTime());
    }
}

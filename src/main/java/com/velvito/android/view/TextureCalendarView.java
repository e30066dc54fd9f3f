/*
 * Draws the current date and a second line (formatted date plus weekday name) as text cut out of
 * the view's background, both lines centred horizontally. Each line is drawn in its own offscreen
 * layer. The background is painted into the layer, then a path made of the text outline plus a
 * full-view rectangle is drawn with a CLEAR-mode paint. Size is driven by two base dimensions
 * times a shared scale factor, and measuring and drawing both use a sample string to get line
 * heights. The time is read from the clock on every draw call.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.velvito.android.receiver.DynamicReceiver;

import app.download.CalendarReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TextureCalendarView extends View {

    /**
     * Multiplier applied to both base text sizes; setTextSize stores its argument here.
     */
    private float textScale = 1.0f;
    /**
     * Factor applied to the combined height of both lines, used for both the measured height and
     * the vertical layout.
     */
    private float lineSpacing = 1.2f;

    private String[] weekNames;

    private Typeface typeface;

    private int textColor;

    private SimpleDateFormat dateFormat;
    private SimpleDateFormat weekFormat;

    private Paint dateTextPaint;
    private Paint weekTextPaint;

    /**
     * Filled from getBackground on each draw.
     */
    private Drawable background;

    private float weekTextSize;
    private float dateTextSize;

    /**
     * Scratch rect reused by measuring and drawing to avoid allocating one per call.
     */
    private Rect textBounds;

    private DynamicReceiver receiver;

    public TextureCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        textBounds = new Rect();
        // The receiver is created with this view.
        receiver = new CalendarReceiver(this);

        initResources();
    }

    public TextureCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        textBounds = new Rect();
        receiver = new CalendarReceiver(this);

        initResources();
    }

    /**
     * Both paints get a CLEAR transfer mode, so whatever they draw erases layer pixels instead of
     * adding colour.
     */
    private void initResources() {
        Resources res = getContext().getResources();

        weekNames = res.getStringArray(R.array.week_days_name);
        dateFormat = new SimpleDateFormat(getContext().getString(R.string.full_datetime_format), Locale.getDefault());
        weekFormat = new SimpleDateFormat(getContext().getString(R.string.week_day_format), Locale.getDefault());

        dateTextSize = res.getDimension(R.dimen.fluorescence_text_view_date_text_size);
        weekTextSize = res.getDimension(R.dimen.texture_calendar_week_text_size);

        dateTextPaint = createPaint(dateTextSize * textScale);
        weekTextPaint = createPaint(weekTextSize * textScale);

        dateTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        weekTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    private Paint createPaint(float textSize) {
        Paint paint = new TextPaint();

        paint.setTextSize(textSize);
        paint.setAntiAlias(true);

        return paint;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;

        dateTextPaint.setTypeface(typeface);
        weekTextPaint.setTypeface(typeface);

        requestLayout();
    }

    public Typeface getTypeface() {
        return this.typeface;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;

        dateTextPaint.setColor(textColor);
        weekTextPaint.setColor(textColor);

        postInvalidate();
    }

    public int getTextColor() {
        return this.textColor;
    }

    /**
     * The argument is a scale factor, not a size: 1.5 makes each paint 1.5 times its base
     * dimension.
     */
    public void setTextSize(float textSize) {
        this.textScale = textSize;

        dateTextPaint.setTextSize(dateTextSize * textSize);
        weekTextPaint.setTextSize(weekTextSize * textSize);

        requestLayout();
    }

    public float getTextSize() {
        return this.textScale;
    }

    /**
     * Width of the widest single digit, so widths based on it hold for any time value.
     */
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

    /**
     * Widest of the configured weekday names in the week paint, so the measured width fits any
     * day.
     */
    private float getMaxWeeksMaxWide() {
        Paint paint = weekTextPaint;
        float maxWidth = 0;

        for (String week : weekNames) {
            float w = paint.measureText(week);
            if (maxWidth < w) {
                maxWidth = w;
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

        weekTextPaint.getTextBounds("1611", 0, 4, bounds);

        // init width size
        if (widthMode != MeasureSpec.EXACTLY) {
            // Colon plus four widest digits.
            float dateWidth = dateTextPaint.measureText(":") + measureMaxDigitWidth(dateTextPaint) * 4;
            // Truncated to a whole pixel before the dash and digit widths are added.
            float weekWidth = (int) getMaxWeeksMaxWide();

            String dash = getResources().getString(R.string.week_name_dash);
            weekWidth += weekTextPaint.measureText(dash) + measureMaxDigitWidth(weekTextPaint) * 4;

            // The wider of the two lines becomes the width.
            width = (int) (dateWidth > weekWidth ? dateWidth : weekWidth);
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            // The sample of all ten digits plus one CJK character gives a line height that does
            // not depend on the current text.
            dateTextPaint.getTextBounds("0123456789年", 0, 11, bounds);

            int datePart = bounds.height();

            weekTextPaint.getTextBounds("0123456789年", 0, 11, bounds);

            int weekPart = bounds.height();

            // With line heights of 40 and 20, the height is (40+20)*1.2 = 72.
            height = (int) ((datePart + weekPart) * lineSpacing);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        Rect backgroundBound = new Rect(0, 0, getWidth(), getHeight());
        background = getBackground();
        background.setBounds(backgroundBound);

        Rect bounds = textBounds;
        String dateText = dateFormat.format(calendar.getTime());
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so weekNames needs seven entries starting at
        // Sunday.
        String weekText = weekFormat.format(calendar.getTime())
                + weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];

        dateTextPaint.getTextBounds("0123456789年", 0, 11, bounds);

        int datePart = bounds.height();

        weekTextPaint.getTextBounds("0123456789年", 0, 11, bounds);

        int weekPart = bounds.height();

        // Centres the two-line block vertically: with a height of 100 and line heights of 40 and
        // 20, the block is 72 and the top padding is 14.
        float yOffsetPadding = (getHeight() - (datePart + weekPart) * lineSpacing) / 2f;

        float xOffset = (getWidth() - dateTextPaint.measureText(dateText)) / 2;
        // Date baseline before the descent shift: 14 + (1.2+1)/2*40 = 58 in the same example.
        float yOffset = yOffsetPadding + (this.lineSpacing + 1f) / 2f * (datePart);

        // An offscreen layer keeps the CLEAR paint from erasing pixels beneath this view; restore
        // composites the layer back.
        canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 0xff, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);

        background.draw(canvas);

        // the text path is combined with a full-size rectangle and cleared, cutting it out of the background
        Path path = new Path();
        appendTextPath(dateText, xOffset, yOffset, dateTextPaint, path);

        path.moveTo(0, 0);
        path.lineTo(0, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), 0);
        path.lineTo(0, 0);

        canvas.drawPath(path, dateTextPaint);

        canvas.restore();

        canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 0xff, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);

        background.draw(canvas);

        // Empties the path but keeps its storage for the second line.
        path.rewind();

        xOffset = (getWidth() - weekTextPaint.measureText(weekText)) / 2;
        // The week line starts one spaced date line lower: 14 + 40*1.2 + 1.1*20 = 84 in the same
        // example.
        yOffset = yOffsetPadding + datePart * this.lineSpacing + (this.lineSpacing + 1f) / 2f * (weekPart);

        appendTextPath(weekText, xOffset, yOffset, weekTextPaint, path);

        path.moveTo(0, 0);
        path.lineTo(0, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), 0);
        path.lineTo(0, 0);

        canvas.drawPath(path, weekTextPaint);

        canvas.restore();
    }

    /**
     * Raises the baseline by the font's descent so the glyph bottoms, not the baseline, land at
     * yOffset.
     */
    private void appendTextPath(String text, float xOffset, float yOffset, Paint paint, Path path) {
        Paint.FontMetrics fm = paint.getFontMetrics();

        paint.getTextPath(text, 0, text.length(), xOffset, yOffset - fm.descent, path);
    }
}

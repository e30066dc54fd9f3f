package com.velvito.android.graphics.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Draws one line of text from its top-left corner; its intrinsic size is the measured text.
 */
public class TextDrawable extends Drawable {

	private final Context mContext;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private CharSequence mText = "";
	private int mWidth;
	private int mHeight;

	public TextDrawable(Context context) {
		mContext = context;
		measureContent();
	}

	public void setText(CharSequence text) {
		mText = text != null ? text : "";
		measureContent();
		invalidateSelf();
	}

	public CharSequence getText() {
		return mText;
	}

	public void setTextColor(int color) {
		mPaint.setColor(color);
		invalidateSelf();
	}

	/**
	 * @param size text size in sp
	 */
	public void setTextSize(float size) {
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
				mContext.getResources().getDisplayMetrics()));
		measureContent();
		invalidateSelf();
	}

	private void measureContent() {
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		mWidth = (int) Math.ceil(mPaint.measureText(mText, 0, mText.length()));
		mHeight = (int) Math.ceil(fm.descent - fm.ascent);
		onMeasureContent();
	}

	/**
	 * Called after the text has been measured again.
	 */
	protected void onMeasureContent() {
	}

	@Override
	public void draw(Canvas canvas) {
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		canvas.drawText(mText, 0, mText.length(), getBounds().left, getBounds().top - fm.ascent, mPaint);
	}

	@Override
	public int getIntrinsicWidth() {
		return mWidth;
	}

	@Override
	public int getIntrinsicHeight() {
		return mHeight;
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}

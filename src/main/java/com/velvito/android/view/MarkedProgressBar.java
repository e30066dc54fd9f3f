/*
 * A ProgressBar subclass that draws the progress as a whole-number percentage on the left, then
 * draws the background and progress drawables shifted to the right of it. loadAttributes sets up a
 * white text paint from dimension resources and caches its font metrics. layoutDrawables computes
 * barWidth and the drawable bounds and reapplies the current progress, and progressToPosition maps
 * progress onto barWidth. onDraw draws the text and then translates the canvas for drawDrawables.
 */
package com.velvito.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class MarkedProgressBar extends ProgressBar {

	/**
	 * 进度文本画笔
	 */
	private Paint paint;

	/**
	 * 文字大小，线宽
	 */
	private float textSize = 10f, strokeWidth = 2f;

	/**
	 * 进度字符属性
	 */
	private Paint.FontMetricsInt fontMetrics;

	/**
	 * 进度条目宽度（去除padding）
	 */
	protected int barWidth;

	public MarkedProgressBar(Context context) {
		super(context);
		loadAttributes(context, null);
	}

	public MarkedProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}

	public MarkedProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	/**
	 * 装载资源
	 */
	private void loadAttributes(Context context, AttributeSet attrs) {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		textSize = context.getResources().getDimension(
				R.dimen.progress_bar_progress_size);
		strokeWidth = context.getResources().getDimension(
				R.dimen.progress_bar_progress_stroke_width);
		paint.setStrokeWidth(strokeWidth);
		paint.setTextSize(textSize);
		fontMetrics = paint.getFontMetricsInt();
	}

	@Override
	protected void layoutDrawables(int width, int height) {
		// The bar width removes the horizontal padding, startInset, and endInset twice: a width of
		// 300 with padding 10 on each side and insets 20 and 15 gives 300 - 20 - 20 - 15 - 15 =
		// 230.
		barWidth = width - this.getPaddingLeft() - this.getPaddingRight()
				- startInset - endInset - endInset;
		int iconWidth = height / 2;// iconWidth,默认为高度的一半

		setDrawableBounds(iconWidth, barWidth, height, backgroundDrawable);
		setDrawableBounds(iconWidth, barWidth, height, progressDrawable);

		// setProgress runs again with the stored progress so that anything it derives from
		// barWidth is recomputed.
		setProgress(progress); // 调用setProgress重新设置下进度
	}

	@Override
	protected int progressToPosition(float progress) {
		// A linear mapping from the min..max range onto the bar: with min 0, max 1, progress 0.25
		// and barWidth 230, the result is 57.5, truncated to 57.
		int position = (int) ((progress - min) / (max - min) * barWidth);
		return position;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int paddingLeft = this.getPaddingLeft();
		int paddingTop = this.getPaddingTop();

		// The baseline sits half the font's line height plus two stroke widths above the bottom
		// edge.
		float baseLine = this.getHeight()
				- (fontMetrics.bottom - fontMetrics.top) / 2 - 2 * strokeWidth;
		// The text starts half the width of "100" to the left of paddingLeft + startInset, so this
		// start point does not depend on the digits being drawn.
		float fontPosition = paddingLeft + startInset - paint.measureText("100") / 2;

		// progress is treated as a fraction, so 0.42 is shown as 42.
		canvas.drawText(String.valueOf((int) (progress * 100)), fontPosition,
				baseLine, paint); // 绘制进度文字
		// Saving and restoring limits the translation to the drawables, which are shifted right by
		// twice (paddingLeft + startInset) so they clear the text.
		int saveCount = canvas.save();
		// 平移
		canvas.translate(2 * (paddingLeft + startInset), paddingTop);
		drawDrawables(canvas);
		canvas.restoreToCount(saveCount);
	}

	@Override
	protected void drawDrawables(Canvas canvas) {
		Drawable background = this.backgroundDrawable;
		Drawable progress = this.progressDrawable;
		if (background != null) {
			background.draw(canvas);
		}
		if (progress != null) {
			progress.draw(canvas);
		}
	}
}

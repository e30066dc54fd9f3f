/*
 * Title bar that inflates a single text view, gives it a soft glow, fills it from the titleLabel
 * attribute and forwards taps on it to a listener as clicks on the whole title bar.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 标题栏
 */
public class TitleView extends BaseTitleView implements View.OnClickListener {
	private TextView titleText;
	private OnClickListener clickListener;
	private int titleColor;

	public TitleView(Context context) {
		super(context);
		init(context, null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Stores the listener instead of passing it to the superclass, so it fires only through
		// onClick when the title text is tapped.
		clickListener = l;
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * 设置标题字体大小
	 * 
	 * @param textSize
	 *            参数为sp单位
	 */
	public void setTitleSize(float textSize) {
		// The one-argument TextView.setTextSize reads the value in scaled pixels.
		titleText.setTextSize(textSize);
	}

	public void setTitle(CharSequence text) {
		titleText.setText(text);
	}
	
	public void setTitle(int res){
		titleText.setText(res);
	}

	private void init(Context context, AttributeSet attrs) {
		this.setContentView(R.layout.text_title_view);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setOnClickListener(this);
		// 设置标题字体阴影效果
		setTitleTextShadow(titleText);

		if (attrs != null)
			applyAttributes(context, attrs);
	}

	/**
	 * 设置阴影效果
	 */
	protected void setTitleTextShadow(TextView title) {
		TextPaint paint = title.getPaint();
		// Radius 8 with zero offset draws an even glow around the glyphs in the title_shadow
		// colour.
		paint.setShadowLayer(8F, 0F, 0F, getContext().getResources().getColor(R.color.title_shadow));
		title.postInvalidate();
	}

	private void applyAttributes(Context context, AttributeSet attrs) {
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
		if (arr != null) {
			titleText.setText(arr.getString(R.styleable.TitleView_titleLabel));
			arr.recycle();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_text) {
			if (clickListener != null) {
				// Passes this view, not the inner text view, as the clicked view.
				clickListener.onClick(this);
			}
		}
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
		titleText.setTextColor(titleColor);
	}

}

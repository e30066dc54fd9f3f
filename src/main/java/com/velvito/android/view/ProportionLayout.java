/*
 * A FrameLayout that forces its own size to a fixed width-to-height ratio, deriving height from
 * the given width by default, or width from height when isBaseWidth is false. The ratio comes from
 * the proportion attribute, written either as "w:h" or as a decimal number, and defaults to 1.
 * Every child added with layout params is forced to match parent, so it fills the proportioned
 * box.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ProportionLayout extends FrameLayout {
	
	private boolean baseWidth;
	
	private float proportion;

	public ProportionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		baseWidth = true;
		proportion = 1;
		
		loadAttributes(context, attrs);
	}

	public ProportionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		baseWidth = true;
		proportion = 1;
		loadAttributes(context, attrs);
	}

	public ProportionLayout(Context context) {
		super(context);
		
		baseWidth = true;
		proportion = 1;
		loadAttributes(context, null);
	}

	private void loadAttributes(Context context, AttributeSet attrs) {
		if (attrs == null) {
			return;
		}
		
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ProportionLayout);
		
		if (a == null) {
			return;
		}
		
		baseWidth = a.getBoolean(R.styleable.ProportionLayout_isBaseWidth, baseWidth);
		String pro = a.getString(R.styleable.ProportionLayout_proportion);
		
		if (pro != null) {
			
			// A "16:9" value gives 16 / 9, about 1.78. Both parts must be digits only and above
			// zero, otherwise the proportion keeps its default.
			if (pro.contains(":")) {
				String[] ws = pro.split(":");
				if (ws.length == 2) {
					ws[0] = ws[0].trim();
					ws[1] = ws[1].trim();
					
					if (TextUtils.isDigitsOnly(ws[0]) && TextUtils.isDigitsOnly(ws[1])) {
						int widthValue = Integer.parseInt(ws[0]);
						int heightValue = Integer.parseInt(ws[1]);
						
						if (widthValue > 0 && heightValue > 0) {
							proportion = widthValue * 1f / heightValue;
						}
						
					}
				}
			} else {
				// A plain number such as "1.5" is used directly; text that fails to parse leaves
				// the previous proportion in place.
				try {
					proportion = Float.parseFloat(pro);
				} catch (Exception e) {
				}
				
			}
			
		}
		
		a.recycle();
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (params != null) {
			// Overwrites the caller's sizes so each child covers the whole layout.
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}

		super.addView(child, index, params);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		// derive one side from the other using the proportion
		if (baseWidth) {
			// Example: width 320 with proportion 16 / 9 gives an exact height of 180. The base
			// side keeps its original mode and size.
			heightSize = (int) (widthSize / proportion);
			heightMode = MeasureSpec.EXACTLY;
		} else {
			widthSize = (int) (heightSize * proportion);
			widthMode = MeasureSpec.EXACTLY;
		}
		
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	
}

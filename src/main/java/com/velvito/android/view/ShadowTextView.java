/*
 * A TextView that draws a text shadow whose radius, x and y offsets and color come from the
 * ShadowTextView layout attributes, and keeps that shadow as its default. setFluorescence applies
 * another ShadowLayer in its place, and clearFluorescence or a null argument goes back to the
 * default. The blur radius is scaled by the current text size over a base size from resources, so
 * bigger text gets a wider blur. If the platform call throws, the unscaled values are put straight
 * on the paint and the view is redrawn.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.utils.view.IFluorescenceEffect;
import com.velvito.android.utils.view.Utils;

public class ShadowTextView extends TextView implements IFluorescenceEffect {
	
	/**
	 * Reference size that setShadowLayer divides by. Example: radius 4, text size 48 and base 24
	 * give a blur of 4 * 48 / 24 = 8.
	 */
	private float baseTextSize;

	/**
	 * The default shadow that clearFluorescence reapplies. clearShadow zeroes it in place, so
	 * after that clearFluorescence also gives no visible shadow.
	 */
	private final ShadowLayer shadowLayer = new ShadowLayer();
	
	public ShadowTextView(Context context) {
		super(context);
		init(context, null);
	}
	public ShadowTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	public ShadowTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	private void init(Context context, AttributeSet attrs) {
		// Must be set before loadAttributes, because loadAttributes calls setShadowLayer, which
		// divides by this value.
		baseTextSize = context.getResources().getDimension(R.dimen.base_text_size);
		Utils.checkHardwareAccelerated(this);
		if (attrs != null) {
			loadAttributes(context, attrs);
		}
	}
	private void loadAttributes(Context context, AttributeSet attrs) {
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowTextView);
		shadowLayer.radius = a.getDimension(R.styleable.ShadowTextView_shadowRadius, 0);
		shadowLayer.dx = a.getDimension(R.styleable.ShadowTextView_shadowDx, 0);
		shadowLayer.dy = a.getDimension(R.styleable.ShadowTextView_shadowDy, 0);
		// The color stays 0 when the attribute is absent or reading it throws.
		shadowLayer.color = 0;
		try {
			shadowLayer.color = a.getColor(R.styleable.ShadowTextView_shadowColor, shadowLayer.color);
		} catch (Exception e) {
		}
		setShadowLayer(shadowLayer);
		a.recycle();
	}
	@Override
	public void setFluorescence(ShadowLayer fluorescence) {
		// A null layer falls back to the stored default instead of failing.
		if(null != fluorescence) {
			setShadowLayer(fluorescence);
		} else{
			clearFluorescence();
		}
	}
	@Override
	public void clearFluorescence() {
		setShadowLayer(shadowLayer);
	}
	
	protected float getBaseTextSize() {
		return baseTextSize;
	}
	
	protected void setShadowLayer(ShadowLayer fluorescence) {
		try {
			// Only the radius is scaled; dx, dy and color are passed as given.
			setShadowLayer(fluorescence.radius * getTextSize() / getBaseTextSize(), fluorescence.dx, fluorescence.dy, fluorescence.color);
		} catch(Exception e) {
			final Paint p = getPaint();
			if (p != null) {
				p.setShadowLayer(fluorescence.radius, fluorescence.dx, fluorescence.dy, fluorescence.color);
			}
			invalidate();
		}
	}
	
	/**
	 * Zeroes the stored default rather than a copy, so the change persists for later
	 * clearFluorescence calls.
	 */
	void clearShadow() {
		shadowLayer.color = 0;
		shadowLayer.radius = 0;
		shadowLayer.dx = 0;
		shadowLayer.dy = 0;
		setShadowLayer(shadowLayer);
	}
}

/*
 * Shows a caption and a code line stacked vertically, with the code line drawn in a typeface
 * loaded through FontManager. setText puts the text in the caption and a digit-only copy in the
 * code view, each character replaced by its char value modulo 10. Sizes are set as scales of a
 * base dimension, the code base being five times the caption base, and the getters return the
 * scales, not pixel sizes.
 */
package com.velvito.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.download.FontManager;

import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.theme.app.AppContext;

public class BarCodeView extends LinearLayout {
	private ShadowTextView codeView;
	private ShadowTextView textView;
	private float baseTextSize;
	private float baseCodeSize;
	private float textScale = 1f;
	private float codeScale = 1f;
	
	public BarCodeView(Context context) {
		super(context);
		init();
	}
	
	public BarCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		inflate(getContext(), R.layout.barcode_view, this);
		
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		baseTextSize = getResources().getDimension(R.dimen.barcode_text_size_middle);
		// The code line's base is five caption bases, so scale 1 on both keeps that ratio.
		baseCodeSize = baseTextSize * 5;
		
		codeView = (ShadowTextView)findViewById(R.id.textView2);
		textView = (ShadowTextView)findViewById(R.id.textView1);
		// setCodeSize below overwrites this size with baseCodeSize times codeScale.
		codeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textView.getTextSize() * 5);
		
		codeView.setTypeface(FontManager.getInstance(AppContext.checkReady()).loadTypeface("fonts", "tiaoxingma.ttf")); 
		
		setTextSize(textScale);
		setCodeSize(codeScale);
	}
	
	public void setTextColor(int color) {
		textView.setTextColor(color);
	}
	
	public void setCodeColor(int color) {
		codeView.setTextColor(color);
	}
	
	public int getTextColor() {
		return textView.getTextColors().getDefaultColor();
	}
	
	/**
	 * Base 12px with scale 1.5 sets 18px, while getTextSize returns 1.5.
	 */
	public void setTextSize(float scale) {
		float size = baseTextSize * scale;
		textScale = scale;
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
	}
	
	public void setCodeSize(float scale) {
		float size = baseCodeSize * scale;
		codeScale = scale;
		codeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
	}
	
	public float getTextSize() {
		return textScale;
	}
	
	public float getCodeSize() {
		return codeScale;
	}
	
	public CharSequence getText() {
		return textView.getText();
	}
	
	public void setText(CharSequence value) {
		setNotEditableText(value);
	}
	
	public void setTypeface(Typeface tf) {
		textView.setTypeface(tf);
	}
	
	public Typeface getTypeface() {
		return textView.getTypeface();
	}
	
	private static String mapToDigits(CharSequence key) {
		StringBuilder buf = new StringBuilder();
		for (int i = 0, size = key.length() ; i < size ; i++) {
			// Appends the char's int value mod 10, so 'A' (65) gives 5 and '3' (51) gives 1; the
			// digit comes from the char code, not from the numeric value.
			buf.append(key.charAt(i) % 10);
		}
		return buf.toString();
	}
	
	private void setNotEditableText(CharSequence text) {
		textView.setText(text);
		// Null or empty text goes to the code view as is, so mapToDigits never gets null.
		if (TextUtils.isEmpty(text)) {
			codeView.setText(text);
		} else {
			codeView.setText(mapToDigits(text));
		}
	}
	
	public void setTextFluorescence(ShadowLayer shadowLayer) {
		textView.setFluorescence(shadowLayer);
	}
	
	public void setCodeFluorescence(ShadowLayer shadowLayer) {
		codeView.setFluorescence(shadowLayer);
	}
	
	public TextView getTextView() {
		return textView;
	}
	
	public TextView getCodeView() {
		return codeView;
	}
}

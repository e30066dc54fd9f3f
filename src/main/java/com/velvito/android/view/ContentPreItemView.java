/*
 * Wraps an inflated preference-content layout and routes its title to the TextView found in it.
 * Every constructor runs init, so the layout is inflated and textView is set before the XML
 * android:text value is applied, and before any later setText call.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ContentPreItemView extends FrameLayout {
	private TextView textView;
	
	public ContentPreItemView(Context context) {
		super(context);
		init(context, null);
	}
	public ContentPreItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	public ContentPreItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs){
		setChildrenDrawingOrderEnabled(true);
		inflate(context, R.layout.item_preference_content, this);
		textView = (TextView) findViewById(R.id.title_text);
		if(attrs != null){	
			// Only android:text is requested, so index 0 of the TypedArray is that attribute; with
			// no attributes (code-only construction) the title stays as the layout defines it.
			TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
			if(ta != null){
				// index of the text attribute in the requested attribute array
				setText(ta.getString(0));
				ta.recycle();
			}
		}		
	}
	
	public void setText(CharSequence title){
		textView.setText(title);
	}
}

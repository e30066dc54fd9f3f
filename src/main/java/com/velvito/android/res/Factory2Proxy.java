/*
 * Forwards both LayoutInflater.Factory2 view-creation callbacks unchanged to a wrapped factory, so
 * it can stand in for that factory without changing what it inflates.
 */
package com.velvito.android.res;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater.Factory2;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Factory2Proxy implements Factory2  {
	
	private final Factory2 base;
	
	/**
	 * The wrapped factory must not be null, because every callback calls it directly.
	 */
	public Factory2Proxy(Factory2 factory2) {
		base = factory2;
	}

	@Override
	public View onCreateView(View parent, String name, Context context,AttributeSet attrs) {
		return base.onCreateView(parent, name, context, attrs);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return base.onCreateView(name, context, attrs);
	}

}

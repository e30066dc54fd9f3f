/*
 * Static view helpers: turning off hardware acceleration when configured or on newer APIs, reading
 * the status bar height by reflection, and reading the default display width.
 */
package com.velvito.android.utils.view;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import app.download.ReflectUtils;

public class Utils {
	public static void checkHardwareAccelerated(View view) {
		// Closes acceleration when the ViewConfig flag is set or on API 19 and above, whatever the
		// flag says.
		if(ViewConfig.getInstance().isForceCloseHardwareAccelerated() ||
				Build.VERSION.SDK_INT >= 19) {
			ViewUtils.closeHardWare(view);
		}
	}

	public static int getStatusBarHeight(Context ctx) {
		int statusBarHeight = 0;
		try {
			// the resource id is read from the internal dimen class by reflection
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			// The field value is parsed from its text form as a resource id; any failure along the
			// way returns 0.
			Object dimenInstance = c.newInstance();
			Object height = ReflectUtils.getFieldValue(dimenInstance, "status_bar_height");
			if(null != height) {
				statusBarHeight = ctx.getResources().getDimensionPixelSize(Integer.parseInt(height.toString()));
			}
		} catch (Exception e){}
		return statusBarHeight;
	}
	
	/**
	 * Returns the default display's width in pixels, or 0 when no WindowManager is available.
	 */
	public static int getScreenWithSize(Context ctx) {
		WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		if(null != manager){
			int width = manager.getDefaultDisplay().getWidth();
			if (0 != width) {
				return width;
			}
		}
		return 0;
	}
}

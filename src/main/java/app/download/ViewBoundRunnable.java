/*
 * Abstract Runnable holding a target View, set through a static helper that returns that view.
 */
package app.download;

import android.view.View;

public abstract class ViewBoundRunnable implements Runnable {
	private View targetView;
	
	public static View setTargetView(ViewBoundRunnable runnable, View view) {
		runnable.targetView = view;
		return view;
	}	
}

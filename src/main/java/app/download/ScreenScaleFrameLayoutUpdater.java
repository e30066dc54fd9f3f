/*
 * Runnable that calls applyScaleOf on a ScreenScaleFrameLayout and then, when a scale listener is
 * set, passes it the layout and the value from getScaleOf.
 */
package app.download;

import com.velvito.android.view.ScreenScaleFrameLayout;

public class ScreenScaleFrameLayoutUpdater implements Runnable {
	final ScreenScaleFrameLayout layout;
	
	public ScreenScaleFrameLayoutUpdater(ScreenScaleFrameLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		ScreenScaleFrameLayout.applyScaleOf(layout);
		if (ScreenScaleFrameLayout.getScaleListenerOf(layout) != null) {
			ScreenScaleFrameLayout.getScaleListenerOf(layout).onScaleChanged(layout, ScreenScaleFrameLayout.getScaleOf(layout));
		}
	}
	
}

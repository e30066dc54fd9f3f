package app.download;

import com.velvito.android.view.ScreenScaleFrameLayout;

/**
 * Recomputes the layout's scale, then reports the new value to the scale listener if one is set.
 */
public class ScreenScaleFrameLayoutUpdater implements Runnable {
	final ScreenScaleFrameLayout layout;
	
	public ScreenScaleFrameLayoutUpdater(ScreenScaleFrameLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		ScreenScaleFrameLayout.refreshScale(layout);
		if (ScreenScaleFrameLayout.getScaleListener(layout) != null) {
			ScreenScaleFrameLayout.getScaleListener(layout).onScaleChanged(layout, ScreenScaleFrameLayout.getScaleValue(layout));
		}
	}
	
}

/*
 * Callback interface for a PositionLayout's layout changes and its attach and detach events.
 */
package app.download;

import com.velvito.android.view.PositionLayout;

public interface PositionLayoutListener {
	void onLayoutChanged(PositionLayout layout, boolean attached);
	void onLayoutAttached(PositionLayout layout);
	void onLayoutDetached(PositionLayout layout);
}

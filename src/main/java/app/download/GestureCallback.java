/*
 * Callbacks for a drag gesture: start, end, cancel, and a drop that moves from one view and
 * position to another.
 */
package app.download;

import android.view.View;

/**
 * gesture callback
 */
public interface GestureCallback {

	void onCancel();
	void onDrop(View src, View target, int fromPosition, int toPosition);
	void onDragStart();
	void onDragEnd();
}

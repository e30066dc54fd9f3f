/*
 * Fires after the long-press delay for the child at the current motion position. It performs the
 * long press only if the list was not reattached and its data is unchanged, then sets touch mode 0
 * if the press was handled and 5 if it was not.
 */
package app.download;

import android.view.View;

import com.velvito.android.view.ExtendableListView;

public class LongPressRunnable extends PressTracker implements Runnable {

    final ExtendableListView listView;
    LongPressRunnable(ExtendableListView v) {
        super(v);
        this.listView = v;
    }

    @Override
    public final void run() {
        // The motion position indexes visible children, so getChildAt uses it directly, while the
        // adapter id and long-press position add firstPosition; motion position 2 with
        // firstPosition 10 gives item 12.
        final int selectedPosition = ExtendableListView.getMotionPosition(listView);
        final View child = listView.getChildAt(selectedPosition);
        // If the child is gone, the runnable returns without changing the touch mode.
        if (child == null) return;
        int longPressPosition = ExtendableListView.getMotionPosition(listView);
        long longPressId = listView.adapter.getItemId(ExtendableListView.getMotionPosition(listView) + listView.firstPosition);
        boolean handled = false;
        if (isSameAttachCount() && !ExtendableListView.isDataChanged(listView)) {
            handled = ExtendableListView.performLongPress(listView, child, longPressPosition
                    + listView.firstPosition, longPressId);
        }
        if (handled) {
            ExtendableListView.setTouchMode(listView, 0);
            listView.setPressed(false);
            child.setPressed(false);
        } else {
            ExtendableListView.setTouchMode(listView, 5);
        }
    }
}

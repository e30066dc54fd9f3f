/*
 * Second stage of a tap in the list: it advances touch mode 3 to 4, presses the touched child and
 * the list, and posts one reusable LongPressRunnable after the system long-press timeout. Touch
 * mode 5 marks the cases where no long press follows.
 */
package app.download;

import android.view.View;
import android.view.ViewConfiguration;

import com.velvito.android.view.ExtendableListView;

/*
 * Moves a pending tap into the pressed state and schedules the
 * long-press check when the list is long clickable.
 */
public final class TapRunnable implements Runnable {
    final ExtendableListView listView;
    public TapRunnable(ExtendableListView v) {
        this.listView = v;
    }

    @Override
    public final void run() {
        // only act while the touch is still in the down state
        if (ExtendableListView.getTouchMode(listView) != 3) return;

        ExtendableListView.setTouchMode(listView, 4);

        final View child = listView.getChildAt(ExtendableListView.getMotionPosition(listView));
        // A missing child, or one with focusable descendants, stops here and leaves touch mode at
        // 4.
        if (child == null || child.hasFocusable()) return;

        ExtendableListView.setLayoutMode(listView, 0);
        // If the data changed, the child is not pressed and the mode becomes 5.
        if (ExtendableListView.isDataChanged(listView)) {
            ExtendableListView.setTouchMode(listView, 5);
            return;
        }
        listView.layoutChildren();
        child.setPressed(true);
        listView.setPressed(true);

        int longPressTimeout = ViewConfiguration.getLongPressTimeout();
        if (listView.isLongClickable()) {
            // The long-press runnable is created once and reused; rememberAttachCount is refreshed
            // on every tap so that its isSameAttachCount check compares against this tap.
            if (ExtendableListView.getPendingLongPress(listView) == null) {
                ExtendableListView.setPendingLongPress(listView, new LongPressRunnable(listView));
            }
            ExtendableListView.getPendingLongPress(listView).rememberAttachCount();
            listView.postDelayed(ExtendableListView.getPendingLongPress(listView), longPressTimeout);
        } else {
            ExtendableListView.setTouchMode(listView, 5);
        }
    }


}

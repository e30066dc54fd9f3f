package app.download;

import android.view.View;

import com.velvito.android.view.ExtendableListView;

/**
 *
 * for clear the press element.
 *
 */
public class PressClearRunnable implements Runnable {

    final ExtendableListView listView;
    final View itemView;
    final PerformClickRunnable pendingAction;
    public PressClearRunnable(ExtendableListView v, View e, PerformClickRunnable p) {
        this.listView = v;
        this.itemView = e;
        this.pendingAction = p;
    }

    @Override
    public final void run() {
        // Press feedback is cleared before the click is posted. The click then runs as a later
        // message, after this reset.
        itemView.setPressed(false);
        listView.setPressed(false);
        if (!ExtendableListView.isDataChanged(listView)) {
            // only perform the click if the set of children is not changing
            listView.post(pendingAction);
        }
        // The touch mode returns to 0 whether or not the click was posted.
        ExtendableListView.setTouchMode(listView, 0);
    }
}

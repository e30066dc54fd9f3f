/*
 * Deferred item click: position holds the tapped child's index among the visible children. run
 * clicks that child only if the data is unchanged, the list was not reattached since the press was
 * recorded, and the index passes the range checks.
 */
package app.download;

import android.view.View;
import android.widget.ListAdapter;

import com.velvito.android.view.ExtendableListView;

/**
 *
 * the task to perform click.
 *
 */
public class PerformClickRunnable extends PressTracker implements Runnable {

    final ExtendableListView listView;
    /**
     * Must be set before posting; -1 means there is no target.
     */
    public int position;
    private PerformClickRunnable(ExtendableListView v) {
        super(v);
        this.listView = v;
    }

    public PerformClickRunnable(ExtendableListView v, PressClearRunnable unused) {
        this(v);
    }

    @Override
    public final void run() {
        // skip the click while the data is changing.
        if (!ExtendableListView.isDataChanged(listView)) {
            final ListAdapter adapter = listView.adapter;
            final int motionPosition = position;
            if (adapter != null && ExtendableListView.getItemCount(listView) > 0
                    && motionPosition != -1
                    && motionPosition < adapter.getCount() && isSameAttachCount()) {
                final View view = listView.getChildAt(motionPosition);
                if (view != null) {
                    // Found it... click it.
                    final int realMotionPosition = motionPosition + listView.firstPosition;
                    listView.performItemClick(view, realMotionPosition,
                            adapter.getItemId(realMotionPosition));
                }
            }
        }
    }
}

/*
 * Forwards each scroll event to the registered listeners in the order they were added, so one
 * OnViewScrollListener can stand in for several. Null listeners are ignored on add and remove, and
 * a listener added twice is called twice.
 */
package com.velvito.android.utils.view;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class OnViewScrollListenerProxy implements OnViewScrollListener{

    private final List<OnViewScrollListener> mListener = new ArrayList<>();

    @Override
    public void onScroll(View v, int dx, int dy, int oldX, int oldY) {
        for(OnViewScrollListener listener :mListener) {
            if(listener == null)
                continue;
            listener.onScroll(v, dx, dy, oldX, oldY);
        }
    }

    public void addOnViewScrollListener(OnViewScrollListener l) {
        if(l != null) mListener.add(l);
    }

    public void removeOnViewScrollListener(OnViewScrollListener l) {
        if(l!= null) mListener.remove(l);
    }
}

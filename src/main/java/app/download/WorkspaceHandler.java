/*
 * Delivers workspace events on the main thread. WorkspaceNotifier posts messages here,
 * handleMessage picks the event by its what code, and each callback passes the event to every
 * listener still reachable through the owner's weak references.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvito.android.theme.bean.WorkspaceInfoBean;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class WorkspaceHandler extends Handler implements WorkspaceListener {
    final WorkspaceNotifier owner;

    WorkspaceHandler(WorkspaceNotifier owner) {
        // Bound to the main looper, so listeners run on the UI thread whichever thread posted the
        // event.
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // These codes must match the ones WorkspaceNotifier uses when it obtains messages; any
            // other code is ignored.
            case 1879113889:
                // The position arrives boxed in msg.obj and is parsed back through its string
                // form.
                this.onWorkspaceSelected(Integer.valueOf(msg.obj.toString()).intValue());
                break;
            case 1879113890:
                this.onWorkspaceAdded((WorkspaceInfoBean) msg.obj);
                break;
            case 1879113891:
                this.onWorkspaceRemoved((WorkspaceInfoBean) msg.obj);
                break;
        }
    }

    @Override
    public void onWorkspaceSelected(int position) {
        Iterator iterator = this.owner.getListeners().iterator();
        while (iterator.hasNext()) {
            WorkspaceListener listener = (WorkspaceListener) ((WeakReference) iterator.next()).get();
            // A null referent means the listener was garbage collected; it is skipped here but not
            // removed from the list.
            if (listener != null) {
                listener.onWorkspaceSelected(position);
            }
        }
    }

    @Override
    public void onWorkspaceAdded(WorkspaceInfoBean workspace) {
        Iterator iterator = this.owner.getListeners().iterator();
        while (iterator.hasNext()) {
            WorkspaceListener listener = (WorkspaceListener) ((WeakReference) iterator.next()).get();
            if (listener != null) {
                listener.onWorkspaceAdded(workspace);
            }
        }
    }

    @Override
    public void onWorkspaceRemoved(WorkspaceInfoBean workspace) {
        Iterator iterator = this.owner.getListeners().iterator();
        while (iterator.hasNext()) {
            WorkspaceListener listener = (WorkspaceListener) ((WeakReference) iterator.next()).get();
            if (listener != null) {
                listener.onWorkspaceRemoved(workspace);
            }
        }
    }
}

package app.download;

import android.os.Handler;
import android.os.Message;

import com.velvito.android.theme.bean.WorkspaceInfoBean;

/**
 * Process-wide singleton that holds workspace listeners and relays events to them. Each event
 * method wraps its argument in a message for WorkspaceHandler, so callers on any thread return at
 * once and listeners run later on the main thread.
 */
public class WorkspaceNotifier extends WeakListeners<WorkspaceListener> implements WorkspaceListener {
    private static WorkspaceNotifier instance;
    private Handler handler;

    private WorkspaceNotifier() {
        handler = new WorkspaceHandler(this);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static WorkspaceNotifier getInstance() {
        if (instance == null) {
            instance = new WorkspaceNotifier();
        }
        return instance;
    }

    @Override
    public void onWorkspaceSelected(int position) {
        // The position is autoboxed into msg.obj, and the handler parses it back.
        Message msg = this.handler.obtainMessage(1879113889, position);
        if (msg != null) {
            msg.sendToTarget();
        }
    }

    @Override
    public void onWorkspaceAdded(WorkspaceInfoBean workspace) {
        Message msg = this.handler.obtainMessage(1879113890, workspace);
        if (msg != null) {
            msg.sendToTarget();
        }
    }

    @Override
    public void onWorkspaceRemoved(WorkspaceInfoBean workspace) {
        Message msg = this.handler.obtainMessage(1879113891, workspace);
        if (msg != null) {
            msg.sendToTarget();
        }
    }
}

package app.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.velvito.android.receiver.DynamicReceiver;

/**
 * Watches for installed packages; when one is a downloaded recommended app, the manager is told
 * (message 1879113755 with the task).
 */
class InstallWatcher extends DynamicReceiver {
    final RecommendDownloadManager owner;

    InstallWatcher(RecommendDownloadManager owner) {
        this.owner = owner;
    }

    @Override
    protected void configureFilter(IntentFilter filter) {
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
    }

    @Override
    protected void onActionReceived(Context context, Intent intent, String action) {
        Uri data = intent.getData();
        if (!Intent.ACTION_PACKAGE_ADDED.equals(action) || data == null) {
            return;
        }
        DownloadTaskInfo2 task;
        synchronized (owner) {
            task = owner.completedTasks.remove(data.getSchemeSpecificPart());
        }
        if (task != null) {
            owner.obtainMessage(1879113755, task).sendToTarget();
        }
    }
}

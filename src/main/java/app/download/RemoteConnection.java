/*
 * Service connection that stores the bound layer manager interface on its RemoteLayerManager
 * owner. When the service goes away, it clears that interface and binds again.
 */
package app.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.velvito.android.context.IILayerManager;

class RemoteConnection implements ServiceConnection {

    final RemoteLayerManager owner;

    RemoteConnection(RemoteLayerManager manager) {
        owner = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // 绑定成功
        if (service != null) {
            // asInterface returns the local stub for a same-process binder and a proxy otherwise.
            // A null binder leaves the previous value in place.
            owner.remoteManager = IILayerManager.Stub.asInterface(service);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the field first makes callers skip remote calls until the rebind connects.
        owner.remoteManager = null;
        owner.bindRemoteService();
    }

}

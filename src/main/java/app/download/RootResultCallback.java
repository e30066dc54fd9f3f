package app.download;

import android.os.RemoteException;

import com.velvito.android.configure.IRootCallback;

/**
 * Ends the root request of the service part and passes the answer to the remote caller.
 */
class RootResultCallback implements RootListener {

    final RootServiceStub owner;

    private final IRootCallback callback;

    RootResultCallback(RootServiceStub owner, IRootCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onRootResult(RootChecker checker, boolean rooted) {
        owner.started = false;
        if (callback != null) {
            try {
                callback.onResult(rooted);
            } catch (RemoteException e) {
            }
        }
    }
}

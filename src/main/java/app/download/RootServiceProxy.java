package app.download;

import android.os.IBinder;
import android.os.RemoteException;

import com.velvito.android.configure.IRoot;
import com.velvito.android.configure.IRoot$Stub;
import com.velvito.android.configure.IRootCallback;

class RootServiceProxy implements IRoot, BinderHolder {
    private IRoot remote;

    RootServiceProxy() {
    }

    @Override
    public IBinder asBinder() {
        Throwers.throwRuntime("asBinder Not Support.");
        return null;
    }

    @Override
    public boolean runAsRoot(String command) {
        IRoot root = remote;
        if (root != null) {
            try {
                return root.runAsRoot(command);
            } catch (Exception e) {
            }
        }
        return false;
    }

    @Override
    public void attachBinder(IBinder iBinder) {
        remote = IRoot$Stub.asInterface(iBinder);
    }

    @Override
    public void onDetach() {
        remote = null;
    }

    @Override
    public String getIdentifier() {
        return "root_service";
    }

    @Override
    public boolean isAlive() {
        return remote != null;
    }

    @Override
    public boolean requestRoot(IRootCallback iRootCallback) {
        IRoot root = remote;
        if (root != null) {
            try {
                return root.requestRoot(iRootCallback);
            } catch (RemoteException e) {
            }
        }
        return false;
    }

    @Override
    public boolean checkRootAccess() {
        IRoot root = remote;
        if (root != null) {
            try {
                return root.checkRootAccess();
            } catch (RemoteException e) {
            }
        }
        return false;
    }

    @Override
    public boolean isRooted() {
        IRoot root = remote;
        if (root != null) {
            try {
                return root.isRooted();
            } catch (Exception e) {
            }
        }
        return false;
    }
}

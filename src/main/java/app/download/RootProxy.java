package app.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.velvito.android.configure.IRoot;
import com.velvito.android.configure.IRootCallback;

public class RootProxy implements IRoot {
    private IBinder binder;

    public RootProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    public boolean runAsRoot(String command) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.velvito.android.configure.IRoot");
            _data.writeString(command);
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
            _reply.readException();
            return _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public boolean isRooted() throws RemoteException {
        return call(IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    @Override
    public boolean requestRoot(IRootCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.velvito.android.configure.IRoot");
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            binder.transact(IBinder.FIRST_CALL_TRANSACTION + 2, _data, _reply, 0);
            _reply.readException();
            return _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public boolean checkRootAccess() throws RemoteException {
        return call(IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    private boolean call(int code) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.velvito.android.configure.IRoot");
            binder.transact(code, _data, _reply, 0);
            _reply.readException();
            return _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}

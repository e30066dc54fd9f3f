package app.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.velvito.android.configure.ISwitch;
import com.velvito.android.configure.ISwitchCallback;

public class SwitchProxy implements ISwitch {
    private IBinder binder;

    public SwitchProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    public boolean isEnabled(String key) throws RemoteException {
        boolean enabled;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.velvito.android.configure.ISwitch");
            _data.writeString(key);
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
            _reply.readException();
            enabled = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return enabled;
    }

    @Override
    public boolean isAvailable(String key) throws RemoteException {
        boolean available;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.velvito.android.configure.ISwitch");
            _data.writeString(key);
            binder.transact(IBinder.FIRST_CALL_TRANSACTION + 1, _data, _reply, 0);
            _reply.readException();
            if (_reply.readInt() != 0) {
                available = true;
            } else {
                available = false;
            }
            return available;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void registerCallback(String key, ISwitchCallback cb) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.velvito.android.configure.ISwitch");
            _data.writeString(key);
            _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
            binder.transact(IBinder.FIRST_CALL_TRANSACTION + 2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}

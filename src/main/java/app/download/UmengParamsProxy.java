package app.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.velvito.android.configure.IUmengParams;

public class UmengParamsProxy implements IUmengParams {
    private IBinder binder;

    public UmengParamsProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    public void refresh() throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.velvito.android.configure.IUmengParams");
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public String getParam(String key, String dft) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.velvito.android.configure.IUmengParams");
            _data.writeString(key);
            _data.writeString(dft);
            binder.transact(IBinder.FIRST_CALL_TRANSACTION + 1, _data, _reply, 0);
            _reply.readException();
            return _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}

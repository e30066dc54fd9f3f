package app.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.velvito.android.configure.ISwitchCallback;

public class SwitchCallbackProxy implements ISwitchCallback {
    private IBinder binder;

    public SwitchCallbackProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    public void onSwitchChanged(boolean enabled, String key) throws RemoteException {
        int i;
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.velvito.android.configure.ISwitchCallback");
            if (enabled) {
                i = 1;
            } else {
                i = 0;
            }
            _data.writeInt(i);
            _data.writeString(key);
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }
}

/*
 * Client-side Binder proxy for IServiceManager. It writes a service-name lookup into a Parcel,
 * sends it to the remote ServiceManager process and reads back that service's IBinder.
 */
package app.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.velvito.android.service.IServiceManager;

public class ServiceManagerProxy implements IServiceManager {
    /**
     * ServiceManager所在进程的IBinder
     */
    private IBinder remote;

    public ServiceManagerProxy(IBinder remote) {
        super();
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public IBinder getService(String name) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        IBinder _result;
        try {
            _data.writeInterfaceToken("com.velvito.android.service.IServiceManager");
            _data.writeString(name);
            // Sends transaction 1 with flags 0, a synchronous call that blocks until the reply
            // arrives.
            this.remote.transact(1, _data, _reply, 0);
            // Rethrows any exception the remote side wrote into the reply before the binder is
            // read.
            _reply.readException();
            _result = _reply.readStrongBinder();
        } finally {
            _reply.recycle();
            _data.recycle();
        }

        return _result;
    }

}

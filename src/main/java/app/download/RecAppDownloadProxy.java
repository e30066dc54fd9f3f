/*
 * Client-side binder proxy that sends start and cancel download requests to a remote download
 * manager. Each call writes an interface token, the app as a JSON string (null when app is null)
 * and the position, makes a synchronous transaction and rethrows any exception the remote side
 * wrote into the reply.
 */
package app.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.velvito.android.theme.bean.RecommendApp;
import com.velvito.android.theme.manager.IIRecAppDownloadManager;

/**
 * RPC for the rec app downloader
 */
public class RecAppDownloadProxy implements IIRecAppDownloadManager {

    private IBinder remote;

    public RecAppDownloadProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void startDownload(RecommendApp app, int position) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("IIRecAppDownloadManager");
            data.writeString(app != null ? app.toJSONString() : null);
            data.writeInt(position);
            // Transaction code 1 means start and cancelDownload uses 3; the remote side must read
            // the fields in this same order.
            this.remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void cancelDownload(RecommendApp app, int position) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("IIRecAppDownloadManager");
            data.writeString(app != null ? app.toJSONString() : null);
            data.writeInt(position);
            this.remote.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

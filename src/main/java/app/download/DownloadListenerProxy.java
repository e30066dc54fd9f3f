package app.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.velvito.android.aidl.BaseProxy;
import com.velvito.android.download.DownloadTask.DownloadResponse;
import com.velvito.android.download.bean.DownloadRequest;
import com.velvito.android.download.bean.DownloadStartInfo;

/**
 * Binder client of a download listener in another process; the counterpart of
 * DownloadListenerStub.onTransact.
 */
class DownloadListenerProxy implements DownloadCallback3 {

	private final BaseProxy proxy;

	DownloadListenerProxy(IBinder remote) {
		proxy = new BaseProxy(remote, "com.velvito.android.DownloadListener");
	}

	@Override
	public void onStart(DownloadRequest request, DownloadStartInfo startInfo) throws RemoteException {
		send(5, request, startInfo);
	}

	@Override
	public void onProgress(DownloadRequest dr, DownloadResponse dp) throws RemoteException {
		send(1, dr, dp);
	}

	@Override
	public void onFinish(DownloadRequest dr, DownloadResponse dp) throws RemoteException {
		send(2, dr, dp);
	}

	@Override
	public void setClientId(int clientId) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			proxy.writeDescriptor(data);
			data.writeInt(clientId);
			proxy.transact(3, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int getClientId() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			proxy.writeDescriptor(data);
			proxy.transact(4, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	private void send(int code, Parcelable first, Parcelable second) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			proxy.writeDescriptor(data);
			writeNullable(data, first);
			writeNullable(data, second);
			proxy.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	private static void writeNullable(Parcel data, Parcelable value) {
		if (value != null) {
			data.writeInt(1);
			value.writeToParcel(data, 0);
		} else {
			data.writeInt(0);
		}
	}
}

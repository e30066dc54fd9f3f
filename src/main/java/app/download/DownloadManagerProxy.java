/*
 * Client-side proxy of the download manager service: each DownloadServiceInterface call is
 * marshalled into a Parcel and sent through BaseProxy to the remote binder under a fixed
 * transaction code. Every method follows the same order: obtain data and reply parcels, write the
 * interface token, write arguments, transact, rethrow any remote exception with readException,
 * read the result, then recycle both parcels in finally. The codes and argument layouts have to
 * match DownloadManagerStub.onTransact, which decodes them: 1 start, 2 attach, 3 remove listener,
 * 4 downloaded, 5 downloading, 6 cancel, 7 response.
 */
package app.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.velvito.android.aidl.BaseProxy;
import com.velvito.android.download.DownloadTask.DownloadResponse;
import com.velvito.android.download.bean.DownloadRequest;

class DownloadManagerProxy implements DownloadServiceInterface {

	DownloadManagerProxy(IBinder remote) {
		// The descriptor given to BaseProxy is written at the head of each request and checked by
		// the stub's enforceDescriptor.
		proxy = new BaseProxy(remote, "com.velvito.android.DownloadManager");
	}

	private final BaseProxy proxy;

	@Override
	public boolean startDownload(DownloadRequest req, DownloadCallback3 listener)
			throws RemoteException {
		// Parcels come from the platform pool and are returned in finally, so an exception from
		// transact or readException never leaves them unreleased.
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			proxy.writeDescriptor(_data);
			// A presence flag of 1 followed by the request, or 0 alone for null, matches the flag
			// the stub reads before creating a DownloadRequest.
			if ((req != null)) {
				_data.writeInt(1);
				req.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			if (listener == null) {
				_data.writeStrongBinder(null);
			} else {
				// Only the listener's binder crosses the process boundary; the cast means a
				// listener that is not an AidlCallbackBase throws ClassCastException here.
				_data.writeStrongBinder(((AidlCallbackBase)listener).asBinder());
			}
			proxy.transact(
					1, _data, _reply, 0);
			_reply.readException();
			// The stub writes 1 for true and 0 for false, so any nonzero int reads as true.
			_result = (0 != _reply.readInt());
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public boolean attachListener(String url, DownloadCallback3 callback) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			proxy.writeDescriptor(_data);
			// The url is sent as a plain string, null included; the stub reads it back with
			// readString.
			_data.writeString(url);
			if (callback == null) {
				_data.writeStrongBinder(null);
			} else {
				_data.writeStrongBinder(((AidlCallbackBase)callback).asBinder());
			}
			proxy.transact(
					2, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public boolean isDownloaded(String url) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken("com.velvito.android.DownloadManager");
			_data.writeString(url);
			proxy.transact(
					4, _data,
					_reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public boolean isDownloading(String url) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			proxy.writeDescriptor(_data);
			_data.writeString(url);
			proxy.transact(
					5, _data,
					_reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public void cancel(String url) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			proxy.writeDescriptor(_data);
			_data.writeString(url);
			// 1 = one-way call
			proxy.transact(
					6, _data, _reply,
					1);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public DownloadResponse getResponse(String url) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		DownloadResponse _result;
		try {
			proxy.writeDescriptor(_data);
			_data.writeString(url);
			proxy.transact(
					7, _data, _reply, 0);
			_reply.readException();
			// A 0 flag from the stub means the service had no response for the url, so null is
			// returned.
			if ((0 != _reply.readInt())) {
				_result = DownloadResponse.CREATOR.createFromParcel(_reply);
			} else {
				_result = null;
			}
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public void removeListener(DownloadCallback3 callback)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			proxy.writeDescriptor(_data);
			// A null callback is sent as a null binder, which the stub's asInterface turns back
			// into null.
			if (callback == null) {
				_data.writeStrongBinder(null);
			} else {
				_data.writeStrongBinder(((AidlCallbackBase)callback).asBinder());
			}
			proxy.transact(
					3, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

}

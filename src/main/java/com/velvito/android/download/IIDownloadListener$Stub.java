/*
 * Receiving side of the download listener interface in AIDL stub form, under the descriptor
 * "IIDownloadListener". Codes 1 and 2 unparcel an optional request and response, then call onStart
 * and onProgress. Codes 3 and 4 set and read listenerId, which DownloadManagerService uses to tell
 * whether a listener is already registered.
 */
package com.velvito.android.download;

import com.velvito.android.lockscreen.bean.DownloadRequest;

import unnamed.IIDownloadListenerProxy;

public abstract class IIDownloadListener$Stub extends android.os.Binder
  implements IIDownloadListener {
	public IIDownloadListener$Stub() {
		this.attachInterface(this, "IIDownloadListener");
	}

	public static IIDownloadListener asInterface(android.os.IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		android.os.IInterface iin = (android.os.IInterface) obj
				.queryLocalInterface("IIDownloadListener");
		if (((iin != null) && (iin instanceof IIDownloadListener))) {
			return ((IIDownloadListener) iin);
		}
		return new IIDownloadListenerProxy(obj);
	}

	@Override
	public boolean onTransact(int code, android.os.Parcel data,
			android.os.Parcel reply, int flags)
			throws android.os.RemoteException {
		switch (code) {
		// Answers the descriptor query before any token check.
		case INTERFACE_TRANSACTION: {
			reply.writeString("IIDownloadListener");
			return true;
		}
		case 1: {
			data.enforceInterface("IIDownloadListener");
			DownloadRequest request;
			// Each parcelable is preceded by an int flag; 0 means null and nothing else was
			// written for it.
			if (data.readInt() != 0) {
				request = (DownloadRequest) DownloadRequest.CREATOR
						.createFromParcel(data);
			} else {
				request = null;
			}
			DownloadTask.DownloadResponse response;
			if (data.readInt() != 0) {
				response = (DownloadTask.DownloadResponse) DownloadTask.DownloadResponse.CREATOR
						.createFromParcel(data);
			} else {
				response = null;
			}
			onStart(request, response);
			reply.writeNoException();
			return true;
		}
		case 2: {
			data.enforceInterface("IIDownloadListener");
			DownloadRequest request;
			if (data.readInt() != 0) {
				request = (DownloadRequest) DownloadRequest.CREATOR
						.createFromParcel(data);
			} else {
				request = null;
			}
			DownloadTask.DownloadResponse response;
			if (data.readInt() != 0) {
				response = (DownloadTask.DownloadResponse) DownloadTask.DownloadResponse.CREATOR
						.createFromParcel(data);
			} else {
				response = null;
			}
			onProgress(request, response);
			reply.writeNoException();
			return true;
		}
		// Case order does not matter; code 4 returns the id and code 3 assigns it.
		case 4: {
			data.enforceInterface("IIDownloadListener");
			int _result = this.getListenerId();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 3: {
			data.enforceInterface("IIDownloadListener");
			int _arg0;
			_arg0 = data.readInt();
			// The id is written straight to the field, with no check of its value.
			this.listenerId = _arg0;
			reply.writeNoException();
			return true;
		}
		default: {
			return super.onTransact(code, data, reply, flags);
		}
		}
	}

	@Override
	public final int getListenerId() {
		return listenerId;
	}

	/**
	 * Starts at -1; any negative value makes bindListener allocate a fresh id. Volatile so a value
	 * set on one binder thread is seen on another.
	 */
	private volatile int listenerId = -1;

}

/*
 * Server side of IIDownloadManager: each code from 1 to 7 checks the "IIDownloadManager" token,
 * reads the arguments in a fixed order, calls the matching method and writes the result. Listeners
 * arrive as strong binders and become an IIDownloadListener through that stub's asInterface.
 * Booleans go back as 1 or 0, and the response goes back as a presence flag followed by its
 * parcel.
 */
package com.velvito.android.download;

import com.velvito.android.lockscreen.bean.DownloadRequest;

import unnamed.IIDownloadManagerProxy;

public abstract class IIDownloadManager$Stub extends android.os.Binder
  implements IIDownloadManager {
	public IIDownloadManager$Stub() {
		this.attachInterface(this, "IIDownloadManager");
	}

	public static IIDownloadManager asInterface(android.os.IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		android.os.IInterface iin = (android.os.IInterface) obj
				.queryLocalInterface("IIDownloadManager");
		if (((iin != null) && (iin instanceof IIDownloadManager))) {
			return ((IIDownloadManager) iin);
		}
		return new IIDownloadManagerProxy(obj);
	}

	@Override
	public android.os.IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, android.os.Parcel data,
			android.os.Parcel reply, int flags)
			throws android.os.RemoteException {
		switch (code) {
		// The descriptor query is answered without enforceInterface.
		case INTERFACE_TRANSACTION: {
			reply.writeString("IIDownloadManager");
			return true;
		}
		case 1: {
			// enforceInterface throws SecurityException when the caller's token names another
			// descriptor.
			data.enforceInterface("IIDownloadManager");
			DownloadRequest request;
			if (data.readInt() != 0) {
				request = (DownloadRequest) DownloadRequest.CREATOR
						.createFromParcel(data);
			} else {
				request = null;
			}
			IIDownloadListener listener;
			// A null binder gives a null listener, which is still passed on to enqueue.
			listener = IIDownloadListener$Stub
					.asInterface(data.readStrongBinder());

			boolean _result = this.enqueue(request, listener);
			reply.writeNoException();
			reply
					.writeInt(((_result) ? (1) : (0)));
			return true;
		}
		case 2: {
			data.enforceInterface("IIDownloadManager");
			String url;
			url = data.readString();
			IIDownloadListener listener;
			listener = IIDownloadListener$Stub
					.asInterface(data.readStrongBinder());

			boolean _result = this.bindListener(url, listener);
			reply.writeNoException();
			reply
					.writeInt(((_result) ? (1) : (0)));
			return true;
		}
		case 3: {
			data.enforceInterface("IIDownloadManager");
			IIDownloadListener listener;
			listener = IIDownloadListener$Stub
					.asInterface(data.readStrongBinder());

			this.unregisterListener(listener);
			reply.writeNoException();
			return true;
		}
		case 4: {
			data.enforceInterface("IIDownloadManager");
			String url;
			url = data.readString();

			boolean _result = this.cancel(url);
			reply.writeNoException();
			reply
					.writeInt(((_result) ? (1) : (0)));
			return true;
		}
		case 5: {
			data.enforceInterface("IIDownloadManager");
			String url;
			url = data.readString();

			boolean _result = this.hasTask(url);
			reply.writeNoException();
			reply
					.writeInt(((_result) ? (1) : (0)));
			return true;
		}
		case 6: {
			data.enforceInterface("IIDownloadManager");
			String url;
			url = data.readString();
			this.pause(url);
			reply.writeNoException();
			return true;
		}
		case 7: {
			data.enforceInterface("IIDownloadManager");
			String url;
			url = data.readString();

			DownloadTask.DownloadResponse _result = this.getResponse(url);
			reply.writeNoException();
			// A 1 followed by the parcel, or a 0 alone, the same optional-value scheme the
			// listener stub reads.
			if ((_result != null)) {
				reply.writeInt(1);
				_result.writeToParcel(reply, 0);
			} else {
				reply.writeInt(0);
			}
			return true;
		}
		// Unknown codes go to Binder.onTransact.
		default: {
			return super.onTransact(code, data, reply, flags);
		}
		}
	}
}

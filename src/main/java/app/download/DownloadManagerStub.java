/*
 * Server side of the download manager binder interface: onTransact decodes each transaction
 * written by DownloadManagerProxy, calls the matching method on the concrete subclass, then writes
 * the reply. Listener binders arriving in a transaction become DownloadCallback3 objects through
 * DownloadListenerStub.asInterface, and for codes 2 and 3 the raw binder is also handed to the
 * abstract attachListener and setListener. asInterface gives clients the local delegate in the
 * same process or a DownloadManagerProxy across processes.
 */
package app.download;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.velvito.android.aidl.BaseStub;
import com.velvito.android.download.DownloadTask.DownloadResponse;
import com.velvito.android.download.bean.DownloadRequest;

public abstract class DownloadManagerStub extends AidlCallbackBase
implements DownloadServiceInterface {

	public DownloadManagerStub() {
		super("com.velvito.android.DownloadManager");
	}

	/**
	 * Every handled case checks the descriptor first, then reads arguments in exactly the order
	 * the proxy wrote them, then writes the no-exception marker before any result.
	 */
	@Override
	public boolean onTransact(BaseStub stub, int code, Parcel data,
			Parcel reply, int flags) throws RemoteException {
		boolean result;
		switch (code) {
		case 1: {
			stub.enforceDescriptor(data);
			DownloadRequest _arg0;
			_arg0 = null;
			if ((0 != data.readInt())) {
				_arg0 = DownloadRequest.CREATOR.createFromParcel(data);
			}
			DownloadCallback3 _arg1;
			// The listener is wrapped so the service can call it back; a null binder gives a null
			// listener.
			_arg1 = DownloadListenerStub
					.asInterface(data.readStrongBinder());
			result = this.startDownload(_arg0, _arg1);
			reply.writeNoException();
			reply.writeInt(result ? 1 : 0);
			return true;
		}
		case 2: {
			stub.enforceDescriptor(data);
			String _arg0;
			_arg0 = data.readString();
			DownloadCallback3 _arg1;
			IBinder binder = data.readStrongBinder();
			_arg1 = DownloadListenerStub.asInterface(binder);
			// Routed to the three-argument attachListener, not the interface method, so the
			// subclass also receives the raw binder.
			result = attachListener(_arg0, _arg1, binder);
			reply.writeNoException();
			reply.writeInt(result ? 1 : 0);
			return true;
		}
		case 4: {
			stub.enforceDescriptor(data);
			String _arg0;
			_arg0 = data.readString();
			result = this.isDownloaded(_arg0);
			reply.writeNoException();
			reply.writeInt(result ? 1 : 0);
			return true;
		}
		case 5: {
			stub.enforceDescriptor(data);
			String _arg0;
			_arg0 = data.readString();
			result = this.isDownloading(_arg0);
			reply.writeNoException();
			reply.writeInt(result ? 1 : 0);
			return true;
		}
		case 6: {
			stub.enforceDescriptor(data);
			String _arg0;
			_arg0 = data.readString();
			this.cancel(_arg0);
			reply.writeNoException();
			return true;
		}
		case 7: {
			stub.enforceDescriptor(data);
			String _arg0;
			_arg0 = data.readString();
			DownloadResponse _result = this.getResponse(_arg0);
			reply.writeNoException();
			// Writes the same presence flag the proxy reads: 1 plus the response, or 0 alone when
			// the service has none.
			if ((_result != null)) {
				reply.writeInt(1);
				_result.writeToParcel(reply, 0);
			} else {
				reply.writeInt(0);
			}
			return true;
		}
		case 3: {
			stub.enforceDescriptor(data);
			DownloadCallback3 _arg0;
			IBinder binder = data.readStrongBinder();
			_arg0 = DownloadListenerStub.asInterface(binder);
			// Code 3, sent by the proxy's removeListener, is routed to setListener with the
			// decoded callback and its binder.
			setListener(_arg0, binder);
			reply.writeNoException();
			return true;
		}
		default: {
			return false;
		}
		}
	}

	/**
	 * Cast an IBinder object into the download manager interface,
	 * generating a proxy if needed.
	 */
	public static DownloadServiceInterface asInterface(IBinder obj) {
		// A null binder gives null, so a failed or missing service connection shows up as a null
		// interface.
		if ((obj == null)) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface("com.velvito.android.DownloadManager");
		// Same-process callers get the service object itself; others get a proxy that marshals
		// each call.
		if (((iin != null) && (iin instanceof BaseStub))) {
			return (DownloadServiceInterface) ((BaseStub) iin).getDelegate();
		}
		return new DownloadManagerProxy(obj);
	}

	/**
	 * The raw binder is passed because for a remote caller asInterface creates a new proxy on
	 * every transaction, so the binder is the value that stays the same across calls.
	 */
	protected abstract void setListener(DownloadCallback3 callback, IBinder binder) throws RemoteException;
	protected abstract boolean attachListener(String url, DownloadCallback3 callback, IBinder binder) throws RemoteException;
}

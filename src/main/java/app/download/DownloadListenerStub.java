/*
 * Server side of the download-listener binder interface: incoming transactions are unpacked and
 * passed to the DownloadCallback3 methods that a concrete subclass implements. onTransact reads
 * each parcelable argument behind an int presence flag, calls onStart, onProgress or onFinish, and
 * writes an empty success reply; codes 3 and 4 set and read the client id kept in this object.
 * asInterface turns a received binder into a usable callback, returning the local delegate when
 * the binder lives in this process and a DownloadListenerProxy otherwise.
 */
package app.download;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.velvito.android.aidl.BaseStub;
import com.velvito.android.download.DownloadTask.DownloadResponse;
import com.velvito.android.download.bean.DownloadRequest;
import com.velvito.android.download.bean.DownloadStartInfo;

public abstract class DownloadListenerStub extends AidlCallbackBase
		implements DownloadCallback3 {

	public DownloadListenerStub() {
		// The descriptor passed here must be the same string that asInterface queries and that the
		// proxy writes, or descriptor checks and local lookup fail.
		super("com.velvito.android.DownloadListener");
	}

	@Override
	public final void setClientId(int id) {
		clientId = id;
	}

	@Override
	public final int getClientId() {
		return clientId;
	}

	/**
	 * Stays -1 until setClientId is called; volatile so an id written on one binder thread is seen
	 * by reads on other threads.
	 */
	private volatile int clientId = -1;

	/**
	 * Each parcelable argument is preceded by an int flag; a flag of 0 means the argument was null
	 * and no object data follows. Codes 5, 1 and 2 map to onStart, onProgress and onFinish.
	 */
	@Override
	public boolean onTransact(BaseStub stub, int code, Parcel data,
			Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case 5: {
			stub.enforceDescriptor(data);
			DownloadRequest _arg0;
			// A nonzero flag means a DownloadRequest follows in the parcel; it must be read before
			// the second flag so the read position stays aligned.
			if ((0 != data.readInt())) {
				_arg0 = DownloadRequest.CREATOR.createFromParcel(data);
			} else {
				_arg0 = null;
			}
			DownloadStartInfo _arg1;
			if ((0 != data.readInt())) {
				_arg1 = DownloadStartInfo.CREATOR.createFromParcel(data);
			} else {
				_arg1 = null;
			}
			this.onStart(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case 1: {
			stub.enforceDescriptor(data);
			DownloadRequest _arg0;
			if ((0 != data.readInt())) {
				_arg0 = DownloadRequest.CREATOR.createFromParcel(data);
			} else {
				_arg0 = null;
			}
			DownloadResponse _arg1;
			if ((0 != data.readInt())) {
				_arg1 = DownloadResponse.CREATOR.createFromParcel(data);
			} else {
				_arg1 = null;
			}
			this.onProgress(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case 2: {
			stub.enforceDescriptor(data);
			DownloadRequest _arg0;
			if ((0 != data.readInt())) {
				_arg0 = DownloadRequest.CREATOR.createFromParcel(data);
			} else {
				_arg0 = null;
			}
			DownloadResponse _arg1;
			if ((0 != data.readInt())) {
				_arg1 = DownloadResponse.CREATOR.createFromParcel(data);
			} else {
				_arg1 = null;
			}
			this.onFinish(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case 3: {
			stub.enforceDescriptor(data);
			int _arg0;
			_arg0 = data.readInt();
			this.setClientId(_arg0);
			reply.writeNoException();
			return true;
		}
		case 4: {
			stub.enforceDescriptor(data);
			// Code 4 is the only code that writes a value after the no-exception marker, so the
			// caller reads one int back.
			int _result = this.getClientId();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		// Returning false reports the code as unhandled to the stub.
		default: {
			return false;
		}
		}
	}

	/**
	 * Cast an IBinder object into the download listener interface,
	 * generating a proxy if needed.
	 */
	public static DownloadCallback3 asInterface(IBinder obj) {
		// A null binder yields a null callback, so callers that received no listener get null
		// rather than a proxy.
		if ((obj == null)) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface("com.velvito.android.DownloadListener");
		// A same-process binder returns the real local object, so calls skip parceling; a remote
		// binder gets a new DownloadListenerProxy on every call.
		if (((iin != null) && (iin instanceof BaseStub))) {
			return (DownloadCallback3) ((BaseStub) iin).getDelegate();
		}
		return new DownloadListenerProxy(obj);
	}

}

/*
 * Client-side Binder proxy for IShareCallback. onShareResult writes the interface token, then
 * success as int 1 or 0, then the error message and the path, and sends them as the first
 * transaction.
 */
package app.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.velvito.android.lockscreen.share.IShareCallback;

public class ShareCallbackProxy implements IShareCallback {
	private IBinder remote;

	public ShareCallbackProxy(IBinder binder) {
		remote = binder;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void onShareResult(boolean success, String errmsg, String path)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _rpl = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.velvito.android.lockscreen.share.IShareCallback");
			_data.writeInt(success ? 1 : 0);
			_data.writeString(errmsg);
			_data.writeString(path);
			// Flags 0 make the call synchronous, so it blocks until the remote side replies.
			remote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _rpl, 0);
			// Rethrows any exception that the remote side wrote into the reply.
			_rpl.readException();
		} finally {
			// Both parcels go back to the pool in finally, including when transact or
			// readException throws.
			_rpl.recycle();
			_data.recycle();
		}
	}
}

/*
 * Client-side binder proxy that marshals each layer operation into a Parcel and sends it to the
 * remote layer manager. The five void operations are one-way transactions that return without
 * waiting, while the visibility query blocks for a reply. Every request starts with the same
 * interface token and a presence marker for the Intent. The transaction codes 1 to 6 must match
 * the codes the receiving stub dispatches on.
 */
package app.download;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.velvito.android.context.IILayerManager;

public class LayerManagerProxy implements IILayerManager {

	/**
	 * The remote endpoint; every transaction goes through it, and asBinder returns it unchanged.
	 */
	private IBinder binder;
	
	public LayerManagerProxy(IBinder binder) {
		this.binder = binder;
	}
	
	@Override
	public IBinder asBinder() {
		return binder;
	}

	/**
	 * Each void operation below follows this same layout and differs only in its transaction code.
	 */
	@Override
	public void addLayer(Intent intent) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			// The receiving stub checks this token against its descriptor before reading any
			// arguments, so it must equal that descriptor exactly.
			data.writeInterfaceToken("com.velvito.android.context.ILayerManager");
			// A leading 1 marks a non-null Intent followed by its fields, and 0 marks null, so the
			// receiver can rebuild a null Intent as null.
			if (intent != null) {
				data.writeInt(1);
				intent.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			// With FLAG_ONEWAY and no reply parcel, the call returns once it is queued, and
			// exceptions thrown on the remote side never reach the caller.
			binder.transact(1, data, null,
					IBinder.FLAG_ONEWAY);
		} finally {
			// Recycling in finally returns the parcel to the pool even when writing or transacting
			// throws.
			data.recycle();
		}
	}

	@Override
	public void showLayer(Intent intent) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.velvito.android.context.ILayerManager");
			if (intent != null) {
				data.writeInt(1);
				intent.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			binder.transact(2, data, null,
					IBinder.FLAG_ONEWAY);
		} finally {
			data.recycle();
		}
	}

	@Override
	public void hideLayer(Intent intent) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.velvito.android.context.ILayerManager");
			if (intent != null) {
				data.writeInt(1);
				intent.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			binder.transact(3, data, null,
					IBinder.FLAG_ONEWAY);
		} finally {
			data.recycle();
		}
	}

	@Override
	public void removeLayer(Intent intent) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.velvito.android.context.ILayerManager");
			if (intent != null) {
				data.writeInt(1);
				intent.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			binder.transact(4, data, null,
					IBinder.FLAG_ONEWAY);
		} finally {
			data.recycle();
		}
	}

	@Override
	public void updateLayer(Intent intent) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.velvito.android.context.ILayerManager");
			if (intent != null) {
				data.writeInt(1);
				intent.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			binder.transact(5, data, null,
					IBinder.FLAG_ONEWAY);
		} finally {
			data.recycle();
		}
	}

	@Override
	public boolean isLayerVisible(Intent intent) throws RemoteException {
		boolean res = true;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.velvito.android.context.ILayerManager");
			if (intent != null) {
				data.writeInt(1);
				intent.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			// Flags of 0 make this a blocking call that waits for the reply parcel.
			binder.transact(6, data, reply, 0);
			// Rethrows any exception the remote side wrote into the reply, before the result is
			// read.
			reply.readException();
			// Any non-zero int counts as visible.
			res = (0 != reply.readInt());
		} finally {
			reply.recycle();
			data.recycle();
		}
		return res;
	}

}

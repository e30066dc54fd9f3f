/*
 * Client-side binder wrapper that holds the remote binder and the interface descriptor. A subclass
 * calls writeDescriptor on the request parcel before writing any arguments, then calls transact,
 * so the receiving stub's descriptor check passes.
 */
package com.velvito.android.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * aidl 客户端Proxy 基类
 *
 */
public class BaseProxy implements IInterface {
	
	private final IBinder remote;
	private final String descriptor;
	
	public BaseProxy(IBinder remote, String descriptor) {
		this.remote = remote;
		this.descriptor = descriptor;
	}

	@Override
	public final IBinder asBinder() {
		return remote;
	}
	
	public final void writeDescriptor(Parcel data) {
		data.writeInterfaceToken(descriptor);
	}

	public final boolean transact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		return remote.transact(code, data, reply, flags);
	}
}

/*
 * Server-side binder that registers itself under the delegate's name, so a same-process
 * queryLocalInterface with that descriptor returns this object directly. Each incoming transaction
 * goes to the delegate first.
 */
package com.velvito.android.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.download.AidlCallbackBase;

/**
 * aidl服务端Stub基类
 *
 */
public class BaseStub extends Binder implements IInterface {
	
	private final AidlCallbackBase delegate;

	public BaseStub(AidlCallbackBase delegate) {
		this.attachInterface(this, delegate.getName());
		this.delegate = delegate;
	}

	@Override
	public final IBinder asBinder() {
		return this;
	}
	
	public final void enforceDescriptor(Parcel data) {
		data.enforceInterface(getInterfaceDescriptor());
	}
	
	public final AidlCallbackBase getDelegate() {
		return delegate;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// When the delegate returns false, Binder's default handling runs, which covers system
		// codes such as the interface-descriptor query.
		return delegate.onTransact(this, code, data, reply, flags) || super.onTransact(code, data, reply, flags);
	}
}

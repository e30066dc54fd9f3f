package com.velvito.android.configure;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.download.EnvironmentListenerProxy;

public abstract class IEnvironmentListener$Stub extends Binder implements IEnvironmentListener
{
    public IEnvironmentListener$Stub() {
        this.attachInterface(this, "com.velvito.android.configure.IEnvironmentListener");
    }
    
    public static IEnvironmentListener asInterface(final IBinder binder) {
        IEnvironmentListener instance = null;
        if (binder == null) {
            instance = null;
        }
        else {
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.velvito.android.configure.IEnvironmentListener");
            if (queryLocalInterface != null && queryLocalInterface instanceof IEnvironmentListener) {
                instance = (IEnvironmentListener)queryLocalInterface;
            }
            else {
                instance = new EnvironmentListenerProxy(binder);
            }
        }
        return instance;
    }
    
    @Override
    public IBinder asBinder() {
        return this;
    }
    
    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        switch (code) {
            default: {
                return super.onTransact(code, data, reply, flags);
            }
            case 1598968902: {
                reply.writeString("com.velvito.android.configure.IEnvironmentListener");
                break;
            }
            case 1: {
                data.enforceInterface("com.velvito.android.configure.IEnvironmentListener");
                this.onChanged(data.readInt() != 0);
                reply.writeNoException();
                break;
            }
        }
        return true;
    }
}

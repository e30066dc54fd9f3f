package com.velvito.android.configure;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.download.RootCallbackProxy;

public abstract class IRootCallback$Stub extends Binder implements IRootCallback
{
    public IRootCallback$Stub() {
        this.attachInterface(this, "com.velvito.android.configure.IRootCallback");
    }
    
    public static IRootCallback asInterface(final IBinder binder) {
        IRootCallback instance = null;
        if (binder == null) {
            instance = null;
        }
        else {
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.velvito.android.configure.IRootCallback");
            if (queryLocalInterface != null && queryLocalInterface instanceof IRootCallback) {
                instance = (IRootCallback)queryLocalInterface;
            }
            else {
                instance = new RootCallbackProxy(binder);
            }
        }
        return instance;
    }
    
    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        switch (code) {
            default: {
                return super.onTransact(code, data, reply, flags);
            }
            case 1598968902: {
                reply.writeString("com.velvito.android.configure.IRootCallback");
                break;
            }
            case 1: {
                data.enforceInterface("com.velvito.android.configure.IRootCallback");
                this.onResult(data.readInt() != 0);
                reply.writeNoException();
                break;
            }
        }
        return true;
    }
}

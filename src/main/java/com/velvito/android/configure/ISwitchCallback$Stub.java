package com.velvito.android.configure;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.download.SwitchCallbackProxy;

public abstract class ISwitchCallback$Stub extends Binder implements ISwitchCallback
{
    public ISwitchCallback$Stub() {
        this.attachInterface(this, "com.velvito.android.configure.ISwitchCallback");
    }
    
    public static ISwitchCallback asInterface(final IBinder binder) {
        ISwitchCallback instance = null;
        if (binder == null) {
            instance = null;
        }
        else {
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.velvito.android.configure.ISwitchCallback");
            if (queryLocalInterface != null && queryLocalInterface instanceof ISwitchCallback) {
                instance = (ISwitchCallback)queryLocalInterface;
            }
            else {
                instance = new SwitchCallbackProxy(binder);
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
                reply.writeString("com.velvito.android.configure.ISwitchCallback");
                break;
            }
            case 1: {
                data.enforceInterface("com.velvito.android.configure.ISwitchCallback");
                this.onSwitchChanged(data.readInt() != 0, data.readString());
                break;
            }
        }
        return true;
    }
}

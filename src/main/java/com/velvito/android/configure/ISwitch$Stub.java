package com.velvito.android.configure;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.download.SwitchProxy;

public abstract class ISwitch$Stub extends Binder implements ISwitch
{
    public ISwitch$Stub() {
        this.attachInterface(this, "com.velvito.android.configure.ISwitch");
    }
    
    public static ISwitch asInterface(final IBinder binder) {
        ISwitch instance = null;
        if (binder == null) {
            instance = null;
        }
        else {
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.velvito.android.configure.ISwitch");
            if (queryLocalInterface != null && queryLocalInterface instanceof ISwitch) {
                instance = (ISwitch)queryLocalInterface;
            }
            else {
                instance = new SwitchProxy(binder);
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
                reply.writeString("com.velvito.android.configure.ISwitch");
                break;
            }
            case 1: {
                data.enforceInterface("com.velvito.android.configure.ISwitch");
                final boolean enabled = this.isEnabled(data.readString());
                reply.writeNoException();
                reply.writeInt(enabled ? 1 : 0);
                break;
            }
            case 2: {
                data.enforceInterface("com.velvito.android.configure.ISwitch");
                final boolean available = this.isAvailable(data.readString());
                reply.writeNoException();
                reply.writeInt(available ? 1 : 0);
                break;
            }
            case 3: {
                data.enforceInterface("com.velvito.android.configure.ISwitch");
                this.registerCallback(data.readString(), ISwitchCallback$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
        }
        return true;
    }
}

package com.velvito.android.configure;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.download.UmengParamsProxy;

public abstract class IUmengParams$Stub extends Binder implements IUmengParams
{
    public IUmengParams$Stub() {
        this.attachInterface(this, "com.velvito.android.configure.IUmengParams");
    }
    
    public static IUmengParams asInterface(final IBinder binder) {
        IUmengParams instance = null;
        if (binder == null) {
            instance = null;
        }
        else {
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.velvito.android.configure.IUmengParams");
            if (queryLocalInterface != null && queryLocalInterface instanceof IUmengParams) {
                instance = (IUmengParams)queryLocalInterface;
            }
            else {
                instance = new UmengParamsProxy(binder);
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
                reply.writeString("com.velvito.android.configure.IUmengParams");
                break;
            }
            case 1: {
                data.enforceInterface("com.velvito.android.configure.IUmengParams");
                this.refresh();
                break;
            }
            case 2: {
                data.enforceInterface("com.velvito.android.configure.IUmengParams");
                final String param = this.getParam(data.readString(), data.readString());
                reply.writeNoException();
                reply.writeString(param);
                break;
            }
        }
        return true;
    }
}

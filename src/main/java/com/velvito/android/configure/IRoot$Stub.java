package com.velvito.android.configure;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.download.RootProxy;

public abstract class IRoot$Stub extends Binder implements IRoot
{
    public IRoot$Stub() {
        this.attachInterface(this, "com.velvito.android.configure.IRoot");
    }
    
    public static IRoot asInterface(final IBinder binder) {
        IRoot instance = null;
        if (binder == null) {
            instance = null;
        }
        else {
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.velvito.android.configure.IRoot");
            if (queryLocalInterface != null && queryLocalInterface instanceof IRoot) {
                instance = (IRoot)queryLocalInterface;
            }
            else {
                instance = new RootProxy(binder);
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
                reply.writeString("com.velvito.android.configure.IRoot");
                break;
            }
            case 1: {
                data.enforceInterface("com.velvito.android.configure.IRoot");
                final boolean runAsRoot = this.runAsRoot(data.readString());
                reply.writeNoException();
                reply.writeInt(runAsRoot ? 1 : 0);
                break;
            }
            case 2: {
                data.enforceInterface("com.velvito.android.configure.IRoot");
                final boolean rooted = this.isRooted();
                reply.writeNoException();
                reply.writeInt(rooted ? 1 : 0);
                break;
            }
            case 3: {
                data.enforceInterface("com.velvito.android.configure.IRoot");
                final boolean root = this.requestRoot(IRootCallback$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(root ? 1 : 0);
                break;
            }
            case 4: {
                data.enforceInterface("com.velvito.android.configure.IRoot");
                final boolean rootAccess = this.checkRootAccess();
                reply.writeNoException();
                reply.writeInt(rootAccess ? 1 : 0);
                break;
            }
        }
        return true;
    }
}

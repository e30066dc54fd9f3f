package com.velvito.android.configure;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.download.EnvironmentProxy;

public abstract class IEnvironment$Stub extends Binder implements IEnvironment
{
    public IEnvironment$Stub() {
        this.attachInterface(this, "com.velvito.android.configure.IEnvironment");
    }
    
    public static com.velvito.android.configure.IEnvironment asInterface(final IBinder binder) {
        com.velvito.android.configure.IEnvironment instance = null;
        if (binder == null) {
            instance = null;
        }
        else {
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.velvito.android.configure.IEnvironment");
            if (queryLocalInterface != null && queryLocalInterface instanceof com.velvito.android.configure.IEnvironment) {
                instance = (com.velvito.android.configure.IEnvironment)queryLocalInterface;
            }
            else {
                instance = new EnvironmentProxy(binder);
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
                reply.writeString("com.velvito.android.configure.IEnvironment");
                break;
            }
            case 1: {
                data.enforceInterface("com.velvito.android.configure.IEnvironment");
                final int result = this.getInt(data.readInt(), data.readInt());
                reply.writeNoException();
                reply.writeInt(result);
                break;
            }
            case 2: {
                data.enforceInterface("com.velvito.android.configure.IEnvironment");
                this.setInt(data.readInt(), data.readInt());
                reply.writeNoException();
                break;
            }
            case 3: {
                data.enforceInterface("com.velvito.android.configure.IEnvironment");
                final String result = this.getString(data.readInt(), data.readString());
                reply.writeNoException();
                reply.writeString(result);
                break;
            }
            case 4: {
                data.enforceInterface("com.velvito.android.configure.IEnvironment");
                this.setString(data.readInt(), data.readString());
                reply.writeNoException();
                break;
            }
            case 5: {
                data.enforceInterface("com.velvito.android.configure.IEnvironment");
                boolean result = this.getBoolean(data.readInt(), data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                break;
            }
            case 6: {
                data.enforceInterface("com.velvito.android.configure.IEnvironment");
                this.setBoolean(data.readInt(), data.readInt() != 0);
                reply.writeNoException();
                break;
            }
            case 7: {
                data.enforceInterface("com.velvito.android.configure.IEnvironment");
                final long result = this.getLong(data.readInt(), data.readLong());
                reply.writeNoException();
                reply.writeLong(result);
                break;
            }
            case 8: {
                data.enforceInterface("com.velvito.android.configure.IEnvironment");
                this.setLong(data.readInt(), data.readLong());
                reply.writeNoException();
                break;
            }
            case 9: {
                data.enforceInterface("com.velvito.android.configure.IEnvironment");
                final double result = this.getDouble(data.readInt(), data.readDouble());
                reply.writeNoException();
                reply.writeDouble(result);
                break;
            }
            case 10: {
                data.enforceInterface("com.velvito.android.configure.IEnvironment");
                this.setDouble(data.readInt(), data.readDouble());
                reply.writeNoException();
                break;
            }
            case 11: {
                data.enforceInterface("com.velvito.android.configure.IEnvironment");
                final float result = this.getFloat(data.readInt(), data.readFloat());
                reply.writeNoException();
                reply.writeFloat(result);
                break;
            }
            case 12: {
                data.enforceInterface("com.velvito.android.configure.IEnvironment");
                this.setFloat(data.readInt(), data.readFloat());
                reply.writeNoException();
                break;
            }
            case 13: {
                data.enforceInterface("com.velvito.android.configure.IEnvironment");
                this.registerListener(data.readString(), IEnvironmentListener$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
        }
        return true;
    }
}

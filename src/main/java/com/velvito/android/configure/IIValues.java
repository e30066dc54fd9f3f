package com.velvito.android.configure;

import android.os.IInterface;

import app.download.ValueStore;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import app.download.ValuesProxy;

public interface IIValues extends IInterface, ValueStore
{

    public abstract class Stub extends Binder implements IIValues
    {
        public Stub() {
            this.attachInterface(this, "IIValues");
        }
    
        public static IIValues asInterface(final IBinder binder) {
            IIValues instance = null;
            if (binder == null) {
                instance = null;
            }
            else {
                final IInterface queryLocalInterface = binder.queryLocalInterface("IIValues");
                if (queryLocalInterface != null && queryLocalInterface instanceof IIValues) {
                    instance = (IIValues)queryLocalInterface;
                }
                else {
                    instance = new ValuesProxy(binder);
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
                case 1: {
                    data.enforceInterface("IIValues");
                    final boolean result = this.putString(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
                case 2: {
                    data.enforceInterface("IIValues");
                    final String result = this.getString(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    break;
                }
                case 3: {
                    data.enforceInterface("IIValues");
                    final boolean result = this.putInt(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
                case 4: {
                    data.enforceInterface("IIValues");
                    final int result = this.getInt(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    break;
                }
                case 5: {
                    data.enforceInterface("IIValues");
                    final boolean result = this.putLong(data.readString(), data.readString(), data.readLong());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
                case 6: {
                    data.enforceInterface("IIValues");
                    final long result = this.getLong(data.readString(), data.readString(), data.readLong());
                    reply.writeNoException();
                    reply.writeLong(result);
                    break;
                }
                case 7: {
                    data.enforceInterface("IIValues");
                    final boolean result = this.putFloat(data.readString(), data.readString(), data.readFloat());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
                case 8: {
                    data.enforceInterface("IIValues");
                    final float result = this.getFloat(data.readString(), data.readString(), data.readFloat());
                    reply.writeNoException();
                    reply.writeFloat(result);
                    break;
                }
                case 9: {
                    data.enforceInterface("IIValues");
                    final boolean result = this.putBoolean(data.readString(), data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
                case 10: {
                    data.enforceInterface("IIValues");
                    final boolean result = this.getBoolean(data.readString(), data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
                case 11: {
                    data.enforceInterface("IIValues");
                    final boolean result = this.containsKey(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
                case 12: {
                    data.enforceInterface("IIValues");
                    final boolean result = this.removeKey(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
                case 13: {
                    data.enforceInterface("IIValues");
                    final boolean result = this.removeValue(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
                case 14: {
                    data.enforceInterface("IIValues");
                    final boolean result = this.containsGroup(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
                case 1598968902: {
                    reply.writeString("IIValues");
                    break;
                }
            }
            return true;
        }
    }
}

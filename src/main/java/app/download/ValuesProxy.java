package app.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.velvito.android.configure.IIValues;

/**
 * Client side of IIValues: marshals each call into a transaction with the code IIValues.Stub
 * reads.
 */
public class ValuesProxy implements IIValues {

    private static final String DESCRIPTOR = "IIValues";

    private final IBinder remote;

    public ValuesProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private Parcel call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            reply.recycle();
            throw e;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    private Parcel start(String group, String key) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeString(group);
        data.writeString(key);
        return data;
    }

    private boolean readBoolean(Parcel reply) {
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean putString(String group, String key, String value) throws RemoteException {
        Parcel data = start(group, key);
        data.writeString(value);
        return readBoolean(call(1, data));
    }

    @Override
    public String getString(String group, String key, String defValue) throws RemoteException {
        Parcel data = start(group, key);
        data.writeString(defValue);
        Parcel reply = call(2, data);
        try {
            return reply.readString();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean putInt(String group, String key, int value) throws RemoteException {
        Parcel data = start(group, key);
        data.writeInt(value);
        return readBoolean(call(3, data));
    }

    @Override
    public int getInt(String group, String key, int defValue) throws RemoteException {
        Parcel data = start(group, key);
        data.writeInt(defValue);
        Parcel reply = call(4, data);
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean putLong(String group, String key, long value) throws RemoteException {
        Parcel data = start(group, key);
        data.writeLong(value);
        return readBoolean(call(5, data));
    }

    @Override
    public long getLong(String group, String key, long defValue) throws RemoteException {
        Parcel data = start(group, key);
        data.writeLong(defValue);
        Parcel reply = call(6, data);
        try {
            return reply.readLong();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean putFloat(String group, String key, float value) throws RemoteException {
        Parcel data = start(group, key);
        data.writeFloat(value);
        return readBoolean(call(7, data));
    }

    @Override
    public float getFloat(String group, String key, float defValue) throws RemoteException {
        Parcel data = start(group, key);
        data.writeFloat(defValue);
        Parcel reply = call(8, data);
        try {
            return reply.readFloat();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean putBoolean(String group, String key, boolean value) throws RemoteException {
        Parcel data = start(group, key);
        data.writeInt(value ? 1 : 0);
        return readBoolean(call(9, data));
    }

    @Override
    public boolean getBoolean(String group, String key, boolean defValue) throws RemoteException {
        Parcel data = start(group, key);
        data.writeInt(defValue ? 1 : 0);
        return readBoolean(call(10, data));
    }

    @Override
    public boolean containsKey(String group, String key) throws RemoteException {
        return readBoolean(call(11, start(group, key)));
    }

    @Override
    public boolean removeKey(String group, String key) throws RemoteException {
        return readBoolean(call(12, start(group, key)));
    }

    @Override
    public boolean removeValue(String group) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeString(group);
        return readBoolean(call(13, data));
    }

    @Override
    public boolean containsGroup(String group) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeString(group);
        return readBoolean(call(14, data));
    }
}

package app.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.velvito.android.configure.IEnvironment;
import com.velvito.android.configure.IEnvironmentListener;

/**
 * Binder client of the environment values; the codes are those of IEnvironment$Stub.
 */
public class EnvironmentProxy implements IEnvironment {
    private static final String DESCRIPTOR = "com.velvito.android.configure.IEnvironment";

    private IBinder binder;

    public EnvironmentProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    private Parcel obtainData(int key) {
        Parcel _data = Parcel.obtain();
        _data.writeInterfaceToken(DESCRIPTOR);
        _data.writeInt(key);
        return _data;
    }

    /**
     * Sends the call and returns the reply, read past its exception header; the caller recycles it.
     */
    private Parcel transact(int code, Parcel _data) throws RemoteException {
        Parcel _reply = Parcel.obtain();
        try {
            binder.transact(code, _data, _reply, 0);
            _reply.readException();
        } catch (RemoteException | RuntimeException e) {
            _reply.recycle();
            throw e;
        } finally {
            _data.recycle();
        }
        return _reply;
    }

    @Override
    public int getInt(int key, int def) throws RemoteException {
        Parcel _data = obtainData(key);
        _data.writeInt(def);
        Parcel _reply = transact(IBinder.FIRST_CALL_TRANSACTION, _data);
        try {
            return _reply.readInt();
        } finally {
            _reply.recycle();
        }
    }

    @Override
    public void setInt(int key, int value) throws RemoteException {
        Parcel _data = obtainData(key);
        _data.writeInt(value);
        transact(IBinder.FIRST_CALL_TRANSACTION + 1, _data).recycle();
    }

    @Override
    public String getString(int key, String def) throws RemoteException {
        Parcel _data = obtainData(key);
        _data.writeString(def);
        Parcel _reply = transact(IBinder.FIRST_CALL_TRANSACTION + 2, _data);
        try {
            return _reply.readString();
        } finally {
            _reply.recycle();
        }
    }

    @Override
    public void setString(int key, String value) throws RemoteException {
        Parcel _data = obtainData(key);
        _data.writeString(value);
        transact(IBinder.FIRST_CALL_TRANSACTION + 3, _data).recycle();
    }

    @Override
    public boolean getBoolean(int key, boolean def) throws RemoteException {
        Parcel _data = obtainData(key);
        _data.writeInt(def ? 1 : 0);
        Parcel _reply = transact(IBinder.FIRST_CALL_TRANSACTION + 4, _data);
        try {
            return _reply.readInt() != 0;
        } finally {
            _reply.recycle();
        }
    }

    @Override
    public void setBoolean(int key, boolean value) throws RemoteException {
        Parcel _data = obtainData(key);
        _data.writeInt(value ? 1 : 0);
        transact(IBinder.FIRST_CALL_TRANSACTION + 5, _data).recycle();
    }

    @Override
    public long getLong(int key, long def) throws RemoteException {
        Parcel _data = obtainData(key);
        _data.writeLong(def);
        Parcel _reply = transact(IBinder.FIRST_CALL_TRANSACTION + 6, _data);
        try {
            return _reply.readLong();
        } finally {
            _reply.recycle();
        }
    }

    @Override
    public void setLong(int key, long value) throws RemoteException {
        Parcel _data = obtainData(key);
        _data.writeLong(value);
        transact(IBinder.FIRST_CALL_TRANSACTION + 7, _data).recycle();
    }

    @Override
    public double getDouble(int key, double def) throws RemoteException {
        Parcel _data = obtainData(key);
        _data.writeDouble(def);
        Parcel _reply = transact(IBinder.FIRST_CALL_TRANSACTION + 8, _data);
        try {
            return _reply.readDouble();
        } finally {
            _reply.recycle();
        }
    }

    @Override
    public void setDouble(int key, double value) throws RemoteException {
        Parcel _data = obtainData(key);
        _data.writeDouble(value);
        transact(IBinder.FIRST_CALL_TRANSACTION + 9, _data).recycle();
    }

    @Override
    public float getFloat(int key, float def) throws RemoteException {
        Parcel _data = obtainData(key);
        _data.writeFloat(def);
        Parcel _reply = transact(IBinder.FIRST_CALL_TRANSACTION + 10, _data);
        try {
            return _reply.readFloat();
        } finally {
            _reply.recycle();
        }
    }

    @Override
    public void setFloat(int key, float value) throws RemoteException {
        Parcel _data = obtainData(key);
        _data.writeFloat(value);
        transact(IBinder.FIRST_CALL_TRANSACTION + 11, _data).recycle();
    }

    @Override
    public void registerListener(String pkg, IEnvironmentListener listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        _data.writeInterfaceToken(DESCRIPTOR);
        _data.writeString(pkg);
        _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
        transact(IBinder.FIRST_CALL_TRANSACTION + 12, _data).recycle();
    }
}

/*
 * Client-side Binder proxy that forwards account listener callbacks to another process. Every
 * method follows the same sequence. It takes two Parcels from the pool and writes the interface
 * descriptor through BaseProxy. It then writes the arguments in a fixed order and sends them as a
 * one-way transaction under that callback's code. Finally it reads the reply exception and
 * recycles both Parcels in a finally block. User objects travel as JSON strings, and each
 * ResultData is flattened into a presence flag followed by its fields, so the receiving side must
 * use the same codes and the same read order.
 */
package app.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.velvito.android.account.LoginState;
import com.velvito.android.account.bean.BaseUserData;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.account.bean.UserData;
import com.velvito.android.aidl.BaseProxy;

class AccountListenerProxy implements UserAccountListener{
    /**
     * Each callback has its own transaction code, and the remote side dispatches on these numbers,
     * so changing one breaks agreement with the receiver.
     */
    private static final int TRANSACTION_ON_USER_INFO = 1;
    private static final int TRANSACTION_ON_USER_LOGIN = 2;
    private static final int TRANSACTION_ON_LOGIN_STATE_CHANGED = 3;
    private static final int TRANSACTION_ON_USER_UPDATED = 4;
    private static final int TRANSACTION_ON_ERROR = 5;
    private static final int TRANSACTION_ON_STRING_RESULT_ALT = 6;
    private static final int TRANSACTION_ON_USER_DATA_LOADED = 7;
    private static final int TRANSACTION_ON_TOKEN_RECEIVED = 8;
    private static final int TRANSACTION_ON_STRING_RESULT = 9;

    private final BaseProxy proxy;

    public AccountListenerProxy(IBinder remote) {
        // The descriptor is written at the start of every Parcel and must match the one the
        // receiving stub checks before reading arguments.
        proxy = new BaseProxy(remote, "com.velvito.android.account.ACCOUNT_LISTENER");
    }

    @Override
    public void onUserInfo(UserData user) throws android.os.RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            proxy.writeDescriptor(data);
            // A null user is written as a null string instead of calling toJSONString, so passing
            // null does not throw here.
            final String user2Json = user == null ? null
                    : user.toJSONString();
            data.writeString(user2Json);
            proxy.transact(TRANSACTION_ON_USER_INFO, data, reply, IBinder.FLAG_ONEWAY);
            reply.readException();
        } finally {
            // Recycling in finally returns both Parcels to the pool even when transact or
            // readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onUserLogin(BaseUserData user) throws android.os.RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            proxy.writeDescriptor(data);
            final String user2Json = user == null ? null
                    : user.toJSONString();
            data.writeString(user2Json);
            proxy.transact(TRANSACTION_ON_USER_LOGIN, data, reply, IBinder.FLAG_ONEWAY);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onLoginStateChanged(LoginState oldState, LoginState newState) throws android.os.RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            proxy.writeDescriptor(data);
            // Both states travel as enum ordinals, so neither argument may be null, and the
            // receiver must use the same LoginState ordering; reordering the enum changes what
            // each number means.
            data.writeInt(oldState.ordinal());
            data.writeInt(newState.ordinal());
            proxy.transact(TRANSACTION_ON_LOGIN_STATE_CHANGED, data, reply, IBinder.FLAG_ONEWAY);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onUserUpdated(long code, UserData message) throws android.os.RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            proxy.writeDescriptor(data);
            // The long code is written before the JSON string, so the receiver must read them in
            // that order.
            data.writeLong(code);
            final String message2Json = message == null ? null
                    : message.toJSONString();
            data.writeString(message2Json);
            proxy.transact(TRANSACTION_ON_USER_UPDATED, data, reply, IBinder.FLAG_ONEWAY);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onError(int error) throws android.os.RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            proxy.writeDescriptor(data);
            data.writeInt(error);
            proxy.transact(TRANSACTION_ON_ERROR, data, reply, IBinder.FLAG_ONEWAY);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onStringResultAlt(ResultData<String> result) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            proxy.writeDescriptor(data);
            // Flag 1 marks a present result followed by errorCode, message and data; flag 0 alone
            // stands for null, so the reader must check the flag before reading anything else.
            if (result != null) {
                data.writeInt(1);
                data.writeInt(result.errorCode);
                data.writeString(result.message);
                data.writeString(result.data); // data in here is [String]
            } else {
                data.writeInt(0); // result is null
            }
            proxy.transact(TRANSACTION_ON_STRING_RESULT_ALT, data, reply, IBinder.FLAG_ONEWAY);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onUserDataLoaded(int key, ResultData<UserData> result) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            proxy.writeDescriptor(data);
            if (result != null) {
                data.writeInt(1);
                data.writeInt(result.errorCode);
                data.writeString(result.message);
                // A second flag marks whether the UserData payload exists. Example: a result with
                // errorCode 0 and null data writes 1, 0, the message, 0, and then the key.
                if(result.data != null) {
                    data.writeInt(1);
                    data.writeString(result.data.toJSONString()); // data in here is [UserData]
                } else {
                    data.writeInt(0);
                }
            } else {
                data.writeInt(0); // result is null
            }

            // The key follows the result block on both branches, so the receiver always reads it
            // last.
            data.writeInt(key);

            proxy.transact(TRANSACTION_ON_USER_DATA_LOADED, data, reply, IBinder.FLAG_ONEWAY);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onTokenReceived(ResultData<String> result) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            proxy.writeDescriptor(data);
            if (result != null) {
                data.writeInt(1);
                data.writeInt(result.errorCode);
                data.writeString(result.message);
                data.writeString(result.data); // data in here is [String]
            } else {
                data.writeInt(0); // result is null
            }
            // The layout is identical to onStringResultAlt and onStringResult; only the
            // transaction code tells the receiver which callback this is.
            proxy.transact(TRANSACTION_ON_TOKEN_RECEIVED, data, reply, IBinder.FLAG_ONEWAY);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onStringResult(ResultData<String> result) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            proxy.writeDescriptor(data);
            if (result != null) {
                data.writeInt(1);
                data.writeInt(result.errorCode);
                data.writeString(result.message);
                data.writeString(result.data); // data in here is [String]
            } else {
                data.writeInt(0); // result is null
            }
            proxy.transact(TRANSACTION_ON_STRING_RESULT, data, reply, IBinder.FLAG_ONEWAY);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

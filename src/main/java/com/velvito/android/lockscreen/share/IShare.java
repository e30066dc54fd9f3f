/*
 * Defines a binder interface with two calls, share and setCallback, and a Stub base class that
 * unpacks incoming transactions and passes them to those methods on the implementing object. The
 * sender and this stub must agree on each call's code and on the order of values in its parcel.
 */
package com.velvito.android.lockscreen.share;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public interface IShare extends IInterface {

    void share(Intent intent, boolean fallback);

    void setCallback(IBinder callback);

    public abstract class Stub extends Binder implements IShare {

        public Stub() {
            attachInterface(this, "com.velvito.android.lockscreen.share.IShare");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int transactionCode, Parcel dataParcel, Parcel replyParcel, int
                flags) throws RemoteException {
            switch (transactionCode) {
                // A descriptor query is answered with this interface's name and needs no interface
                // check.
                case 1598968902:
                    replyParcel.writeString("com.velvito.android.lockscreen.share.IShare");
                    return true;
                case 1:
                    dataParcel.enforceInterface("com.velvito.android.lockscreen.share.IShare");
                    // An int flag comes before the Intent: nonzero means an Intent follows, zero
                    // means null. The boolean is read after it, so the sender must write in that
                    // order. No reply is written for this call.
                    this.share(dataParcel.readInt() != 0 ? Intent.CREATOR.createFromParcel
                            (dataParcel) : null, dataParcel.readInt() != 0);
                    return true;
                case 2:
                    dataParcel.enforceInterface("com.velvito.android.lockscreen.share.IShare");
                    this.setCallback(dataParcel.readStrongBinder());
                    replyParcel.writeNoException();
                    return true;
                default:
                    return super.onTransact(transactionCode, dataParcel, replyParcel, flags);
            }
        }
    }
}

/*
 * Defines a binder callback that reports whether a share succeeded, with an error type and a
 * message. Its Stub turns a binder into a callback object through asInterface, and unpacks calls
 * that arrive over binder into onShareResult.
 */
package com.velvito.android.lockscreen.share;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import app.download.ShareCallbackProxy;

public interface IShareCallback extends IInterface {

    /**
     * 分享结果回调
     */
    void onShareResult(boolean success, String errorType, String errorMsg) throws RemoteException;

    public abstract class Stub extends Binder implements IShareCallback {
        public Stub() {
            attachInterface(this, "com.velvito.android.lockscreen.share.IShareCallback");
        }

        /**
         * Returns null for a null binder. When the binder lives in this process and carries this
         * interface, the object itself is returned. Otherwise the result is a ShareCallbackProxy
         * built on the binder.
         */
        public static IShareCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.velvito.android.lockscreen.share" +
                    ".IShareCallback");
            if (iInterface != null && iInterface instanceof IShareCallback) {
                return (IShareCallback) iInterface;
            }
            return new ShareCallbackProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int transactionCode, Parcel dataParcel, Parcel replyParcel, int
                flags) throws RemoteException {
            switch (transactionCode) {
                case 1598968902:
                    replyParcel.writeString("com.velvito.android.lockscreen.share.IShareCallback");
                    return true;
                case 1:
                    dataParcel.enforceInterface("com.velvito.android.lockscreen.share.IShareCallback");
                    // The success flag is an int where any nonzero value means true, followed by
                    // the error type and then the message. A reply marker is written afterwards,
                    // so the caller learns that the call completed.
                    this.onShareResult((dataParcel.readInt() != 0), dataParcel.readString(),
                            dataParcel.readString());
                    replyParcel.writeNoException();
                    return true;
                default:
                    return super.onTransact(transactionCode, dataParcel, replyParcel, flags);
            }
        }
    }
}

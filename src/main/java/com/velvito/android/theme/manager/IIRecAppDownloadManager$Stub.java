/*
 * Server side of a Binder interface for starting and cancelling recommended-app downloads.
 * asInterface gives callers either the local object or a RecAppDownloadProxy around a remote
 * binder. onTransact unpacks each incoming call, decodes the app from a JSON string, and calls the
 * matching abstract method. The proxy must write the same transaction codes, the same descriptor,
 * and arguments in the same order (string, then int) that onTransact reads.
 */
package com.velvito.android.theme.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.velvito.android.theme.bean.RecommendApp;

import app.download.RecAppDownloadProxy;

public abstract class IIRecAppDownloadManager$Stub extends Binder implements IIRecAppDownloadManager {

    /**
     * startDownload uses FIRST_CALL_TRANSACTION + 0 and cancelDownload uses + 2, so the sender
     * must use exactly these values; any other code falls through to Binder.
     */
    static final int TRANSACTION_startDownload = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_cancelDownload = IBinder.FIRST_CALL_TRANSACTION + 2;

    /**
     * Used for attachInterface, queryLocalInterface and enforceInterface, so both ends must use
     * the same string.
     */
    private static final String DESCRIPTOR = "IIRecAppDownloadManager";

    /**
     * Construct the stub at attach it to the interface.
     */
    public IIRecAppDownloadManager$Stub() {
        // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns it directly
        // within the same process.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IIRecAppDownloadManager interface,
     * generating a proxy if needed.
     */
    public static IIRecAppDownloadManager asInterface(IBinder obj) {
        // A null binder gives null, a local binder gives itself with no proxy, and any other
        // binder is wrapped in a RecAppDownloadProxy.
        if ((obj == null)) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof IIRecAppDownloadManager))) {
            return ((IIRecAppDownloadManager) iin);
        }
        return new RecAppDownloadProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Answers the interface-name query with the descriptor.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_startDownload: {
                // Checks that the caller wrote the same interface token before any argument is
                // read.
                data.enforceInterface(DESCRIPTOR);
                String rawData = data.readString();
                // The app travels as a JSON string; null or empty text gives a null argument, so
                // both implementations must accept a null app.
                RecommendApp _arg0 = (TextUtils.isEmpty(rawData) ? null : RecommendApp.fromJsonString(rawData));
                // Read after the string because the parcel is read in the order it was written.
                int _arg1 = data.readInt();
                this.startDownload(_arg0, _arg1);
                // Tells the caller the call completed without an exception.
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_cancelDownload: {
                data.enforceInterface(DESCRIPTOR);
                String rawData = data.readString();
                RecommendApp _arg0 = (TextUtils.isEmpty(rawData) ? null : RecommendApp.fromJsonString(rawData));
                int _arg1 = data.readInt();
                this.cancelDownload(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
        }
        // Unknown codes go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}

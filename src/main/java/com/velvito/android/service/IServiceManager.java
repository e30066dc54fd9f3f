/*
 * Binder interface whose one remote call returns a service binder for a string tag. Stub is the
 * server side. asInterface returns the local object when the binder lives in this process, and
 * otherwise wraps it in ServiceManagerProxy. onTransact unpacks transaction code 1 into a
 * getService call and writes the binder back to the reply.
 */
package com.velvito.android.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.download.ServiceManagerProxy;

public interface IServiceManager extends IInterface {

    public IBinder getService(String tag) throws RemoteException ;

    public static abstract class Stub extends Binder implements IServiceManager {

        public Stub() {
            attachInterface(this, "com.velvito.android.service.IServiceManager");
        }

        /**
         * A null binder gives null. A binder with no local interface under this descriptor is
         * wrapped in a proxy.
         */
        public static IServiceManager asInterface(IBinder binder) {
            IServiceManager manager = null ;
            if (binder != null) {
                IInterface iif = binder.queryLocalInterface("com.velvito.android.service.IServiceManager");
                if (iif != null && iif instanceof IServiceManager) {
                    manager = (IServiceManager) iif ;
                } else {
                    manager = new ServiceManagerProxy(binder);
                }
            }
            return manager ;
        }

        @Override
        public IBinder asBinder() {
            return this ;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            boolean ok = true ;
            switch (code) {
            // Answers the standard descriptor query with this interface's descriptor string.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.velvito.android.service.IServiceManager");
                break;
            // Code 1 is getService. enforceInterface rejects a parcel not written for this
            // descriptor, so a caller must write the interface token and then the tag string, in
            // that order.
            case 1:
                data.enforceInterface("com.velvito.android.service.IServiceManager");
                final IBinder result = getService(data.readString());
                reply.writeNoException();
                reply.writeStrongBinder(result);
                break;
            default:
                // Unknown codes go to Binder's default handling, and its result becomes the return
                // value.
                ok = super.onTransact(code, data, reply, flags);
                break;
            }
            return ok ;
        }
    }

}

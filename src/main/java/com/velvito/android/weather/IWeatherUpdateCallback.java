/*
 * Declares the weather update callback binder interface and its Stub, the object the weather
 * service calls back into, possibly across processes. asInterface returns a local object when one
 * is registered under the descriptor and otherwise wraps the binder in WeatherUpdateCallbackProxy.
 * onTransact unpacks two kinds of call, a weather update and a failure report, checks the
 * interface token, calls the matching method on the subclass and writes a no-exception reply.
 */
package com.velvito.android.weather;

import android.os.IInterface;

import app.download.WeatherUpdateListener2;
import app.download.WeatherUpdateCallbackProxy;

public interface IWeatherUpdateCallback extends IInterface, WeatherUpdateListener2 {
	
    public abstract class Stub extends android.os.Binder implements IWeatherUpdateCallback {
        private static final java.lang.String DESCRIPTOR = "com.velvito.android.weather.WeatherUpdateCallback";

        public Stub() {
            // Registering the descriptor lets a service in the same process get this object back
            // from asInterface without parcelling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IWeatherUpdateCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IWeatherUpdateCallback))) {
                return ((IWeatherUpdateCallback) iin);
            }
            return new WeatherUpdateCallbackProxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onWeatherUpdated: {
                    data.enforceInterface(DESCRIPTOR);
                    com.velvito.android.weather.bean.Weather _arg0;
                    // A leading 0 means the sender had no Weather, and the callback then receives
                    // null; any other value means Weather data follows.
                    if ((0 != data.readInt())) {
                        _arg0 = com.velvito.android.weather.bean.Weather.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onWeatherUpdated(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUpdateFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // Both ints are read in the order written, so the sender must write the first
                    // argument before the second.
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.onUpdateFailed(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than these two, and the descriptor query, go to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION and must match the numbers the proxy sends.
         */
        static final int TRANSACTION_onWeatherUpdated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onUpdateFailed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }
}

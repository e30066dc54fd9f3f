/*
 * Declares the weather manager binder interface and its Stub, the receiving side of cross-process
 * calls. asInterface returns the object itself when the binder lives in the same process and
 * otherwise wraps it in WeatherManagerProxy. onTransact picks a branch by transaction code, reads
 * the arguments in the order the caller wrote them, calls the matching method on the implementing
 * subclass, then writes a no-exception header followed by any result. A single object result is
 * written as a 1 followed by its data, or as a bare 0 when it is null, so the reading side must
 * check that flag first.
 */
package com.velvito.android.weather;

import android.os.IInterface;

import app.download.WeatherManager;
import android.os.Binder;
import com.velvito.android.weather.bean.Weather;
import com.velvito.android.weather.bean.WeatherCity;
import app.download.WeatherManagerProxy;
import java.util.List;

public interface IIWeatherManager extends IInterface,WeatherManager{
	
	public abstract class Stub extends Binder implements
			IIWeatherManager {
		private static final java.lang.String DESCRIPTOR = "com.velvito.android.weather.IWeatherManager";

		public Stub() {
			// Registering the descriptor lets queryLocalInterface find this object, so callers in
			// the same process skip parcelling.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IIWeatherManager asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IIWeatherManager))) {
				return ((IIWeatherManager) iin);
			}
			return new WeatherManagerProxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
			// Answers the standard descriptor query without any interface check.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_getWeather: {
				// enforceInterface rejects a parcel whose interface token is not DESCRIPTOR, so
				// callers must write that exact string first.
				data.enforceInterface(DESCRIPTOR);
				long _arg0;
				_arg0 = data.readLong();
				Weather _result = this.getWeather(_arg0);
				reply.writeNoException();
				if ((_result != null)) {
					reply.writeInt(1);
					_result.writeToParcel(reply,
							android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_searchCities: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				List<WeatherCity> _result = this.searchCities(_arg0);
				reply.writeNoException();
				// writeTypedList also handles a null list, writing a length of -1.
				reply.writeTypedList(_result);
				return true;
			}
			case TRANSACTION_getCityById: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0;
				_arg0 = data.readLong();
				WeatherCity _result = this.getCityById(_arg0);
				reply.writeNoException();
				if ((_result != null)) {
					reply.writeInt(1);
					_result.writeToParcel(reply,
							android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_addWeatherUpdateCallback: {
				data.enforceInterface(DESCRIPTOR);
				IWeatherUpdateCallback _arg0;
				// The incoming binder is turned into a callback object; inside one process this is
				// the caller's own Stub, otherwise a proxy.
				_arg0 = IWeatherUpdateCallback.Stub.asInterface(data
						.readStrongBinder());
				this.addWeatherUpdateCallback(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_refreshWeather: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0;
				_arg0 = data.readLong();
				this.refreshWeather(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes fall through to Binder, which handles its built-in transactions.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * The offsets fix each method's code, and callers must send the same numbers.
		 */
		static final int TRANSACTION_getWeather = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_searchCities = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_getCityById = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_addWeatherUpdateCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_refreshWeather = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
	}
}

/*
 * Client binder proxy for the weather service. Each method writes the interface token and its
 * arguments into pooled Parcels and calls transact with a fixed code. The codes are 1 getWeather,
 * 2 searchCities, 3 getCityById, 4 addWeatherUpdateCallback and 5 refreshWeather. readException
 * rethrows any remote failure, and then the result is read. The token, codes and argument order
 * must match what the receiving side reads, or the call is rejected or misread. The finally blocks
 * recycle both Parcels even when transact or reading throws.
 */
package app.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.velvito.android.weather.IIWeatherManager;
import com.velvito.android.weather.IWeatherUpdateCallback;
import com.velvito.android.weather.bean.Weather;
import com.velvito.android.weather.bean.WeatherCity;

import java.util.List;

public class WeatherManagerProxy implements IIWeatherManager {

	private android.os.IBinder mRemote;

	public WeatherManagerProxy(android.os.IBinder remote) {
		mRemote = remote;
	}

	@Override
	public android.os.IBinder asBinder() {
		return mRemote;
	}

	@Override
	public com.velvito.android.weather.bean.Weather getWeather(long cityId)
			throws android.os.RemoteException {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		com.velvito.android.weather.bean.Weather _result;
		try {
			_data.writeInterfaceToken("com.velvito.android.weather.IWeatherManager");
			_data.writeLong(cityId);
			// Flag 0 makes this a two-way call that blocks until the reply arrives.
			mRemote.transact(1, _data, _reply, 0);
			_reply.readException();
			// A leading nonzero int means a Weather body follows; zero means null.
			if ((0 != _reply.readInt())) {
				_result = com.velvito.android.weather.bean.Weather.CREATOR
						.createFromParcel(_reply);
			} else {
				_result = null;
			}
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public java.util.List<com.velvito.android.weather.bean.WeatherCity> searchCities(String key)
			throws android.os.RemoteException {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		java.util.List<com.velvito.android.weather.bean.WeatherCity> _result;
		try {
			_data.writeInterfaceToken("com.velvito.android.weather.IWeatherManager");
			_data.writeString(key);
			mRemote.transact(2, _data, _reply, 0);
			_reply.readException();
			// createTypedArrayList reads a count and then the items; a negative count gives null,
			// not an empty list.
			_result = _reply
					.createTypedArrayList(com.velvito.android.weather.bean.WeatherCity.CREATOR);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public com.velvito.android.weather.bean.WeatherCity getCityById(long id)
			throws android.os.RemoteException {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		com.velvito.android.weather.bean.WeatherCity _result;
		try {
			_data.writeInterfaceToken("com.velvito.android.weather.IWeatherManager");
			_data.writeLong(id);
			mRemote.transact(3, _data, _reply, 0);
			_reply.readException();
			// Same presence flag as getWeather: nonzero means a WeatherCity follows.
			if ((0 != _reply.readInt())) {
				_result = com.velvito.android.weather.bean.WeatherCity.CREATOR
						.createFromParcel(_reply);
			} else {
				_result = null;
			}
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public void addWeatherUpdateCallback(IWeatherUpdateCallback callback)
			throws android.os.RemoteException {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.velvito.android.weather.IWeatherManager");
			// The remote side gets the callback's binder, or null when callback is null, and calls
			// back through that binder.
			_data.writeStrongBinder((((callback != null)) ? (callback.asBinder())
					: (null)));
			mRemote.transact(4, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void refreshWeather(long id) throws android.os.RemoteException {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.velvito.android.weather.IWeatherManager");
			_data.writeLong(id);
			// Nothing is returned, but the call still blocks until the remote has handled it.
			mRemote.transact(5, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

}

/*
 * Sends weather-update callbacks to a remote listener through its binder. Code 1 carries a Weather
 * or a null marker, and code 2 carries two ints. Both calls write the callback interface token
 * first and recycle their Parcels in finally.
 */
package app.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.velvito.android.weather.IWeatherUpdateCallback;
import com.velvito.android.weather.bean.Weather;

public class WeatherUpdateCallbackProxy implements IWeatherUpdateCallback {
	private IBinder mRemote;

	public WeatherUpdateCallbackProxy(IBinder remote) {
		this.mRemote = remote;
	}

	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	@Override
	public void onWeatherUpdated(Weather weather) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.velvito.android.weather.WeatherUpdateCallback");
			if ((weather != null)) {
				// A flag of 1 is followed by the Weather body, and 0 stands for null; the receiver
				// reads the flag first.
				_data.writeInt(1);
				weather.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			// Flag 0 blocks until the listener's process replies, and readException rethrows any
			// failure raised there.
			mRemote.transact(1, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onUpdateFailed(int progress, int max) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.velvito.android.weather.WeatherUpdateCallback");
			_data.writeInt(progress);
			_data.writeInt(max);
			mRemote.transact(2, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

}

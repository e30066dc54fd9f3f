/*
 * Callback pair for a weather result or a failure given as two ints; either method may throw
 * RemoteException.
 */
package app.download;

import android.os.RemoteException;

import com.velvito.android.weather.bean.Weather;

public interface WeatherUpdateListener2
{
	void onWeatherUpdated(Weather weather) throws RemoteException;
	void onUpdateFailed(int failType, int failCode) throws RemoteException;
}

/*
 * Contract for weather by city id, city search, forced refresh and update callbacks. Every method
 * declares RemoteException, so callers must handle it.
 */
package app.download;

import android.os.RemoteException;

import com.velvito.android.weather.IWeatherUpdateCallback;
import com.velvito.android.weather.bean.Weather;
import com.velvito.android.weather.bean.WeatherCity;

import java.util.List;

public interface WeatherManager {
	public Weather getWeather(long cityId) throws RemoteException;

	public void addWeatherUpdateCallback(IWeatherUpdateCallback callback) throws RemoteException;

	public List<WeatherCity> searchCities(String key) throws RemoteException;

	public WeatherCity getCityById(long id) throws RemoteException;

	public void refreshWeather(long cityId) throws RemoteException;
}

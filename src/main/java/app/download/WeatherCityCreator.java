/*
 * Parcelable creator that rebuilds WeatherCity objects from a parcel through their two-argument
 * constructor, passing null as the second argument, with typed helpers that spare callers a cast.
 */
package app.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvito.android.weather.bean.WeatherCity;

public final class WeatherCityCreator implements Parcelable.Creator
{
	@Override
	public Object createFromParcel(Parcel parcel) {
		return createWeatherCity(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newWeatherCityArray(size);
	}

	public WeatherCity createWeatherCity(Parcel parcel) {
		return new WeatherCity(parcel, null);
	}

	public WeatherCity[] newWeatherCityArray(int size) {
		return new WeatherCity[size];
	}
}

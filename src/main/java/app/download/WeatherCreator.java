/*
 * Parcelable creator that rebuilds Weather objects from a parcel through their two-argument
 * constructor with null as the second argument, plus typed helpers.
 */
package app.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvito.android.weather.bean.Weather;

public final class WeatherCreator implements Parcelable.Creator
{
	@Override
	public Object createFromParcel(Parcel parcel) {
		return createWeather(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newWeatherArray(size);
	}

	public Weather createWeather(Parcel parcel) {
		return new Weather(parcel, null);
	}

	public Weather[] newWeatherArray(int size) {
		return new Weather[size];
	}
}

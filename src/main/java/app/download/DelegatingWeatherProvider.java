/*
 * Forwards every provider call to a delegate that can be replaced at runtime, so callers keep one
 * reference while the concrete weather source changes. The delegate is read and written under this
 * object's lock. Each method reads it once into a local and uses only that copy. While no delegate
 * is set, lookups return null, city search returns an empty list, and the other calls do nothing.
 */
package app.download;

import com.velvito.android.weather.bean.Weather;
import com.velvito.android.weather.bean.WeatherCity;

import java.util.ArrayList;
import java.util.List;

public class DelegatingWeatherProvider extends WeatherProviderBase
{
	/**
	 * Null until setDelegate is called; listeners registered or bound earlier stay with whichever
	 * delegate received them.
	 */
	private WeatherProviderBase delegate;

	private synchronized WeatherProviderBase getDelegate() {
		return this.delegate;
	}

	synchronized public void setDelegate(WeatherProviderBase provider) {
		this.delegate = provider;
	}



	@Override
	public Weather getWeather(long cityId) {
		WeatherProviderBase base = getDelegate();
		if (null != base) {
			return base.getWeather(cityId);
		}
		return null;
	}

	@Override
	public List<WeatherCity> searchCities(String query) {
		WeatherProviderBase base = getDelegate();
		if (null != base) {
			return base.searchCities(query);
		}
		return new ArrayList<WeatherCity>();
	}

	@Override
	public WeatherCity getCityById(long cityId) {
		WeatherProviderBase base = getDelegate();
		if (null != base) {
			return base.getCityById(cityId);
		}
		return null;
	}

	@Override
	public void refreshWeather(long cityId) {
		WeatherProviderBase base = getDelegate();
		if (null != base) {
			base.refreshWeather(cityId);
		}
	}

	@Override
	public void register(Object listener) {
		WeatherProviderBase base = getDelegate();
		if (null != base) {
			base.register(listener);
		}
	}

	@Override
	public void unregister(Object listener) {
		WeatherProviderBase base = getDelegate();
		if (null != base) {
			base.unregister(listener);
		}
	}

	@Override
	public void bind(Object listener, Long... cityIds) {
		WeatherProviderBase base = getDelegate();
		if (null != base) {
			base.bind(listener, cityIds);
		}
	}
}

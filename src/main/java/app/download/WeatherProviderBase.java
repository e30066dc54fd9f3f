/*
 * Shared base for weather providers. It offers static lookups from weather codes to phenomena and
 * icon codes, and loads the weather font. Its listener helpers route to bind and unregister.
 * Subclasses supply the four data methods. The IWeatherUpdateCallback form of
 * addWeatherUpdateCallback throws.
 */
package app.download;

import android.graphics.Typeface;
import android.util.SparseArray;

import com.velvito.android.weather.IWeatherUpdateCallback;
import com.velvito.android.weather.bean.Phenomenon;
import com.velvito.android.weather.bean.Weather;
import com.velvito.android.weather.bean.WeatherCity;

import java.util.List;

public abstract class WeatherProviderBase
		implements WeatherManager, KeyedBinder<Long, Object> {
	private final static String[] iconCodes = new String[] { "5", "6", "4",
			"3", "2" };
	private final static SparseArray<Phenomenon> phenomena = new PhenomenonTable();

	public static Phenomenon getPhenomenon(int id) {
		Phenomenon phenomenon = phenomena.get(id);
		// An unknown code falls back to code 0's entry.
		if (phenomenon == null)
			phenomenon = phenomena.get(0);
		return phenomenon;
	}

	@Override
	public void addWeatherUpdateCallback(IWeatherUpdateCallback callback) {
		throw new RuntimeException("addWeatherUpdateCallback Not Support");
	}

	public static String getIconCode(int id) {
		// An index outside 0 to 4 is treated as 1, giving "6"; index 4 gives "2". The indexes are
		// the icon groups in PhenomenonTable.
		if (id < 0 || id >= iconCodes.length)
			id = 1;
		return iconCodes[id];
	}

	public static Typeface getTypeface(FontManager fontManager) {
		// Loads weather2.ttf from the fonts folder through the given FontManager.
		return fontManager.loadTypeface("fonts", "weather2.ttf");
	}

	/**
	 * The listener gets the "weather_update_success" events of this city.
	 */
	public void addWeatherUpdateCallback(Object listener, long cityId) {
		// Binds the listener to a single city id.
		bind(listener, cityId);
	}

	public void requestWeather(Object listener, Long... cityIds) {
		bind(listener, cityIds);
	}

	public void removeWeatherUpdateCallback(Object listener) {
		unregister(listener);
	}

	@Override
	public abstract Weather getWeather(long cityId);

	@Override
	public abstract List<WeatherCity> searchCities(String key);

	@Override
	public abstract WeatherCity getCityById(long id);

	@Override
	public abstract void refreshWeather(long cityId);
}

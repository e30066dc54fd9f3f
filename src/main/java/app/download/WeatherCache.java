/*
 * Process-wide singleton that keeps weather data in a preferences store under the
 * "com.velvito.android.weather" namespace. It also holds the current weather provider.
 * initPreferences and registerCallback set the delegates behind the store and behind getManager.
 * Each city's weather is kept as JSON under "cached_weather@" plus its id, and a separate
 * timestamp per city decides when it has expired.
 */
package app.download;

import com.velvito.android.bean.Bean;
import com.velvito.android.weather.bean.Weather;

public class WeatherCache {
	private final Preferences store = new DelegatingPreferences();
	private final DelegatingWeatherProvider registry = new DelegatingWeatherProvider();
	private static WeatherCache instance;

	private WeatherCache() {
	}

	/**
	 * Synchronized lazy creation, so every caller gets the same instance.
	 */
	public static synchronized WeatherCache getInstance() {
		if (instance == null) {
			instance = new WeatherCache();
		}

		return instance;
	}

	public void initPreferences(NamespacedPreferences prefs) {
		((DelegatingPreferences) store)
				.setDelegate(new PrefsWrapper("com.velvito.android.weather", prefs));
	}

	public void registerCallback(WeatherProviderBase weatherManagerImpl) {
		registry.setDelegate(weatherManagerImpl);
	}

	public String getExpiration() {
		return store.getString("expiration", "");
	}

	public void setExpiration(String expiration) {
		store.putString("expiration", expiration);
	}

	public String getUpload() {
		return store.getString("upload", "");
	}

	public void setUpload(String upload) {
		store.putString("upload", upload);
	}

	public WeatherProviderBase getManager() {
		return registry;
	}

	public Weather getCachedWeather(long cityId) {
		String weatherKey = "cached_weather@" + cityId;
		String jsonString = store.getString(weatherKey, null);
		if (jsonString == null) {
			store.containsKey(weatherKey);
		}
		return Bean.fromJSON(jsonString, Weather.class);
	}

	/**
	 * 把天气缓存到本地
	 * 
	 * @param w
	 *            天气
	 * @return 是否保存成功
	 */
	public boolean cacheWeather(Weather w) {
		// Returns false when the weather or its city is missing; otherwise it returns the result
		// of putString.
		return w != null && w.city != null ? store.putString("cached_weather@" + w.city.getId(), w.toJSONString()) : false;
	}

	/**
	 * 判断缓存是否过期
	 */
	public boolean isCacheExpired(long cityId) {
		String updateTimeKey = "cached_weather_update_time@" + cityId;
		// 本地更新时间
		long oldTime = this.store.getLong(updateTimeKey, -1);
		// 当前时间
		long currentTime = System.currentTimeMillis();
		// The cache counts as expired when the stored time is more than 10 minutes from now in
		// either direction. A missing time (-1) therefore counts as expired. Each expired check
		// stores the current time, so a repeat within 10 minutes returns false. Example: stored 0,
		// now 700000 ms gives 700000 > 600000, so true.
		boolean gt10min = Math.abs(oldTime - currentTime) > 10 * 60 * 1000;// 10分钟
		if (gt10min) {
			this.store.putLong(updateTimeKey, currentTime);
		}
		return gt10min;
	}

}

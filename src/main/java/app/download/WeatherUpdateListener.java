/*
 * In-process receiver of new Weather and of progress counts.
 */
package app.download;

import com.velvito.android.weather.bean.Weather;

public interface WeatherUpdateListener {
	void onWeatherUpdated(Weather weather);
	void onProgress(int progress, int max);
}

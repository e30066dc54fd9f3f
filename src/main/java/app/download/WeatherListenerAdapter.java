/*
 * Turns weather update callbacks into WeakEventBus events. A success goes out through dispatchTo
 * under the updated city's id, carrying the Weather as "w". A failure is dispatched without a key,
 * carrying its two ints as "wt" and "r".
 */
package app.download;

import com.velvito.android.weather.bean.Weather;

public class WeatherListenerAdapter implements WeatherUpdateListener, KeyedBinder<Long, Object>
{
	private final WeakEventBus<Long> topics =  new WeakEventBus<Long>();

	@Override
	public void onWeatherUpdated(Weather weather) {
		// Updates without a city are dropped, since there is no id to address them to.
		if (null == weather || null == weather.city) {
			return;
		}
		topics.dispatchTo(weather.city.getId(), "weather_update_success", "w", weather);
	}

	@Override
	public void onProgress(int weatherTaskType, int reason) {
		topics.dispatch("weather_update_fail",
			"wt", weatherTaskType,
			"r", reason);
	}

	@Override
	public void bind(Object listener, Long... bindKeys) {
		topics.bind(listener, bindKeys);
	}

	@Override
	public void register(Object target) {
		topics.register(target);
	}

	@Override
	public void unregister(Object target) {
		topics.unregister(target);
	}
}

/*
 * Fetches one city's live data and posts the outcome to the given handler, either a Weather on
 * success or a failure message. Every failure carries arg1 1. Its arg2 is 1 when there is no
 * network, 2 when no data came back or the fetch threw, and 4 when building the Weather threw.
 */
package app.download;

import android.app.Application;
import android.os.Handler;

import com.velvito.android.weather.bean.LiveInfo;
import com.velvito.android.weather.bean.Weather;
import com.velvito.android.weather.bean.WeatherCity;

public class WeatherUpdateTask extends Task
{
	private final WeatherCity city;
	private final Handler handler;
	private final Application application;

	public WeatherUpdateTask(Application application,
							 WeatherCity city,
							 Handler handler) {
		// city must be non-null, since its id forms the task name.
		super("WeatherUpdateTask#" + city.getId());
		this.handler = handler;
		this.application = application;
		this.city = city;
	}

	@Override
	public void run() {

		// no network available
		if (!NetworkUtils.isNetworkAvailable(application)) {
			handler.obtainMessage(2146435108, 1, 1).sendToTarget();
			return;
		}



		LiveInfo liveInfo;
		try {
			liveInfo = WeatherHttp.getLiveInfo(city.getId());
		} catch (Exception e) {
			liveInfo = null;
			IconLog.error("test_weather_update", e);
		}

		if (null != liveInfo) {
			try {
				// calculate the weather
				Weather weatherData = new Weather();
				weatherData.city = city;

				// pickValue returns an empty string rather than null when nothing usable is found,
				// so temp can end up empty.
				String temperature = WeatherHttp.pickValue(liveInfo.getIndex1(), 24);
				if (null != temperature) {
					weatherData.temp = temperature;
				}

				String phenomenonCode = WeatherHttp.pickValue(liveInfo.getIndex5(), 24);
				if (null != phenomenonCode) {
					try {
						// An empty or non-numeric code makes Integer.valueOf throw; the phenomenon
						// is then left unset and success is still posted.
						weatherData.phenomenon = WeatherProviderBase.getPhenomenon(Integer.valueOf(phenomenonCode));
					} catch (Exception ign) {}
				}

				handler.obtainMessage(2146435105, weatherData).sendToTarget();

			} catch (Exception e) {
				// building the weather data failed
				handler.obtainMessage(2146435108, 1, 4).sendToTarget();
			}
		} else {
			// no response from the weather service
			handler.obtainMessage(2146435108, 1, 2).sendToTarget();
		}
	}
}

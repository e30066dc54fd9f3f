package app.download;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvito.android.weather.bean.Weather;

@SuppressLint("HandlerLeak")
class WeatherResultHandler extends Handler
{
	final WeatherManagerImpl manager;

	WeatherResultHandler(WeatherManagerImpl manager) {
		super(Looper.getMainLooper());
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

			// background worker complete and return success
			case 2146435105: {
				Weather weather = (Weather) msg.obj;
				// 1. cache weather data
				manager.cacheWeather(weather);
				// 2. call update listener to update the data
				if (null != manager.updateListener) {
					manager.updateListener.onWeatherUpdated(weather);
				}
				break;
			}
			// background worker fail
			case 2146435108: {
				if (null != manager.updateListener) {
					manager.updateListener.onProgress(msg.arg1, msg.arg2);
				}
				break;
			}
		}
	}
}

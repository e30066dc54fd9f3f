/*
 * Keeps the service's callback list on one looper thread. It sends a Weather or a failure pair to
 * each registered callback, adds new callbacks after linking their binder's death to the service,
 * and prunes callbacks whose binder is null or no longer answers a ping.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvito.android.weather.IWeatherUpdateCallback;
import com.velvito.android.weather.WeatherManagerService;
import com.velvito.android.weather.bean.Weather;

public class WeatherCallbackHandler extends Handler
{
	final WeatherManagerService service;

	public WeatherCallbackHandler(WeatherManagerService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 2146435121: {
				Weather weather = (Weather) msg.obj;
				for (IWeatherUpdateCallback callback : WeatherManagerService.getCallbacks(service)) {
					if (null != callback) {
						// Each call is guarded on its own, so one throwing or dead callback does
						// not stop delivery to the rest.
						try {
							callback.onWeatherUpdated(weather);
						} catch (Exception ignored) {}
					}
				}
				break;
			}
			case 2146435123: {
				for (IWeatherUpdateCallback callback : WeatherManagerService.getCallbacks(service)) {
					if (null != callback) {
						try {
							callback.onUpdateFailed(msg.arg1, msg.arg2);
						} catch (Exception ignored){}
					}
				}
				break;
			}
			case 2146435127: {
				IWeatherUpdateCallback icallback = (IWeatherUpdateCallback) msg.obj;
				try {
					// If linking fails, or msg.obj is null, the exception is swallowed and the
					// entry is still added; a later pruning pass removes it.
					icallback.asBinder().linkToDeath(service, 0);
				} catch (Exception ignored) {}
				WeatherManagerService.getCallbacks(service).add(icallback);
				break;
			}
			case 2146435107: {
				// drop callbacks whose binder is missing or dead
				for (int i=WeatherManagerService.getCallbacks(service).size()-1; i>=0; i--) {
					// Counting down from the last index keeps a removal from shifting entries that
					// are still to be checked.
					IWeatherUpdateCallback callback = WeatherManagerService.getCallbacks(service).get(i);
					if (null == callback || null == callback.asBinder()) {
						WeatherManagerService.getCallbacks(service).remove(callback);
					} else {
						try {
							if (!callback.asBinder().pingBinder()) {
								callback.asBinder().unlinkToDeath(service, 0);
								WeatherManagerService.getCallbacks(service).remove(callback);
							}
						} catch (Exception ign) {}
					}
				}
				break;
			}
		}
	}
}

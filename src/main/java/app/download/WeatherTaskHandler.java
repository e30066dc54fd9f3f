/*
 * Runs one WeatherUpdateTask per message directly on this handler's looper thread. msg.obj must be
 * a WeatherCity, msg.what is ignored, and results are posted to manager.uiHandler.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvito.android.weather.bean.WeatherCity;

class WeatherTaskHandler extends Handler
{
	final WeatherManagerImpl manager;

	WeatherTaskHandler(WeatherManagerImpl manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		WeatherUpdateTask update = new WeatherUpdateTask(manager.application, (WeatherCity) msg.obj, manager.uiHandler);
		update.run();
	}
}

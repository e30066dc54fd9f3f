/*
 * Main-looper handler that turns WeatherCallback messages into eventBus calls, carrying either a
 * Weather object or a location id with an error code.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvito.android.weather.bean.Weather;

class WeatherHandler extends Handler {

    final WeatherClient owner;

    WeatherHandler(WeatherClient owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2146435105:
                owner.eventBus.onWeatherUpdated((Weather) msg.obj);
                break;
            case 2146435108:
                // Failures arrive through onProgress, with the location id as the first argument
                // and the error code as the second.
                owner.eventBus.onProgress(msg.arg1, msg.arg2);
                break;

            default:
                break;
        }
    }

}

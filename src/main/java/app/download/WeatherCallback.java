/*
 * Binder callback that receives weather events and posts them as messages to the owning
 * WeatherClient's main-looper handler. The what codes it sends match the cases in WeatherHandler's
 * switch, so listeners run on the main thread.
 */
package app.download;

import com.velvito.android.weather.IWeatherUpdateCallback;
import com.velvito.android.weather.bean.Weather;

class WeatherCallback extends IWeatherUpdateCallback.Stub {

    final WeatherClient owner;

    WeatherCallback(WeatherClient owner) {
        this.owner = owner;
    }

    @Override
    public void onWeatherUpdated(Weather dst) {
        owner.uiHandler.obtainMessage(2146435105, dst)
                .sendToTarget();
    }

    @Override
    public void onUpdateFailed(int locationId, int errorCode) {
        owner.uiHandler.obtainMessage(
                2146435108, locationId, errorCode)
                .sendToTarget();
    }

}

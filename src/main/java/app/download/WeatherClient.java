/*
 * Client for a weather manager reached through a binder. attachBinder wraps the token and
 * registers a WeatherCallback before storing the manager, so isAlive becomes true only after
 * registration succeeds. Queries return null, and refreshWeather does nothing, while no manager is
 * set or when the remote call throws. Updates from the callback pass through a main-looper handler
 * to the eventBus, where listeners are registered and bound to location ids.
 */
package app.download;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.velvito.android.weather.IIWeatherManager;
import com.velvito.android.weather.bean.Weather;
import com.velvito.android.weather.bean.WeatherCity;

import java.util.List;

public class WeatherClient extends WeatherProviderBase implements BinderHolder {

    WeatherListenerAdapter eventBus = new WeatherListenerAdapter();
    private IIWeatherManager manager;
    @SuppressLint("HandlerLeak")
    final Handler uiHandler = new WeatherHandler(this, Looper.getMainLooper());

    @Override
    public void attachBinder(IBinder token) {
        // If registration throws, manager keeps its previous value and the exception is dropped.
        try {
            IIWeatherManager output = IIWeatherManager.Stub.asInterface(token);
            output.addWeatherUpdateCallback(new WeatherCallback(this));
            manager = output;
        } catch (Exception e) {
        }
    }

    /**
     * Clears the manager, so isAlive becomes false and queries return null.
     */
    @Override
    public void onDetach() {
        manager = null;
    }

    @Override
    public String getIdentifier() {
        return "weather_manager_service";
    }

    @Override
    public boolean isAlive() {
        return manager != null;
    }

    @Override
    public Weather getWeather(long locationId) {
        try {
            return null != manager ? manager.getWeather(locationId) : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<WeatherCity> searchCities(String nameOrCode) {
        try {
            return null != manager ? manager.searchCities(nameOrCode) : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public WeatherCity getCityById(long locationId) {
        try {
            return null != manager ? manager.getCityById(locationId) : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void refreshWeather(long locationId) {
        try {
            if (null != manager) {
                manager.refreshWeather(locationId);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void register(Object l) {
        eventBus.register(l);
    }

    @Override
    public void unregister(Object l) {
        eventBus.unregister(l);
    }

    @Override
    public void bind(Object l, Long... locations) {
        eventBus.bind(l, locations);
    }

}

/*
 * Serves the weather manager binder calls by passing queries straight to the shared
 * WeatherManagerImpl, and turns update events, callback registrations and binder deaths into
 * messages for a handler built on the main looper. detach creates the store and the callback list,
 * and it reads the Service saved by attach, so attach and then detach must run before any query or
 * refresh. getCallbacks gives the handler access to the callback list.
 */
package com.velvito.android.weather;

import android.annotation.SuppressLint;
import android.app.Service;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.velvito.android.service.ServiceManager;
import com.velvito.android.weather.bean.Weather;
import com.velvito.android.weather.bean.WeatherCity;

import app.download.WeatherUpdateListener;
import app.download.WeatherManagerImpl;
import app.download.WeatherCallbackHandler;
import app.download.ServiceHost;

import java.util.ArrayList;
import java.util.List;

public class WeatherManagerService extends IIWeatherManager.Stub 
	implements IBinder.DeathRecipient,WeatherUpdateListener,ServiceHost{
	
	private Service service;
	private WeatherManagerImpl weatherStore;
	private List<IWeatherUpdateCallback> callbacks;
	
	/**
	 * Returns the list itself, so changes made through it are seen by this service.
	 */
	public static List<IWeatherUpdateCallback> getCallbacks(WeatherManagerService weatherService){
		return weatherService.callbacks;
	}

	@Override
	public Weather getWeather(long cityId) {
		// A refresh is started first, and whatever the store holds at return is given back.
		refreshWeather(cityId);
		return this.weatherStore.getWeather(cityId);
	
	}
	
	@SuppressLint("HandlerLeak")
	private final Handler handler = new WeatherCallbackHandler(this,
			Looper.getMainLooper());

	@Override
	public void onWeatherUpdated(Weather weather) {
		 // Posting to the handler moves listener handling off the calling thread onto the main
		 // looper.
		 handler.obtainMessage(2146435121,
		 weather).sendToTarget();
	}

	@Override
	public void onProgress(int current, int total) {
		 handler.obtainMessage(2146435123, 
				 current,total).sendToTarget();
	}

	@Override
	public List<WeatherCity> searchCities(String query) {
		return this.weatherStore.searchCities(query);
	}

	@Override
	public WeatherCity getCityById(long cityId) {
		return this.weatherStore.getCityById(cityId);
	}

	@Override
	public void addWeatherUpdateCallback(IWeatherUpdateCallback callback) {
		// Registration is posted rather than done here, so the callback is added later on the main
		// looper.
		handler.obtainMessage(2146435127,
				 callback).sendToTarget();
	}

	@Override
	public void binderDied() {
		 handler.obtainMessage(2146435107).sendToTarget();
	}

	@Override
	public void refreshWeather(long cityId) {
		this.weatherStore.refreshWeather(cityId);
	}

	@Override
	public void attach(Service service, ServiceManager serviceManager) {
		this.service=service;
	}

	@Override
	public void detach() {
		WeatherManagerImpl weatherStoreImpl=WeatherManagerImpl.getInstance(service.getApplication());
		// Registering this object as the store's listener is what routes onWeatherUpdated and
		// onProgress to the handler.
		weatherStoreImpl.setUpdateListener(this);
		this.weatherStore=weatherStoreImpl;
		this.callbacks=new ArrayList<IWeatherUpdateCallback>();
	}

	@Override
	public void release() {
		
	}
}

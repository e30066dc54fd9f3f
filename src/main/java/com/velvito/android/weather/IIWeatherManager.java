package com.velvito.android.weather;

import android.os.IInterface;

import app.download.WeatherManager;

/**
 * Binder interface for the weather manager; its methods come from WeatherManager.
 */
public interface IIWeatherManager extends IInterface,WeatherManager{
	
}

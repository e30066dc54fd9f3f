package com.velvito.android.weather;

import android.os.IInterface;

import app.download.WeatherUpdateListener2;

/**
 * Binder interface for weather update callbacks; its methods come from WeatherUpdateListener2.
 */
public interface IWeatherUpdateCallback extends IInterface, WeatherUpdateListener2 {
	
}

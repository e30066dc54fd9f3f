/*
 * Local weather service. It reads cached weather, looks up and searches cities in CityDatabase,
 * and queues refreshes on its own worker thread. getInstance builds the singleton and starts the
 * worker before returning, so refreshWeather always has updateHandler. A refresh message carries a
 * WeatherCity to WeatherTaskHandler on that thread. uiHandler, updateListener and cacheWeather are
 * package-visible for those handlers. Listener binding goes to a WeatherListenerAdapter.
 */
package app.download;

import android.annotation.SuppressLint;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.velvito.android.weather.bean.Weather;
import com.velvito.android.weather.bean.WeatherCity;

import java.util.ArrayList;
import java.util.List;

public class WeatherManagerImpl extends WeatherProviderBase {
	private static WeatherManagerImpl instance = null;
	/**
	 * Started once in startWorker; its looper runs updateHandler.
	 */
	private final HandlerThread workerThread = new HandlerThread("Thread@WeatherUpdate");
	private WeatherTaskHandler updateHandler;
	private final WeatherCache cache;
	private final CityDatabase cityDatabase;
	final Application application;
	@SuppressLint("HandlerLeak")
	final Handler uiHandler = new WeatherResultHandler(this);
	/**
	 * In-process listeners bound by city; they get the updates unless setUpdateListener replaces
	 * them.
	 */
	private final WeatherListenerAdapter listeners = new WeatherListenerAdapter();
	/**
	 * Starts as the adapter of bound listeners; setUpdateListener replaces it.
	 */
	WeatherUpdateListener updateListener = listeners;

	private WeatherManagerImpl(Application application) {
		this.application = application;
		this.cache = WeatherCache.getInstance();
		this.cityDatabase = new CityDatabase(application);
	}

	public synchronized static WeatherManagerImpl getInstance(Application application) {
		if (instance == null) {
			instance = new WeatherManagerImpl(application);
			// The worker starts inside the synchronized block, so no caller gets an instance
			// without a handler.
			instance.startWorker();
		}
		return instance;
	}

	private void startWorker() {
		workerThread.start();
		this.updateHandler = new WeatherTaskHandler(this, workerThread.getLooper());
	}

	void cacheWeather(Weather weather) {
		cache.cacheWeather(weather);
	}

	@Override
	public Weather getWeather(long cityId) {
		// Cached weather is returned even when expired, while a refresh is queued. A cache miss
		// returns null and queues a refresh.
		Weather weather = this.cache.getCachedWeather(cityId);
		if (weather != null) {
			if (this.cache.isCacheExpired(cityId))
				refreshWeather(cityId);// 加入队列
			weather = (Weather) weather.clone();
		} else {
			// 加入队列
			refreshWeather(cityId);
		}
		return weather;
	}

	public void setUpdateListener(WeatherUpdateListener listener) {
		this.updateListener = listener;
	}

	@Override
	public WeatherCity getCityById(long id) {
		// Returns null when the city database cannot be copied or opened.
		SQLiteDatabase cityDB = this.cityDatabase.getDatabase();
		if (cityDB == null)
			return null;
		Cursor cursor = null;
		try {
			cursor = cityDB.rawQuery("select `id`, `name`, `pname`, `ppname` from `cities` where `id`= " + id, null);
		} catch (Exception e) {
		}
		if (cursor != null) {
			try {
				// Only the first matching row is used; no row gives null.
				if (cursor.moveToFirst()) {
					return new WeatherCity(cursor);
				}
			} catch (Exception e) {
				return null;
			} finally {
				CloseUtils.close(cursor);
			}
		}
		return null;
	}

	@Override
	public List<WeatherCity> searchCities(String name) {
		SQLiteDatabase cityDB = this.cityDatabase.getDatabase();
		List<WeatherCity> wcs = new ArrayList<WeatherCity>();
		if (cityDB == null)
			return wcs;
		Cursor cursor = null;
		try {
			String sql = "select `id`, `name`, `pname`, `ppname` "
					+ "from `cities` where `name` = ? or `pname` = ? or `ppname`= ?";
			// The one name is bound three times, so a row matches when its name, pname or ppname
			// equals it exactly.
			cursor = cityDB.rawQuery(sql, new String[] { name, name, name });
		} catch (Exception e) {
		}
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					try {
						// A row that fails to become a WeatherCity is skipped, and the rest are
						// kept.
						wcs.add(new WeatherCity(cursor, name));
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
			} finally {
				CloseUtils.close(cursor);
			}
		}
		int wcsSize = wcs.size();
		if (wcsSize > 1) {
			// 找出最靠前的一个显示名与名称相同的城市，移到首位
			WeatherCity preferredCity = null;
			// The loop walks backward, so the last match assigned is the one with the lowest
			// index. With matches at 1 and 3, it picks 3, then 1, and index 1 moves to the front.
			// Null items are removed along the way.
			for (int i = wcsSize - 1; i >= 0; --i) {
				WeatherCity item = wcs.get(i);
				if (item == null) {
					wcs.remove(item);
					continue;
				}
				if (item.hasDisplayNameSameAsName()) {
					preferredCity = item;
				}
			}
			if (preferredCity != null && wcs.indexOf(preferredCity) != 0) {
				wcs.remove(preferredCity);
				wcs.add(0, preferredCity);
			}
		}
		return wcs;
	}

	@Override
	public void refreshWeather(long cityId) {
		WeatherCity city = getCityById(cityId);
		// Ids unknown to the city database are dropped without queuing a message.
		if (city != null) {
			Message msg = updateHandler.obtainMessage();
			msg.obj = city;
			msg.sendToTarget();
		}
	}

	@Override
	public void bind(Object listener, Long... cityIds) {
		listeners.bind(listener, cityIds);
	}

	@Override
	public void register(Object listener) {
		listeners.register(listener);
	}

	@Override
	public void unregister(Object listener) {
		listeners.unregister(listener);
	}

	public void onDataChanged(Object key, Long... indexes) {
	}

	public void onDataAdded(Object newValue) {
	}

	public void onDataRemoved(Object old) {
	}
}

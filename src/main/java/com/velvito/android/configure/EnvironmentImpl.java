package com.velvito.android.configure;

import android.app.Service;
import android.os.RemoteException;

import com.velvito.android.service.ServiceManager;

import app.download.ServiceHost;
import app.download.ThemeStorage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The environment values of the service part: typed values by int key, shared by the processes
 * that reach the hub. 1879244820 is the app's folder on the storage. A set tells every registered
 * listener (one per package) that the environment changed.
 */
public class EnvironmentImpl extends IEnvironment$Stub implements ServiceHost {
	private Service service;

	private final Map<Integer, Object> values = new ConcurrentHashMap<Integer, Object>();

	private final Map<String, IEnvironmentListener> listeners = new ConcurrentHashMap<String, IEnvironmentListener>();

	/**
	 * A value of another type than the default's counts as absent.
	 */
	private Object get(int key, Object def) {
		Object value = key == 1879244820 ? ThemeStorage.getThemeFile(service).getAbsolutePath()
				: values.get(key);
		return value != null && (def == null || value.getClass() == def.getClass()) ? value : def;
	}

	private void set(int key, Object value) {
		if (value != null) {
			values.put(key, value);
		} else {
			values.remove(key);
		}
		for (Map.Entry<String, IEnvironmentListener> e : listeners.entrySet()) {
			try {
				e.getValue().onChanged(true);
			} catch (RemoteException ex) {
				listeners.remove(e.getKey());
			}
		}
	}

	@Override
	public int getInt(int key, int def) {
		return (Integer) get(key, def);
	}

	@Override
	public void setInt(int key, int value) {
		set(key, value);
	}

	@Override
	public String getString(int key, String def) {
		Object value = get(key, def);
		return value instanceof String ? (String) value : def;
	}

	@Override
	public void setString(int key, String value) {
		set(key, value);
	}

	@Override
	public boolean getBoolean(int key, boolean def) {
		return (Boolean) get(key, def);
	}

	@Override
	public void setBoolean(int key, boolean value) {
		set(key, value);
	}

	@Override
	public long getLong(int key, long def) {
		return (Long) get(key, def);
	}

	@Override
	public void setLong(int key, long value) {
		set(key, value);
	}

	@Override
	public double getDouble(int key, double def) {
		return (Double) get(key, def);
	}

	@Override
	public void setDouble(int key, double value) {
		set(key, value);
	}

	@Override
	public float getFloat(int key, float def) {
		return (Float) get(key, def);
	}

	@Override
	public void setFloat(int key, float value) {
		set(key, value);
	}

	/**
	 * A later registration of the same package replaces the earlier listener.
	 */
	@Override
	public void registerListener(String pkg, IEnvironmentListener listener) {
		if (pkg != null && listener != null) {
			listeners.put(pkg, listener);
		}
	}

	@Override
	public void attach(Service service, ServiceManager manager) {
		this.service = service;
	}

	@Override
	public void detach() {
	}

	@Override
	public void release() {
		listeners.clear();
	}
}

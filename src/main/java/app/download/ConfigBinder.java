/*
 * Binder-side implementation of IIValues that exposes a grouped key-value store to other
 * processes. Every read and write first calls ensureStoreReady, which fetches the store lazily
 * from ValuesManager using the application captured in attach. While no store is available,
 * getters return the caller's default and writes and queries return false. attach has to run
 * before the first call, and detach runs an OldValuesUpdater migration with the same application.
 */
package app.download;

import android.app.Application;
import android.app.Service;
import android.os.RemoteException;

import com.velvito.android.configure.IIValues;
import com.velvito.android.configure.OldValuesUpdater;
import com.velvito.android.service.ServiceManager;

class ConfigBinder extends IIValues.Stub implements ConfigSource, ServiceHost {
	
	public Application application;
	private ValueStore valueStore;

	@Override
	public boolean putString(String group, String key, String value)
			throws RemoteException {
		// Returns false both when no store could be obtained and when the store's own put returns
		// false. The other put and query methods follow the same pattern.
		return ensureStoreReady() ? valueStore.putString(group, key, value) : false;
	}

	@Override
	public String getString(String group, String key, String defValue)
			throws RemoteException {
		return ensureStoreReady() ? valueStore.getString(group, key, defValue) : defValue;
	}

	@Override
	public boolean putInt(String group, String key, int value)
			throws RemoteException {
		return ensureStoreReady() ? valueStore.putInt(group, key, value) : false;
	}

	@Override
	public int getInt(String group, String key, int defValue)
			throws RemoteException {
		return ensureStoreReady() ? valueStore.getInt(group, key, defValue) : defValue;
	}

	@Override
	public boolean putLong(String group, String key, long value)
			throws RemoteException {
		return ensureStoreReady() ? valueStore.putLong(group, key, value) : false;
	}

	@Override
	public long getLong(String group, String key, long defValue)
			throws RemoteException {
		return ensureStoreReady() ? valueStore.getLong(group, key, defValue) : defValue;
	}

	@Override
	public boolean putFloat(String group, String key, float value)
			throws RemoteException {
		return ensureStoreReady() ? valueStore.putFloat(group, key, value) : false;
	}

	@Override
	public float getFloat(String group, String key, float defValue)
			throws RemoteException {
		return ensureStoreReady() ? valueStore.getFloat(group, key, defValue) : defValue;
	}

	@Override
	public boolean putBoolean(String group, String key, boolean value)
			throws RemoteException {
		return ensureStoreReady() ? valueStore.putBoolean(group, key, value) : false;
	}

	@Override
	public boolean getBoolean(String group, String key, boolean defValue)
			throws RemoteException {
		return ensureStoreReady() ? valueStore.getBoolean(group, key, defValue) : defValue;
	}
	
	/**
	 * Resolves the store on first use and caches it. If ValuesManager returns null, the lookup is
	 * repeated on the next call, so a store that becomes available later is still picked up.
	 */
	public boolean ensureStoreReady() {
		if(null == valueStore) {
			valueStore = ValuesManager.getInstance(application);
		}
		return null != valueStore;
	}

	@Override
	public boolean containsKey(String group, String key) throws RemoteException {
		return ensureStoreReady() ? valueStore.containsKey(group, key) : false;
	}

	@Override
	public boolean removeKey(String group, String key) throws RemoteException {
		return ensureStoreReady() ? valueStore.removeKey(group, key) : false;
	}

	@Override
	public boolean removeValue(String group) throws RemoteException {
		return ensureStoreReady() ? valueStore.removeValue(group) : false;
	}

	@Override
	public boolean containsGroup(String group) throws RemoteException {
		return ensureStoreReady() ? valueStore.containsGroup(group) : false;
	}

	/**
	 * Holds no resources of its own, and the cached store reference is left in place.
	 */
	@Override
	public void release() {
	}

	@Override
	public void attach(Service service, ServiceManager manager) {
		application = service.getApplication();
	}

	@Override
	public void detach() {
		new OldValuesUpdater().migrate(application);
	}

	/**
	 * Returns null while no store is ready. Otherwise the store is treated as a ValuesManager in
	 * order to reach its NamespacedPreferences.
	 */
	@Override
	public NamespacedPreferences getConfig() {
		return ensureStoreReady() ? ((ValuesManager) valueStore).getConfig() : null;
	}
}

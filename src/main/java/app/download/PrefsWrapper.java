package app.download;

/**
 * The namespace of a grouped store seen as one Preferences: every call goes to the store with the
 * namespace as its group.
 */
public class PrefsWrapper implements Preferences {

    private final String namespace;
    private final NamespacedPreferences store;

    public PrefsWrapper(String namespace, NamespacedPreferences store) {
        this.namespace = namespace;
        this.store = store;
    }

    public String getNamespace() {
        return namespace;
    }

    @Override
    public String getString(String key, String defValue) {
        return store.getString(namespace, key, defValue);
    }

    @Override
    public boolean putString(String key, String value) {
        return store.putString(namespace, key, value);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return store.getBoolean(namespace, key, defValue);
    }

    @Override
    public boolean putBoolean(String key, boolean value) {
        return store.putBoolean(namespace, key, value);
    }

    @Override
    public int getInt(String key, int defValue) {
        return store.getInt(namespace, key, defValue);
    }

    @Override
    public boolean putInt(String key, int value) {
        return store.putInt(namespace, key, value);
    }

    @Override
    public long getLong(String key, long defValue) {
        return store.getLong(namespace, key, defValue);
    }

    @Override
    public boolean putLong(String key, long value) {
        return store.putLong(namespace, key, value);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return store.getFloat(namespace, key, defValue);
    }

    @Override
    public boolean putFloat(String key, float value) {
        return store.putFloat(namespace, key, value);
    }

    @Override
    public boolean containsKey(String key) {
        return store.containsKey(namespace, key);
    }

    @Override
    public boolean removeKey(String key) {
        return store.removeKey(namespace, key);
    }

    @Override
    public void remove(String key) {
        store.removeKey(namespace, key);
    }

    @Override
    public boolean isEmpty() {
        return !store.containsGroup(namespace);
    }
}

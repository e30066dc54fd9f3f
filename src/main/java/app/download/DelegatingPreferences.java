package app.download;

/**
 * Forwards to the Preferences set by setDelegate. Without a delegate, gets return the default and
 * puts store nothing.
 */
public class DelegatingPreferences implements Preferences {

    private volatile Preferences delegate;

    public DelegatingPreferences() {
    }

    public void setDelegate(Preferences delegate) {
        this.delegate = delegate;
    }

    public Preferences getDelegate() {
        return delegate;
    }

    @Override
    public String getString(String key, String defValue) {
        Preferences d = delegate;
        return d != null ? d.getString(key, defValue) : defValue;
    }

    @Override
    public boolean putString(String key, String value) {
        Preferences d = delegate;
        return d != null && d.putString(key, value);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        Preferences d = delegate;
        return d != null ? d.getBoolean(key, defValue) : defValue;
    }

    @Override
    public boolean putBoolean(String key, boolean value) {
        Preferences d = delegate;
        return d != null && d.putBoolean(key, value);
    }

    @Override
    public int getInt(String key, int defValue) {
        Preferences d = delegate;
        return d != null ? d.getInt(key, defValue) : defValue;
    }

    @Override
    public boolean putInt(String key, int value) {
        Preferences d = delegate;
        return d != null && d.putInt(key, value);
    }

    @Override
    public long getLong(String key, long defValue) {
        Preferences d = delegate;
        return d != null ? d.getLong(key, defValue) : defValue;
    }

    @Override
    public boolean putLong(String key, long value) {
        Preferences d = delegate;
        return d != null && d.putLong(key, value);
    }

    @Override
    public float getFloat(String key, float defValue) {
        Preferences d = delegate;
        return d != null ? d.getFloat(key, defValue) : defValue;
    }

    @Override
    public boolean putFloat(String key, float value) {
        Preferences d = delegate;
        return d != null && d.putFloat(key, value);
    }

    @Override
    public boolean containsKey(String key) {
        Preferences d = delegate;
        return d != null && d.containsKey(key);
    }

    @Override
    public boolean removeKey(String key) {
        Preferences d = delegate;
        return d != null && d.removeKey(key);
    }

    @Override
    public void remove(String key) {
        Preferences d = delegate;
        if (d != null) {
            d.remove(key);
        }
    }

    @Override
    public boolean isEmpty() {
        Preferences d = delegate;
        return d == null || d.isEmpty();
    }
}

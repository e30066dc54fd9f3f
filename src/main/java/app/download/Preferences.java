package app.download;

/**
 * A key/value store for one namespace. Puts write at once and tell whether they were stored.
 */
public interface Preferences {

    String getString(String key, String defValue);

    boolean putString(String key, String value);

    boolean getBoolean(String key, boolean defValue);

    boolean putBoolean(String key, boolean value);

    int getInt(String key, int defValue);

    boolean putInt(String key, int value);

    long getLong(String key, long defValue);

    boolean putLong(String key, long value);

    float getFloat(String key, float defValue);

    boolean putFloat(String key, float value);

    boolean containsKey(String key);

    boolean removeKey(String key);

    void remove(String key);

    boolean isEmpty();
}

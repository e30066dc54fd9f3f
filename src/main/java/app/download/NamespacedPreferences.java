package app.download;

/**
 * A key/value store whose keys live in named groups; a null group is the main group. Puts write
 * at once and tell whether they were stored.
 */
public interface NamespacedPreferences {

    String getString(String group, String key, String defValue);

    boolean putString(String group, String key, String value);

    int getInt(String group, String key, int defValue);

    boolean putInt(String group, String key, int value);

    long getLong(String group, String key, long defValue);

    boolean putLong(String group, String key, long value);

    float getFloat(String group, String key, float defValue);

    boolean putFloat(String group, String key, float value);

    boolean getBoolean(String group, String key, boolean defValue);

    boolean putBoolean(String group, String key, boolean value);

    boolean containsKey(String group, String key);

    boolean removeKey(String group, String key);

    /**
     * Removes every value of the group.
     */
    boolean removeValue(String group);

    boolean containsGroup(String group);
}

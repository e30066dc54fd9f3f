package app.download;

/**
 * Integer flags kept under integer keys in the values store.
 */
public class FlagStore {

    private final Preferences prefs;

    public FlagStore(NamespacedPreferences values) {
        this.prefs = new PrefsWrapper("flag_store", values);
    }

    /**
     * 0 when the flag was never set.
     */
    public int getFlag(int key) {
        return prefs.getInt(String.valueOf(key), 0);
    }

    public void setFlag(int key, int value) {
        prefs.putInt(String.valueOf(key), value);
    }

    public void clearFlag(int key) {
        prefs.removeKey(String.valueOf(key));
    }
}

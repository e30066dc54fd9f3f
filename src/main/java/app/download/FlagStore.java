package app.download;

/**
 * Integer flags kept under integer keys in the values store, next to DiskConfig's values. Flag
 * 4096 is DiskConfig's choose_image_type: what the picked picture is for (4099, 4100, 4102, 4103).
 */
public class FlagStore {

    private final Preferences prefs;

    public FlagStore(NamespacedPreferences values) {
        this.prefs = new PrefsWrapper("disk_env_config", values);
    }

    /**
     * 0 when the flag was never set.
     */
    public int getFlag(int key) {
        return prefs.getInt(keyName(key), 0);
    }

    public void setFlag(int key, int value) {
        prefs.putInt(keyName(key), value);
    }

    public void clearFlag(int key) {
        prefs.removeKey(keyName(key));
    }

    private static String keyName(int key) {
        return key == 4096 ? "choose_image_type" : String.valueOf(key);
    }
}

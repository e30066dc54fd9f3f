package app.download;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of one plugin config read by XmlConfigParser, written into the config's preference
 * namespace by apply().
 */
public class ConfigResult {

    private final String name;
    private final NamespacedPreferences values;
    private final List<String[]> entries = new ArrayList<String[]>();

    ConfigResult(String name, NamespacedPreferences values) {
        this.name = name;
        this.values = values;
    }

    void add(String type, String key, String value) {
        entries.add(new String[]{type, key, value});
    }

    public void apply() {
        Preferences store = new PrefsWrapper(name, values);
        for (String[] entry : entries) {
            String key = entry[1];
            String value = entry[2];
            switch (entry[0]) {
                case "boolean":
                    store.putBoolean(key, Boolean.parseBoolean(value));
                    break;
                case "int":
                case "integer":
                    store.putInt(key, Integer.parseInt(value));
                    break;
                case "long":
                    store.putLong(key, Long.parseLong(value));
                    break;
                case "float":
                    store.putFloat(key, Float.parseFloat(value));
                    break;
                default:
                    store.putString(key, value);
                    break;
            }
        }
    }
}

package app.download;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The process-local grouped values store: each group is a SharedPreferences file of its own
 * name, and the null group is "main" (where OldValuesUpdater puts the legacy values).
 */
public class ValuesManager implements ValueStore, NamespacedPreferences {

    private static final String MAIN_GROUP = "main";

    private static ValuesManager instance;

    private final Context context;

    private ValuesManager(Context context) {
        this.context = context;
    }

    public static synchronized ValuesManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new ValuesManager(app != null ? app : context);
        }
        return instance;
    }

    public NamespacedPreferences getConfig() {
        return this;
    }

    public NamespacedPreferences getPreferences() {
        return this;
    }

    private SharedPreferences prefs(String group) {
        return context.getSharedPreferences(group == null ? MAIN_GROUP : group, Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String group, String key, String defValue) {
        try {
            return prefs(group).getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    @Override
    public boolean putString(String group, String key, String value) {
        return prefs(group).edit().putString(key, value).commit();
    }

    @Override
    public int getInt(String group, String key, int defValue) {
        try {
            return prefs(group).getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    @Override
    public boolean putInt(String group, String key, int value) {
        return prefs(group).edit().putInt(key, value).commit();
    }

    @Override
    public long getLong(String group, String key, long defValue) {
        try {
            return prefs(group).getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    @Override
    public boolean putLong(String group, String key, long value) {
        return prefs(group).edit().putLong(key, value).commit();
    }

    @Override
    public float getFloat(String group, String key, float defValue) {
        try {
            return prefs(group).getFloat(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    @Override
    public boolean putFloat(String group, String key, float value) {
        return prefs(group).edit().putFloat(key, value).commit();
    }

    @Override
    public boolean getBoolean(String group, String key, boolean defValue) {
        try {
            return prefs(group).getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    @Override
    public boolean putBoolean(String group, String key, boolean value) {
        return prefs(group).edit().putBoolean(key, value).commit();
    }

    @Override
    public boolean containsKey(String group, String key) {
        return prefs(group).contains(key);
    }

    @Override
    public boolean removeKey(String group, String key) {
        SharedPreferences p = prefs(group);
        if (!p.contains(key)) {
            return false;
        }
        return p.edit().remove(key).commit();
    }

    @Override
    public boolean removeValue(String group) {
        return prefs(group).edit().clear().commit();
    }

    @Override
    public boolean containsGroup(String group) {
        Map<String, ?> all = prefs(group).getAll();
        return all != null && !all.isEmpty();
    }
}

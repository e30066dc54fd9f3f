/*
 * Stores typed settings under one fixed namespace through PrefsWrapper, with missing ints reading
 * as 0 and missing booleans as false. A download list is kept as a JSON array string under
 * "app_store_down_list".
 */
package app.download;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.velvito.android.bean.Bean;

public class AppStoreDownloadConfig {

    private final Preferences settings;

    public AppStoreDownloadConfig(NamespacedPreferences configService) {
        settings = new PrefsWrapper("com.velvito.android.theme.DownloadAppsConfig", configService);
    }

    public void putInt(String key, int value) {
        settings.putInt(key, value);
    }

    public int getInt(String key) {
        return settings.getInt(key, 0);
    }

    public boolean getBoolean(String flag) {
        return settings.getBoolean(flag, false);
    }

    public void putBoolean(String key, boolean value) {
        settings.putBoolean(key, value);
    }

    /**
     * Same lookup as getBoolean.
     */
    public boolean isFlagSet(String flag) {
        return settings.getBoolean(flag, false);
    }

    public void removeKey(String key) {
        settings.remove(key);
    }

    public void saveDownloadList(JsonArray array) {
        settings.putString("app_store_down_list", array.toString());
    }

    /**
     * A missing key reads as "[]", giving an empty array. Null comes back only when parsing yields
     * null.
     */
    public JsonArray getDownloadList() {
        JsonElement jsonElement =  Bean.parseJson(settings.getString("app_store_down_list", "[]"));
        if (jsonElement != null) {
            return jsonElement.getAsJsonArray();
        }
        return null;
    }
}

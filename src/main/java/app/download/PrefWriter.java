package app.download;

import android.content.SharedPreferences;

public interface PrefWriter {
    void writeValue(String key, String value, SharedPreferences.Editor editor);
}

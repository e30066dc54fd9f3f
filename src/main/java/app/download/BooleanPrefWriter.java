package app.download;

import android.content.SharedPreferences;

public class BooleanPrefWriter implements PrefWriter {
    private BooleanPrefWriter() {
    }

    public BooleanPrefWriter(WriterKey writerKey) {
        this();
    }

    @Override
    public void writeValue(String key, String value, SharedPreferences.Editor editor) {
        editor.putBoolean(key, Boolean.valueOf(value).booleanValue());
    }
}

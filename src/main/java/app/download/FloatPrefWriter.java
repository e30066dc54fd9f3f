package app.download;

import android.content.SharedPreferences;

public class FloatPrefWriter implements PrefWriter {
    private FloatPrefWriter() {
    }

    public FloatPrefWriter(WriterKey writerKey) {
        this();
    }

    @Override
    public void writeValue(String key, String value, SharedPreferences.Editor editor) {
        editor.putFloat(key, Float.valueOf(value).floatValue());
    }
}

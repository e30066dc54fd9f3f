package app.download;

import android.content.SharedPreferences;

public class IntPrefWriter implements PrefWriter {
    private IntPrefWriter() {
    }

    public IntPrefWriter(WriterKey writerKey) {
        this();
    }

    @Override
    public void writeValue(String key, String value, SharedPreferences.Editor editor) {
        editor.putInt(key, Integer.valueOf(value).intValue());
    }
}

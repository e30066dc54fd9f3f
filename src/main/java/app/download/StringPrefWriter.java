package app.download;

import android.content.SharedPreferences;

public class StringPrefWriter implements PrefWriter {
    private StringPrefWriter() {
    }

    public StringPrefWriter(WriterKey writerKey) {
        this();
    }

    @Override
    public void writeValue(String key, String value, SharedPreferences.Editor editor) {
        editor.putString(key, value);
    }
}

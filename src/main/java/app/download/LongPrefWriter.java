package app.download;

import android.content.SharedPreferences;

public class LongPrefWriter implements PrefWriter {
    private LongPrefWriter() {
    }

    public LongPrefWriter(WriterKey writerKey) {
        this();
    }

    @Override
    public void writeValue(String key, String value, SharedPreferences.Editor editor) {
        editor.putLong(key, Long.valueOf(value).longValue());
    }
}

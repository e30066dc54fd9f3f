/*
 * Holds every part and typed value of one loaded config document and routes reads and writes by
 * resource id to a ConfigPart or ConfigItem. All of them share one Preferences wrapper built from
 * the document name, which is assigned to each entry when it is added. The loader adds entries,
 * then calls resolveSameTo and applyDefaults in that order. apply pushes the defaults into the
 * store, and save writes the current values to an XML file.
 */
package app.download;

import android.util.SparseArray;

import com.velvito.android.bean.Bean;
import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.utils.FileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class ConfigStore {
    private static final String XMLNS_ANDROID = "http://www.config.example/apk/res/android";

    /**
     * Keyed by ConfigPart.resId; put replaces an earlier part that has the same id.
     */
    private SparseArray<ConfigPart> parts = new SparseArray<>();
    /**
     * Keyed by ConfigItem.index, with the same replacement rule on duplicates.
     */
    private SparseArray<ConfigItem> values = new SparseArray<>();

    private Preferences store;
    public long configId;
    public final String name;
    public final int version;

    public ConfigStore(long id, String name, int version, NamespacedPreferences store) {
        this.configId = id;
        this.name = name;
        this.version = version;
        // Every part and item added later receives this wrapper, built from the document name and
        // the given provider.
        this.store = new PrefsWrapper(this.name, store);
    }

    /**
     * SparseArray.get returns null for an id that was never added, so every part accessor below
     * then throws NullPointerException.
     */
    private ConfigPart partAt(int index) {
        return parts.get(index);
    }

    public int getColor(int redId) {
        return partAt(redId).getColor();
    }

    public float getSize(int redId) {
        return partAt(redId).getSize();
    }

    public void setSize(int redId, float value) {
        partAt(redId).setSize(value);
    }

    public String getText(int redId) {
        return partAt(redId).getText();
    }

    public ShadowLayer getShadow(int redId) {
        return partAt(redId).getShadow();
    }

    /**
     * The cast throws ClassCastException when the item holds another type; the primitive getters
     * also throw NullPointerException through unboxing when loadValue returns null.
     */
    public ShadowLayer getShadowValue(int redId) {
        return (ShadowLayer) values.get(redId).loadValue();
    }

    public boolean getBooleanValue(int redId) {
        return (Boolean) values.get(redId).loadValue();
    }

    public String getStringValue(int redId) {
        return (String) values.get(redId).loadValue();
    }

    public int getIntValue(int redId) {
        return (Integer) values.get(redId).loadValue();
    }

    public long getLongValue(int redId) {
        return (Long) values.get(redId).loadValue();
    }

    public <T extends Bean> T getBeanValue(int redId) {
        return (T) values.get(redId).loadValue();
    }

    public void setBooleanValue(int redId, boolean value) {
        values.get(redId).saveValue(value);
    }

    public void setStringValue(int redId, String value) {
        values.get(redId).saveValue(value);
    }

    public void setLongValue(int redId, long value) {
        values.get(redId).saveValue(value);
    }

    public void setIntValue(int redId, int value) {
        values.get(redId).saveValue(value);
    }

    public void setBeanValue(int redId, Bean value) {
        values.get(redId).saveValue(value);
    }

    public boolean isReady() {
        return store.isEmpty();
    }

    /**
     * Defaults are written only when consumeFirstUse reports a first use; because it flips the
     * flag, later calls leave the values already stored untouched.
     */
    void applyDefaults() {
        boolean isFirstUse = consumeFirstUse();
        if (isFirstUse) {
            int N = parts.size();
            for (int it = 0; it < N; it++) {
                parts.valueAt(it).commit();
            }

            N = values.size();
            for (int it = 0; it < N; it++) {
                values.valueAt(it).commitValue();
            }
        }
    }

    /**
     * Writes every part and value of the document into the store.
     */
    public void apply() {
        for (int it = 0, N = parts.size(); it < N; it++) {
            parts.valueAt(it).commit();
        }
        for (int it = 0, N = values.size(); it < N; it++) {
            values.valueAt(it).commitValue();
        }
    }

    private boolean consumeFirstUse() {
        // The flag defaults to true when absent, so a store that has never held the flag counts as
        // first use.
        boolean isFirstUse = store.getBoolean("___is_config_first_use", true);
        if (isFirstUse) {
            store.putBoolean("___is_config_first_use", false);
        }

        return isFirstUse;
    }

    public void save(File path) throws IOException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            XmlSerializer s = XmlResourceHelper.openXmlSerializer(out);
            s.startDocument("utf-8", true);
            s.startTag(null, "config");

            // Parts and then values are written in ascending id order, which is the iteration
            // order of SparseArray.valueAt.
            for (int it = 0, N = parts.size(); it < N; it++) {
                ConfigPart part = parts.valueAt(it);
                part.write(s);
                s.flush();
            }

            for (int it = 0, N = values.size(); it < N; it++) {
                ConfigItem part = values.valueAt(it);
                part.writeXml(s);
                s.flush();
            }

            // 标记为非首次使用
            s.startTag(null, "boolean");
            // Same element shape that ConfigPart.writeTag produces, with the flag value false.
            s.attribute(XMLNS_ANDROID, "key", "___is_config_first_use");
            s.attribute(XMLNS_ANDROID, "value", String.valueOf(false));
            s.endTag(null, "boolean");

            s.endTag(null, "config");
            s.endDocument();
            s.flush();

            // The data is flushed and synced to disk before the stream is closed in the finally
            // block.
            FileUtils.sync(out);
        } finally {
            FileUtils.close((Closeable) out);
        }
    }

    /**
     * 对所有sameto中的列表进行处理
     */
    void resolveSameTo() {
        for (int it = 0, N = parts.size(); it < N; it++) {
            ConfigPart part = parts.valueAt(it);
            List<SameToRef> refs = part.sameTo;
            if (refs != null) {
                for (SameToRef ref: refs) {
                    // A target id with no registered part gives null, and the reference is
                    // skipped.
                    ConfigPart target = partAt(ref.targetId);
                    // 首先判断目标是否已经有了
                    if (target != null && target.isSet(ref.targetKey)) {
                        part.copyFrom(target, ref.targetKey);
                    }
                }

                // The references are cleared and dropped after one pass, so a second call finds
                // nothing left to resolve.
                refs.clear();
            }
            part.sameTo = null;
        }
    }

    /**
     * Null items are ignored; the item receives the shared store before it is registered, and an
     * item with an existing index replaces the earlier one.
     */
    void addValue(ConfigItem item) {
        if (item != null) {
            item.store = store;
            values.put(item.index, item);
        }
    }

    void addPart(ConfigPart part) {
        if (part != null) {
            part.store = store;
            parts.put(part.resId, part);
        }
    }
}

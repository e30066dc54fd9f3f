/*
 * Holds one configurable part's XML defaults for color, size, font, text and a shadow layer, each
 * paired with a preference key, and reads or writes live values through the shared Preferences
 * store. Getters prefer stored values and fall back to the XML default fields. Setters write only
 * when the matching key was declared. The loader fills the fields and ConfigStore assigns store
 * before any getter or setter runs. copyFrom and commit push defaults into the store, and write
 * serializes the current values back to XML.
 */
package app.download;

import android.text.TextUtils;

import com.velvito.android.bean.Bean;
import com.velvito.android.bean.ShadowLayer;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class ConfigPart {
    private static final String XMLNS_ANDROID = "http://www.config.example/apk/res/android";

    final int resId;
    /**
     * Each key field is null when the part declared no item of that name or gave it no key, and
     * the matching setter then stores nothing.
     */
    String colorKey;
    int color;
    String sizeKey;
    float size;
    String fontKey;
    String font;
    String textKey;
    String text;
    String shadowKey;
    ShadowLayer shadow;
    List<SameToRef> sameTo;

    /**
     * Assigned by ConfigStore.addPart; every getter and setter dereferences it, so a part must be
     * added to a store before it is used.
     */
    Preferences store;
    /**
     * Bit set parsed from the font item's types attribute: 1 for asset, 2 for sdcard, 4 for
     * myfontsdk.
     */
    int fontTypes;

    public ConfigPart(int resId) {
        this.resId = resId;
    }

    public int getColor() {
        // A stored non-empty string is parsed as a color, and if parsing throws, the XML default
        // stays the result; with no string, an int stored under the same key is read, with the XML
        // default as fallback.
        String value = store.getString(colorKey, null);
        int color = this.color;
        if (!TextUtils.isEmpty(value)) {
            try {
                color = ColorParser.parse(value);
            } catch (Exception e) {
            }
        } else {
            color = store.getInt(colorKey, this.color);
        }
        return color;
    }

    public void setColor(int value) {
        if (colorKey != null) {
            store.putInt(colorKey, value);
        }
    }

    public float getSize() {
        return store.getFloat(sizeKey, size);
    }

    public void setSize(float value) {
        if (sizeKey != null) {
            store.putFloat(sizeKey, value);
        }
    }

    public String getFont() {
        return store.getString(fontKey, font);
    }

    public void setFont(String value) {
        if (fontKey != null) {
            store.putString(fontKey, value);
        }
    }

    public String getText() {
        return store.getString(textKey, text);
    }

    public void setText(String value) {
        if (textKey != null) {
            store.putString(textKey, value);
        }
    }

    /**
     * Maps the attribute name to its configured key and returns whatever store.removeKey reports
     * for that key; resolveSameTo uses the result to decide whether to copy from a target part.
     */
    public boolean isSet(String name) {
        return store.removeKey(fieldByKey(name));
    }

    /**
     * Unknown names and null give null, and so does a known name whose item was declared without a
     * key.
     */
    public String fieldByKey(String name) {
        String field = null;
        if (name != null) {
            switch (name) {
                case "color":
                    field = colorKey;
                    break;
                case "size":
                    field = sizeKey;
                    break;
                case "font":
                    field = fontKey;
                    break;
                case "text":
                    field = textKey;
                    break;
                case "fluorescence":
                    field = shadowKey;
                    break;
            }
        }
        return field;
    }

    /**
     * A stored JSON string wins when it parses. Otherwise the result is null when removeKey on
     * shadowKey returns true, and the XML default when it does not.
     */
    public ShadowLayer getShadow() {
        String value = store.getString(shadowKey, null);
        ShadowLayer shadow = null;

        // A string that ShadowLayer.fromJsonString cannot turn into a layer falls through to the
        // checks below instead of being returned.
        if (value != null) {
            shadow = ShadowLayer.fromJsonString(value);
            if (shadow != null) {
                return shadow;
            }
        }

        if (store.removeKey(shadowKey)) {
            return null;
        }

        return this.shadow;
    }

    public void setShadow(ShadowLayer value) {
        if (shadowKey != null) {
            // The layer is stored as JSON so that getShadow can rebuild it with fromJsonString; a
            // null layer is stored as a null string.
            if (value != null) {
                store.putString(shadowKey, value.toJSONString());
            } else {
                store.putString(shadowKey, null);
            }
        }
    }

    /**
     * Writes the XML defaults, including any replaced by copyFrom, into the store through the
     * setters, so attributes without a key are skipped.
     */
    void commit() {
        setColor(color);
        setShadow(shadow);
        setFont(font);
        setSize(size);
        setText(text);
    }

    /**
     * Replaces this part's default for the named attribute with the target's current stored value
     * rather than the target's own default; unknown names change nothing, and the store is touched
     * only when commit runs later.
     */
    void copyFrom(ConfigPart target, String name) {
        if (name != null) {
            switch (name) {
                case "color":
                    color = target.getColor();
                    break;
                case "size":
                    size = target.getSize();
                    break;
                case "font":
                    font = target.getFont();
                    break;
                case "text":
                    text = target.getText();
                    break;
                case "fluorescence":
                    shadow = target.getShadow();
                    break;
            }
        }
    }

    /**
     * Emits one element per declared key using the current stored value, so the output reflects
     * stored values rather than XML defaults; the shadow is nested inside a bean element written
     * by Bean.writeToXml.
     */
    void write(XmlSerializer s) throws IOException {
        if (colorKey != null) {
            writeTag(s, "color", colorKey, HexUtils.beginTagWithHash(getColor()));
        }

        if (sizeKey != null) {
            writeTag(s, "float", sizeKey, String.valueOf(getSize()));
        }

        if (fontKey != null) {
            writeTag(s, "string", fontKey, getFont());
        }

        if (textKey != null) {
            writeTag(s, "string", textKey, getText());
        }

        if (shadowKey != null) {
            s.startTag(null, "bean");
            s.attribute(XMLNS_ANDROID, "key", shadowKey);
            Bean.writeToXml(s, getShadow(), ShadowLayer.class);
            s.endTag(null, "bean");
        }
    }

    /**
     * The element name is the value type, with key and value attributes in the XMLNS_ANDROID
     * namespace, e.g. tag "float", key "k", value "2.0".
     */
    public static void writeTag(XmlSerializer s, String tag, String key,
            String value) throws IOException {
        s.startTag(null, tag);
        s.attribute(XMLNS_ANDROID, "key", key);
        s.attribute(XMLNS_ANDROID, "value", value);
        s.endTag(null, tag);
    }
}

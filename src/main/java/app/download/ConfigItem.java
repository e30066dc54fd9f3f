/*
 * Binds one typed setting to a key in a preferences store. loadValue reads the setting with the
 * held value as its default, saveValue and commitValue write it, and writeXml exports the stored
 * value as an XML element. The type string picks the store accessor: int and color share integer
 * storage, and bean values are stored as JSON text. With a null type, the load, save and write
 * methods do nothing.
 */
package app.download;

import com.velvito.android.bean.Bean;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

class ConfigItem {

    public final int index;

    public String type;
    public String key;
    public Class<? extends Bean> beanType;

    /**
     * Default value for loads, and the value that commitValue writes.
     */
    private Object value;
    public Preferences store;

    public ConfigItem(int index) {
        this.index = index;
    }

    void setValue(Object value) {
        this.value = value;
    }

    public Object loadValue() {
        Object ret = null;
        if (type != null) {
            switch (type) {
                case "string":
                    // The casts unbox the default, so a null default for the boolean, float, int,
                    // color or long types throws NullPointerException.
                    ret = store.getString(key, (String) value);
                    break;
                case "boolean":
                    ret = store.getBoolean(key, (boolean) value);
                    break;
                case "float":
                    ret = store.getFloat(key, (float) value);
                    break;
                case "int":
                case "color":
                    ret = store.getInt(key, (int) value);
                    break;
                case "long":
                    ret = store.getLong(key, (long) value);
                    break;
                case "bean":
                    // Bean defaults are ignored, so nothing stored or a missing beanType yields
                    // null, as does an unknown type.
                    String json = store.getString(key, null);
                    if (json != null && beanType != null) {
                        ret = Bean.fromJSON(json, beanType);
                    }
                    break;
            }
        }
        return ret;
    }

    public void saveValue(Object value) {
        if (type != null) {
            switch (type) {
                case "string":
                    store.putString(key, (String) value);
                    break;
                case "boolean":
                    store.putBoolean(key, (boolean) value);
                    break;
                case "float":
                    store.putFloat(key, (float) value);
                    break;
                case "int":
                case "color":
                    store.putInt(key, (int) value);
                    break;
                case "long":
                    store.putLong(key, (long) value);
                    break;
                case "bean":
                    // A null bean stores a null string, so a later load returns null.
                    if (value != null) {
                        store.putString(key, ((Bean) value).toJSONString());
                    } else {
                        store.putString(key, null);
                    }
                    break;
            }
        }
    }

    void commitValue() {
        saveValue(this.value);
    }

    void writeXml(XmlSerializer serializer) throws IOException {
        if (type != null) {
            String tagName = null;
            String value = null;
            // Bean values are written through Bean.writeToXml inside a bean element that carries
            // only the key attribute.
            if ("bean".equals(type)) {
                serializer.startTag(null, "bean");
                serializer.attribute("http://www.app.example/apk/res/android", "key", key);
                Bean.writeToXml(serializer, (Bean) loadValue(), beanType);
                serializer.endTag(null, "bean");
            } else {
                switch (type) {
                    case "string":
                        tagName = "string";
                        serializer.startTag(null, "string");
                        value = store.getString(key, (String) this.value);
                        break;
                    case "boolean":
                        tagName = "boolean";
                        serializer.startTag(null, "boolean");
                        value = String.valueOf(store.getBoolean(key, (boolean) this.value));
                        break;
                    case "float":
                        tagName = "float";
                        serializer.startTag(null, "float");
                        value = String.valueOf(store.getFloat(key, (float) this.value));
                        break;
                    case "int":
                    case "color":
                        // Both int and color export as an integer element.
                        tagName = "integer";
                        serializer.startTag(null, "integer");
                        value = String.valueOf(store.getInt(key, (int) this.value));
                        break;
                    case "long":
                        tagName = "long";
                        serializer.startTag(null, "long");
                        value = String.valueOf(store.getLong(key, (long) this.value));
                        break;
                }
                // Unknown types start no element, so nothing is written for them. A missing string
                // is written as "@null".
                if (tagName != null) {
                    if (value == null) value = "@null";
                    serializer.attribute("http://www.app.example/apk/res/android", "key", key);
                    serializer.attribute("http://www.app.example/apk/res/android", "value", value);
                    serializer.endTag(null, tagName);
                }
            }
        }
    }

}

package app.download;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.gson.JsonObject;
import com.velvito.android.bean.Bean;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a plugin config saved by ConfigStore.save (a config tag holding color, float, string,
 * boolean, int, long and bean tags, each with key and value attributes) so that it can be
 * written into another config namespace, e.g. when a theme package is installed.
 */
public class XmlConfigParser {

    private final Context context;
    private final NamespacedPreferences values;

    public XmlConfigParser(Context context, NamespacedPreferences values) {
        this.context = context;
        this.values = values;
    }

    /**
     * Returns null when there is no text to read.
     */
    public ConfigResult parse(String configName, String xml, Class<?> rClass)
            throws IOException, XmlPullParserException, ClassNotFoundException {
        if (xml == null) {
            return null;
        }
        ConfigResult result = new ConfigResult(configName, values);
        XmlResourceParser parser = XmlResourceHelper.openXmlParser(
                new ByteArrayInputStream(xml.getBytes("utf-8")), rClass);
        try {
            if (XmlResourceHelper.nextStartTag(parser) != XmlPullParser.START_TAG) {
                return null;
            }
            int depth = parser.getDepth();
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                    && (type != XmlPullParser.END_TAG || parser.getDepth() > depth)) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                String key = attribute(parser, "key");
                if (key == null) {
                    continue;
                }
                if ("bean".equals(tag)) {
                    String json = readBean(parser);
                    if (json != null) {
                        result.add("string", key, json);
                    }
                } else {
                    String value = attribute(parser, "value");
                    if (value != null && !"@null".equals(value)) {
                        result.add(tag, key, value);
                    }
                }
            }
        } finally {
            parser.close();
        }
        return result;
    }

    /**
     * A bean tag names its class and holds one tag per field (keyed by its JSON name); the bean
     * is stored as its JSON text.
     */
    private String readBean(XmlPullParser parser) throws IOException, XmlPullParserException,
            ClassNotFoundException {
        String className = attribute(parser, "class");
        boolean isNull = "@null".equals(attribute(parser, "value"));
        JsonObject object = new JsonObject();
        int depth = parser.getDepth();
        int type;
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && (type != XmlPullParser.END_TAG || parser.getDepth() > depth)) {
            if (type != XmlPullParser.START_TAG || parser.getDepth() != depth + 1) {
                continue;
            }
            String key = attribute(parser, "key");
            String value = attribute(parser, "value");
            if (key == null || value == null || "@null".equals(value)) {
                continue;
            }
            switch (parser.getName()) {
                case "boolean":
                    object.addProperty(key, Boolean.parseBoolean(value));
                    break;
                case "int":
                case "long":
                    object.addProperty(key, Long.valueOf(value));
                    break;
                case "float":
                case "double":
                    object.addProperty(key, Double.valueOf(value));
                    break;
                default:
                    object.addProperty(key, value);
                    break;
            }
        }
        if (isNull || className == null) {
            return null;
        }
        Class<? extends Bean> beanType = context.getClassLoader().loadClass(className).asSubclass(Bean.class);
        Bean bean = Bean.fromJSON(object, beanType);
        return bean == null ? null : bean.toJSONString();
    }

    /**
     * Attributes are matched by name whatever their namespace.
     */
    private static String attribute(XmlPullParser parser, String name) {
        for (int i = 0, n = parser.getAttributeCount(); i < n; i++) {
            if (name.equals(parser.getAttributeName(i))) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }
}

/*
 * Builds a ConfigStore from an XML resource. It first finds the root config element, then walks
 * its descendants, turning each uses-data element into a typed ConfigItem and each part element
 * into a ConfigPart with its item children. Attribute readers accept either a resource reference,
 * resolved through Resources, or a literal, with "@null" meaning no value. After parsing, same-to
 * references are resolved and first-use defaults are written into the store. Any failure is
 * rethrown as a RuntimeException that carries the parser's line number.
 */
package app.download;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.google.gson.JsonObject;
import com.velvito.android.bean.Bean;
import com.velvito.android.bean.ShadowLayer;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlConfigLoader {
    private static final String XMLNS_ANDROID = "http://www.config.example/apk/res/android";

    private final Context context;
    private final Resources resources;
    private final NamespacedPreferences provider;
    private final String packageName;

    public XmlConfigLoader(Context context, NamespacedPreferences provider, String packageName) {
        this.context = context;
        this.resources = this.context.getResources();
        this.provider = provider;
        this.packageName = packageName;
    }

    /**
     * XmlResourceParser serves as both the pull parser and the AttributeSet, so every attribute
     * read refers to the element the parser currently sits on; the parser is closed even when
     * parsing fails.
     */
    public ConfigStore load(long configId, int resId) {
        XmlResourceParser xml = null;
        try {
            xml = resources.getXml(resId);
            return parseDocument(configId, xml, xml);
        } finally {
            if (xml != null) {
                xml.close();
            }
        }
    }

    private ConfigStore parseDocument(long configId, XmlPullParser parser, AttributeSet attrs) {
        try {
            // readName advances the parser to the root start tag, so the version attribute and the
            // depth below are read from the root element.
            String name = readName(parser, attrs, configId);
            int version = attrs.getAttributeIntValue(XMLNS_ANDROID, "version", 1);
            ConfigStore store = new ConfigStore(configId, name, version, provider);

            // With the root at depth 1, the loop ends at the root's end tag; elements with other
            // names are not consumed, so their children are still visited by this loop.
            int depth = parser.getDepth();
            while (true) {
                int type = parser.next();
                if (type == XmlPullParser.END_DOCUMENT
                        || (type == XmlPullParser.END_TAG && parser.getDepth() <= depth)) {
                    break;
                }

                if (type == XmlPullParser.TEXT
                        || type == XmlPullParser.END_TAG) {
                    continue;
                }

                String nodeName = parser.getName();

                if ("uses-data".equals(nodeName)) {
                    readData(store, parser, attrs);
                    continue;
                }

                if ("part".equals(nodeName)) {
                    ConfigPart part = readPart(parser, attrs);
                    if (part != null) {
                        store.addPart(part);
                    }
                }
            }

            // resolveSameTo must come before applyDefaults, so that the copied defaults are the
            // ones committed on first use.
            store.resolveSameTo();
            store.applyDefaults();
            return store;
        } catch (Exception e) {
            // Every checked or runtime failure, such as a malformed long value, surfaces as this
            // one exception, tagged with the position of the element being parsed.
            throw new RuntimeException("xml line number: "
                    + parser.getLineNumber(), e);
        }
    }

    private String readName(XmlPullParser parser, AttributeSet attrs, long configId) throws IOException, XmlPullParserException {
        return PluginBridge.buildKey(configId, packageName, readNamespace(parser, attrs));
    }

    private void readData(ConfigStore store, XmlPullParser parser,
            AttributeSet attrs) throws IOException, ClassNotFoundException,
            XmlPullParserException {
        // An entry needs a resource-reference id and a non-empty type and key; otherwise it is
        // skipped without an error, as are unsupported types.
        int id = attrs.getAttributeResourceValue(XMLNS_ANDROID, "id", 0);
        String type = attrs.getAttributeValue(XMLNS_ANDROID, "type");
        String key = attrs.getAttributeValue(XMLNS_ANDROID, "key");
        if (id == 0 || TextUtils.isEmpty(type) || TextUtils.isEmpty(key)) {
            return;
        }

        ConfigItem item = new ConfigItem(id);
        item.key = key;
        item.type = type;
        switch (type) {
            case "string":
                item.setValue(readString(attrs));
                break;
            case "boolean":
                item.setValue(attrs.getAttributeBooleanValue(XMLNS_ANDROID, "value", false));
                break;
            case "int":
                item.setValue(attrs.getAttributeIntValue(XMLNS_ANDROID, "value", 0));
                break;
            case "long":
                // Long.valueOf throws NumberFormatException for a missing or non-numeric value,
                // and parseDocument wraps it.
                item.setValue(Long.valueOf(attrs.getAttributeValue(XMLNS_ANDROID, "value")));
                break;
            case "float":
                // If the value cannot be read as a float, it is read again as an int.
                try {
                    item.setValue(attrs.getAttributeFloatValue(XMLNS_ANDROID, "value", 0));
                } catch (Exception ignore) {
                    item.setValue(attrs.getAttributeIntValue(XMLNS_ANDROID, "value", 0));
                }
                break;
            case "color":
                item.setValue(readColor(attrs));
                break;
            case "bean": {
                String beanClassName = attrs.getAttributeValue(XMLNS_ANDROID, "class");
                // The class must be loadable by the context's class loader and must extend Bean,
                // or loadClass or asSubclass throws; only this branch consumes the element's
                // children, through readBean.
                item.beanType = context.getClassLoader()
                        .loadClass(beanClassName)
                        .asSubclass(Bean.class);
                item.setValue(readBean(parser, attrs, item.beanType));
            } break;
            default:
                return;
        }

        store.addValue(item);
    }

    private ConfigPart readPart(XmlPullParser parser, AttributeSet attrs) throws IOException, XmlPullParserException {
        // A part without a resource-reference id returns null, and its children fall to the
        // caller's loop, which ignores item elements.
        int resId = attrs.getAttributeResourceValue(XMLNS_ANDROID, "id", 0);
        if (resId == 0) {
            return null;
        }

        ConfigPart part = new ConfigPart(resId);
        // Reads item children up to the part's own end tag, so these elements are consumed here
        // rather than by parseDocument.
        int depth = parser.getDepth();
        while (true) {
            int type = parser.next();
            if (type == XmlPullParser.END_DOCUMENT
                    || (type == XmlPullParser.END_TAG && parser.getDepth() <= depth)) {
                break;
            }

            if (type == XmlPullParser.TEXT
                    || type == XmlPullParser.END_TAG) {
                continue;
            }

            if (type != XmlPullParser.START_TAG
                    || !"item".equals(parser.getName())) {
                continue;
            }

            String name = attrs.getAttributeValue(XMLNS_ANDROID, "name");
            if (TextUtils.isEmpty(name)) {
                continue;
            }

            // The key may be missing; the part then keeps the default, but the matching setter
            // stores nothing.
            String key = attrs.getAttributeValue(XMLNS_ANDROID, "key");

            // sameTo
            int targetId = attrs.getAttributeResourceValue(XMLNS_ANDROID, "sameTo", 0);
            // The reference copies the attribute of the same name from the target part; e.g. an
            // item named "color" whose sameTo points at another part takes that part's stored
            // color when resolveSameTo runs. It is recorded even for names the switch below
            // ignores.
            if (targetId != 0) {
                if (part.sameTo == null) {
                    part.sameTo = new ArrayList<>();
                }

                SameToRef ref = new SameToRef();
                ref.targetId = targetId;
                ref.targetKey = name;
                part.sameTo.add(ref);
            }

            // A repeated name overwrites the earlier key and default, and unknown names fill
            // nothing.
            switch (name) {
                case "color":
                    part.colorKey = key;
                    part.color = readColor(attrs);
                    break;
                case "size":
                    part.sizeKey = key;
                    part.size = readSize(attrs);
                    break;
                case "font":
                    part.fontKey = key;
                    part.font = readString(attrs);
                    part.fontTypes = readTypes(attrs);
                    break;
                case "text":
                    part.textKey = key;
                    part.text = readString(attrs);
                    break;
                case "fluorescence":
                    part.shadowKey = key;
                    part.shadow = readShadow(parser, attrs);
                    break;
            }
        }

        return part;
    }

    private int readTypes(AttributeSet attrs) {
        String typesStr = attrs.getAttributeValue(XMLNS_ANDROID, "types");
        int types = 0;
        if (typesStr != null) {
            // Tokens are separated by "|"; e.g. "asset|myfontsdk" gives 1 | 4 = 5, and unknown
            // tokens add no bit.
            String[] arr = typesStr.split("\\|");
            if (arr != null) {
                for (String item: arr) {
                    switch (item) {
                        case "asset":
                            types |= 1 << 0;
                            break;
                        case "sdcard":
                            types |= 1 << 1;
                            break;
                        case "myfontsdk":
                            types |= 1 << 2;
                            break;
                    }
                }
            }
        }

        return types;
    }

    private float readSize(AttributeSet attrs) {
        // A resource reference is read with getDimension; otherwise the literal is parsed, and the
        // result is 1.0 when the value is absent or "@null".
        int sizeId = attrs.getAttributeResourceValue(XMLNS_ANDROID, "value", 0);
        float size = 1.0f;

        if (sizeId == 0) {
            String sizeStr = attrs.getAttributeValue(XMLNS_ANDROID, "value");
            if (sizeStr == null || "@null".equals(sizeStr)) {
                return size;
            }

            // e.g. "12px" gives 12.0, and "8dp" or "8dip" with a display density of 2.0 gives
            // 16.0.
            if (sizeStr.endsWith("px")) {
                sizeStr = sizeStr.replaceAll("px", "");
                size = Float.valueOf(sizeStr);
            } else if (sizeStr.endsWith("dp") || sizeStr.endsWith("dip")) {
                sizeStr = sizeStr.replaceAll("dp", "");
                sizeStr = sizeStr.replaceAll("dip", "");
                size = Float.valueOf(sizeStr) * resources.getDisplayMetrics().density;
            } else {
                // A number without a unit is read as a float, with an int read tried when that
                // fails.
                try {
                    size = attrs.getAttributeFloatValue(XMLNS_ANDROID, "value", 1.0f);
                } catch (Exception e) {
                    // 19880816 is a sentinel meaning "no value given"
                    int tmp = 19880816;
                    tmp = attrs.getAttributeIntValue(XMLNS_ANDROID, "value", tmp);
                    // If the int read also returns the sentinel, size stays 1.0.
                    if (tmp != 19880816) {
                        size = tmp;
                    }
                }
            }
        } else {
            size= resources.getDimension(sizeId);
        }

        return size;
    }

    private String readString(AttributeSet attrs) {
        String value = null;

        // A resource reference resolves to the string resource; a missing attribute and a literal
        // "@null" both give null.
        int strId = attrs.getAttributeResourceValue(XMLNS_ANDROID, "value", 0);
        if (strId == 0) {
            value = attrs.getAttributeValue(XMLNS_ANDROID, "value");
        } else {
            value = resources.getString(strId);
        }

        if ("@null".equals(value)) {
            value = null;
        }

        return value;
    }

    private int readColor(AttributeSet attrs) {
        // 0xFFFFFFFF (opaque white) is kept when the value is missing or "@null".
        int color = 0xFFFFFFFF;
        int colorId = attrs.getAttributeResourceValue(XMLNS_ANDROID, "value", 0);

        if (0 == colorId) {
            String colorStr = attrs.getAttributeValue(XMLNS_ANDROID, "value");
            if (colorStr != null && !"@null".equals(colorStr)) {
                color = ColorParser.parse(colorStr);
            }
        } else {
            color = resources.getColor(colorId);
        }

        return color;
    }

    private Bean readBean(XmlPullParser parser, AttributeSet attrs, Class<? extends Bean> beanType) throws IOException, XmlPullParserException {
        String attr = attrs.getAttributeValue(XMLNS_ANDROID, "value");
        // With "@null" the children are not consumed here, and parseDocument's loop visits and
        // ignores them.
        if ("@null".equals(attr)) {
            return null;
        }

        int depth = parser.getDepth();
        // Each data child adds one property named by its key and typed by its type attribute;
        // "bean" and unknown types add nothing. The object is then converted to beanType by
        // Bean.fromJSON.
        JsonObject object = new JsonObject();
        while (true) {
            int type = parser.next();
            if (type == XmlPullParser.END_DOCUMENT
                    || (type == XmlPullParser.END_TAG && parser.getDepth() <= depth)) {
                break;
            }

            if (type == XmlPullParser.TEXT
                    || type == XmlPullParser.END_TAG) {
                continue;
            }

            if (type != XmlPullParser.START_TAG
                    || !"data".equals(parser.getName())) {
                continue;
            }

            String key = attrs.getAttributeValue(XMLNS_ANDROID, "key");
            String dataType = attrs.getAttributeValue(XMLNS_ANDROID, "type");
            if (dataType == null) {
                continue;
            }
            String value = null;

            switch (dataType) {
                case "string":
                    value = attrs.getAttributeValue(XMLNS_ANDROID, "value");
                    if ("@null".equals(value)) {
                        value = null;
                    }
                    object.addProperty(key, value);
                    break;
                case "boolean":
                    object.addProperty(key, attrs.getAttributeBooleanValue(XMLNS_ANDROID, "value", false));
                    break;
                case "int":
                    object.addProperty(key, attrs.getAttributeIntValue(XMLNS_ANDROID, "value", 0));
                    break;
                case "long":
                    object.addProperty(key, Long.valueOf(attrs.getAttributeValue(XMLNS_ANDROID, "value")));
                    break;
                case "float":
                    try {
                        object.addProperty(key, attrs.getAttributeFloatValue(XMLNS_ANDROID, "value", 0));
                    } catch (Exception ignore) {
                        object.addProperty(key, attrs.getAttributeIntValue(XMLNS_ANDROID, "value", 0));
                    }
                    break;
                case "double":
                    // Double.valueOf throws on missing or malformed text, just as the long case
                    // does.
                    object.addProperty(key, Double.valueOf(attrs.getAttributeValue(XMLNS_ANDROID, "value")));
                    break;
                case "bean":
                    break;
            }
        }

        return Bean.fromJSON(object, beanType);
    }

    private ShadowLayer readShadow(XmlPullParser parser, AttributeSet attrs) throws IOException, XmlPullParserException {
        String attr = attrs.getAttributeValue(XMLNS_ANDROID, "value");
        if ("@null".equals(attr)) {
            return null;
        }

        int depth = parser.getDepth();
        // Starts from a new ShadowLayer and overrides only the color, from key "c", and the
        // radius, from key "r"; the radius goes through readSize, so units such as dp apply.
        ShadowLayer shadow = new ShadowLayer();
        while (true) {
            int type = parser.next();
            if (type == XmlPullParser.END_DOCUMENT
                    || (type == XmlPullParser.END_TAG && parser.getDepth() <= depth)) {
                break;
            }

            if (type == XmlPullParser.TEXT
                    || type == XmlPullParser.END_TAG) {
                continue;
            }

            if (type != XmlPullParser.START_TAG
                    || !"data".equals(parser.getName())) {
                continue;
            }

            String key = attrs.getAttributeValue(XMLNS_ANDROID, "key");
            if ("c".equals(key)) {
                shadow.color = readColor(attrs);
            } else if ("r".equals(key)) {
                shadow.radius = readSize(attrs);
            }
        }

        return shadow;
    }

    private static String readNamespace(XmlPullParser parser,
            AttributeSet attrs) throws IOException, XmlPullParserException {
        int type;
        // Skips everything up to the first start tag and leaves the parser on the root element for
        // the caller.
        while ((type = parser.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
            // Empty loop
        }

        if (type == XmlPullParser.START_TAG) {
            // Only a root named config with a non-empty namespace attribute gives a value; in
            // every other case null is returned, and readName still passes it to
            // PluginBridge.buildKey.
            if ("config".equals(parser.getName())) {
                String namespace = attrs.getAttributeValue(XMLNS_ANDROID, "namespace");
                if (!TextUtils.isEmpty(namespace)) {
                    return namespace;
                }
            }
        }

        return null;
    }
}

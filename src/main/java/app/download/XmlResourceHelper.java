/*
 * Static helpers for reading and writing XML attribute data outside the normal resource system.
 * openXmlParser wraps a namespace-aware UTF-8 pull parser in DelegatingXmlParser, so reference
 * attributes resolve against a given resource class; openXmlSerializer is the writing side. The
 * typed getters read attributes in one fixed custom namespace, and each first asks for a resource
 * id. A nonzero id is fetched from Resources; otherwise the literal attribute text is converted,
 * and some getters treat "@null" as absent.
 */
package app.download;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class XmlResourceHelper {
    public static XmlResourceParser openXmlParser(InputStream xmlInputStream, Class<?> resourceClass) throws UnsupportedEncodingException, XmlPullParserException {
        XmlPullParser delegate = android.util.Xml.newPullParser();
        // Namespace processing must be on because every getter below looks attributes up by
        // namespace URI; without it, prefixed names would not match.
        delegate.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        // The stream is always decoded as UTF-8, whatever the document's XML declaration says.
        delegate.setInput(new InputStreamReader(xmlInputStream, "utf-8"));
        return new DelegatingXmlParser(delegate, resourceClass);
    }

    public static XmlSerializer openXmlSerializer(OutputStream outputStream) throws IOException {
        XmlSerializer serializer = android.util.Xml.newSerializer();
        serializer.setOutput(outputStream, "utf-8");
        // Binds a fixed prefix to the same namespace the getters read, so written attributes can
        // be read back; the caller still starts and ends the document.
        serializer.setPrefix("velvito", "http://www.velvito.com/apk/res/android");
        return serializer;
    }

    public static int getResourceId(AttributeSet attrs, String attributeName) {
        // Returns 0 when the attribute is missing or is not a resolvable reference; every getter
        // below treats 0 as "use the literal text".
        return attrs.getAttributeResourceValue("http://www.velvito.com/apk/res/android", attributeName, 0);
    }

    public static String getStringAttribute(Resources res, AttributeSet attrs, String attributeName) {
        String attributeVal;
        int resId = getResourceId(attrs, attributeName);
        if (resId != 0) {
            attributeVal = res.getString(resId);
        } else {
            attributeVal = attrs.getAttributeValue("http://www.velvito.com/apk/res/android", attributeName);
            // A literal "@null" becomes null, so callers cannot tell it from a missing attribute.
            if ("@null".equals(attributeVal)) {
                attributeVal = null;
            }
        }
        return attributeVal;
    }

    public static boolean getBooleanAttribute(Resources res, AttributeSet attrs, String attributeName) {
        int resId = getResourceId(attrs, attributeName);
        if (resId != 0) {
            return res.getBoolean(resId);
        }
        // A missing attribute means false.
        return attrs.getAttributeBooleanValue("http://www.velvito.com/apk/res/android", attributeName, false);
    }

    public static int getIntAttribute(Resources res, AttributeSet attrs, String attributeName) {
        int resId = getResourceId(attrs, attributeName);
        if (resId != 0) {
            return res.getInteger(resId);
        }
        // A missing attribute means 0; with DelegatingXmlParser, non-numeric text throws
        // NumberFormatException.
        return attrs.getAttributeIntValue("http://www.velvito.com/apk/res/android", attributeName, 0);
    }

    public static long getLongAttribute(Resources res, AttributeSet attrs, String attributeName) {
        String attributeVal;
        int resId = getResourceId(attrs, attributeName);
        if (resId != 0) {
            String resourceValue = res.getString(resId);
            IconLog.info("test_user_task",new Object[]{"idd: "+resourceValue});
            attributeVal = resourceValue;
        } else {
            attributeVal = attrs.getAttributeValue("http://www.velvito.com/apk/res/android", attributeName);
        }
        // Missing, empty or "@null" all become 0; any other non-numeric text makes Long.valueOf
        // throw NumberFormatException.
        if (TextUtils.isEmpty(attributeVal) || "@null".equals(attributeVal)) {
            attributeVal = "0";
        }
        return Long.valueOf(attributeVal).longValue();
    }

    public static float getFloatAttribute(Resources res, AttributeSet attrs, String attributeName) {
        String attributeVal = null;
        int resId = getResourceId(attrs, attributeName);
        if (resId != 0) {
            attributeVal = res.getString(resId);
        }
        // A referenced resource is fetched as a string and parsed, so it must hold numeric text.
        if (attributeVal != null) {
            return Float.valueOf(attributeVal).floatValue();
        }
        try {
            // If the typed getter throws, the raw text is parsed directly as a second attempt.
            return attrs.getAttributeFloatValue("http://www.velvito.com/apk/res/android", attributeName, 0.0f);
        } catch (Exception ex) {
            return Float.valueOf(attrs.getAttributeValue("http://www.velvito.com/apk/res/android", attributeName)).floatValue();
        }
    }

    public static double getDoubleAttribute(Resources res, AttributeSet attrs, String attributeName) {
        String attributeVal = null;
        int resId = getResourceId(attrs, attributeName);
        if (resId != 0) {
            attributeVal = res.getString(resId);
        }
        if (attributeVal != null) {
            return Double.valueOf(attributeVal).doubleValue();
        }
        try {
            // Literal values pass through float precision, so "0.1" comes back as the double
            // nearest the float 0.1, not exactly 0.1.
            return (double) attrs.getAttributeFloatValue("http://www.velvito.com/apk/res/android", attributeName, 0.0f);
        } catch (Exception ex) {
            return Double.valueOf(attrs.getAttributeValue("http://www.velvito.com/apk/res/android", attributeName)).doubleValue();
        }
    }

    public static int getColorAttribute(Resources res, AttributeSet attrs, String attributeName) {
        int resId = getResourceId(attrs, attributeName);
        if (resId != 0) {
            return res.getColor(resId);
        }
        String attributeVal = attrs.getAttributeValue("http://www.velvito.com/apk/res/android", attributeName);
        if (attributeVal == null || "@null".equals(attributeVal)) {
            // -1 is 0xFFFFFFFF, opaque white, returned for a missing or "@null" color.
            return -1;
        }
        return ColorParser.parseColor(attributeVal);
    }

    /**
     * Advances until a start tag (type 2) or the end of the document (type 1) and returns which
     * one stopped it, so callers must check for 1. It always calls next at least once, so calling
     * it while on a start tag moves to the following one.
     */
    public static int nextStartTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        int type;
        do {
            type = parser.next();
            if (type == 2) {
                break;
            }
        } while (type != 1);
        return type;
    }
}

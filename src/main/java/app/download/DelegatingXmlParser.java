/*
 * Adapts a plain XmlPullParser to Android's XmlResourceParser, so XML read from a stream can be
 * given to code that expects an AttributeSet. Pull-parser calls pass straight to the wrapped
 * parser. The typed attribute getters read the raw attribute string and convert it here: booleans,
 * ints, floats, prefixed hex values, and references of the form @type/name, which are looked up by
 * reflection on nested classes of the supplied resource class. Every getter reads the attributes
 * of the tag the parser currently sits on, so callers must first advance it to a start tag.
 */
package app.download;

import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Field;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class DelegatingXmlParser implements XmlResourceParser {
    /**
     * Wrapped parser that owns the input and the current position; all attribute getters read from
     * whatever tag it is on.
     */
    private final XmlPullParser parser;
    /**
     * Class whose nested classes hold the id constants for reference lookups; may be null, in
     * which case every resource lookup returns the caller's default.
     */
    private final Class<?> resourceClass;

    /**
     * The parser should already have its input set; the wrapper holds no state beyond these two
     * references.
     */
    DelegatingXmlParser(XmlPullParser parser, Class<?> resourceClass) {
        this.parser = parser;
        this.resourceClass = resourceClass;
    }

    @Override
    public void setFeature(String name, boolean state) throws XmlPullParserException {
        this.parser.setFeature(name, state);
    }

    @Override
    public boolean getFeature(String name) {
        return this.parser.getFeature(name);
    }

    @Override
    public void setProperty(String name, Object value) throws XmlPullParserException {
        this.parser.setProperty(name, value);
    }

    @Override
    public Object getProperty(String name) {
        return this.parser.getProperty(name);
    }

    @Override
    public void setInput(Reader reader) throws XmlPullParserException {
        this.parser.setInput(reader);
    }

    @Override
    public void setInput(InputStream inputStream, String encoding) throws XmlPullParserException {
        this.parser.setInput(inputStream, encoding);
    }

    @Override
    public String getInputEncoding() {
        return this.parser.getInputEncoding();
    }

    @Override
    public void defineEntityReplacementText(String entityName, String replacementText) throws XmlPullParserException {
        this.parser.defineEntityReplacementText(entityName, replacementText);
    }

    @Override
    public int getNamespaceCount(int depth) throws XmlPullParserException {
        return this.parser.getNamespaceCount(depth);
    }

    @Override
    public String getNamespacePrefix(int pos) throws XmlPullParserException {
        return this.parser.getNamespacePrefix(pos);
    }

    @Override
    public String getNamespaceUri(int pos) throws XmlPullParserException {
        return this.parser.getNamespaceUri(pos);
    }

    @Override
    public String getNamespace(String prefix) {
        return this.parser.getNamespace(prefix);
    }

    @Override
    public int getDepth() {
        return this.parser.getDepth();
    }

    @Override
    public String getPositionDescription() {
        return this.parser.getPositionDescription();
    }

    @Override
    public int getLineNumber() {
        return this.parser.getLineNumber();
    }

    @Override
    public int getColumnNumber() {
        return this.parser.getColumnNumber();
    }

    @Override
    public boolean isWhitespace() throws XmlPullParserException {
        return this.parser.isWhitespace();
    }

    @Override
    public String getText() {
        return this.parser.getText();
    }

    @Override
    public char[] getTextCharacters(int[] holderForStartAndLength) {
        return this.parser.getTextCharacters(holderForStartAndLength);
    }

    @Override
    public String getNamespace() {
        return this.parser.getNamespace();
    }

    @Override
    public String getName() {
        return this.parser.getName();
    }

    @Override
    public String getPrefix() {
        return this.parser.getPrefix();
    }

    @Override
    public boolean isEmptyElementTag() throws XmlPullParserException {
        return this.parser.isEmptyElementTag();
    }

    @Override
    public int getAttributeCount() {
        return this.parser.getAttributeCount();
    }

    @Override
    public String getAttributeNamespace(int index) {
        return this.parser.getAttributeNamespace(index);
    }

    @Override
    public String getAttributeName(int index) {
        return this.parser.getAttributeName(index);
    }

    @Override
    public String getAttributePrefix(int index) {
        return this.parser.getAttributePrefix(index);
    }

    @Override
    public String getAttributeType(int index) {
        return this.parser.getAttributeType(index);
    }

    @Override
    public boolean isAttributeDefault(int index) {
        return this.parser.isAttributeDefault(index);
    }

    @Override
    public String getAttributeValue(int index) {
        return this.parser.getAttributeValue(index);
    }

    @Override
    public String getAttributeValue(String namespace, String name) {
        return this.parser.getAttributeValue(namespace, name);
    }

    @Override
    public int getEventType() throws XmlPullParserException {
        return this.parser.getEventType();
    }

    @Override
    public int next() throws IOException, XmlPullParserException {
        return this.parser.next();
    }

    @Override
    public int nextToken() throws IOException, XmlPullParserException {
        return this.parser.nextToken();
    }

    @Override
    public void require(int type, String namespace, String name) throws IOException, XmlPullParserException {
        this.parser.require(type, namespace, name);
    }

    @Override
    public String nextText() throws IOException, XmlPullParserException {
        return this.parser.nextText();
    }

    @Override
    public int nextTag() throws IOException, XmlPullParserException {
        return this.parser.nextTag();
    }

    @Override
    public void close() {
    }

    @Override
    public int getAttributeNameResource(int index) {
        return 0;
    }

    @Override
    public int getAttributeListValue(String namespace, String attribute, String[] options, int defaultValue) {
        return 0;
    }

    @Override
    public boolean getAttributeBooleanValue(String namespace, String attribute, boolean defaultValue) {
        String value = this.parser.getAttributeValue(namespace, attribute);
        // An absent attribute yields the default, but a present value is true only for "true" in
        // any letter case, so "1" or "yes" become false rather than the default.
        return value != null ? Boolean.valueOf(value).booleanValue() : defaultValue;
    }

    @Override
    public int getAttributeResourceValue(String namespace, String attribute, int defaultValue) {
        int resourceId = defaultValue;
        String value = getAttributeValue(namespace, attribute);
        // A lookup happens only when the attribute exists and a resource class was given;
        // otherwise the default comes back unchanged.
        if (!(value == null || this.resourceClass == null)) {
            resourceId = resolveResource(value, defaultValue);
        }
        return resourceId;
    }

    @Override
    public int getAttributeIntValue(String namespace, String attribute, int defaultValue) {
        String value = this.parser.getAttributeValue(namespace, attribute);
        // Present but non-numeric text throws NumberFormatException from Integer.valueOf instead
        // of falling back to the default, and a hex form such as "0x1F" is rejected here.
        return value != null ? Integer.valueOf(value).intValue() : defaultValue;
    }

    @Override
    public int getAttributeUnsignedIntValue(String namespace, String attribute, int defaultValue) {
        String value = this.parser.getAttributeValue(namespace, attribute);
        // Unsigned values go through parseHexColor, so they must carry a # or 0x prefix; a plain
        // decimal string such as "255" throws IllegalArgumentException.
        return value != null ? parseHexColor(value) : defaultValue;
    }

    @Override
    public float getAttributeFloatValue(String namespace, String attribute, float defaultValue) {
        String value = this.parser.getAttributeValue(namespace, attribute);
        // Unparsable text throws from Float.valueOf rather than returning the default.
        return value != null ? Float.valueOf(value).floatValue() : defaultValue;
    }

    @Override
    public int getAttributeListValue(int index, String[] options, int defaultValue) {
        return 0;
    }

    @Override
    public boolean getAttributeBooleanValue(int index, boolean defaultValue) {
        String value = this.parser.getAttributeValue(index);
        return value != null ? Boolean.valueOf(value).booleanValue() : defaultValue;
    }

    @Override
    public int getAttributeResourceValue(int index, int defaultValue) {
        int resourceId = defaultValue;
        String value = getAttributeValue(index);
        // Same rule as the namespace overload: a missing value or a missing resource class keeps
        // the default.
        if (!(value == null || this.resourceClass == null)) {
            resourceId = resolveResource(value, defaultValue);
        }
        return resourceId;
    }

    @Override
    public int getAttributeIntValue(int index, int defaultValue) {
        String value = this.parser.getAttributeValue(index);
        return value != null ? Integer.valueOf(value).intValue() : defaultValue;
    }

    @Override
    public int getAttributeUnsignedIntValue(int index, int defaultValue) {
        String value = this.parser.getAttributeValue(index);
        return value != null ? parseHexColor(value) : defaultValue;
    }

    @Override
    public float getAttributeFloatValue(int index, float defaultValue) {
        String value = this.parser.getAttributeValue(index);
        return value != null ? Float.valueOf(value).floatValue() : defaultValue;
    }

    @Override
    public String getIdAttribute() {
        // Reads a literal attribute named id and returns its raw text, for example "@+id/title",
        // not a resolved number.
        return getAttributeValue(null, "id");
    }

    @Override
    public String getClassAttribute() {
        return getAttributeValue(null, "class");
    }

    @Override
    public int getIdAttributeResourceValue(int defaultValue) {
        return 0;
    }

    @Override
    public int getStyleAttribute() {
        return 0;
    }

    /**
     * Folds the digits after a # or 0x/0X prefix into an int, four bits per digit: for digits a,
     * b, c the result is (a<<8)|(b<<4)|c. Past eight digits the leading ones are shifted out
     * beyond bit 31. An empty string throws here, and a bare prefix such as "#" leaves nothing, so
     * charAt(0) below throws StringIndexOutOfBoundsException.
     */
    private static int parseHexColor(String hex) {
        if (TextUtils.isEmpty(hex)) {
            throw new IllegalArgumentException("Hex string is empty.");
        }
        String hexValue;
        if (hex.startsWith("#")) {
            hexValue = hex.substring(1);
        } else if (hex.startsWith("0x") || hex.startsWith("0X")) {
            hexValue = hex.substring(2);
        } else {
            throw new IllegalArgumentException("Hex string must starts with '#' or '0x' or '0X'");
        }
        // The first digit seeds the value, so the loop shifts only for the remaining ones.
        int color = ColorParser.digitValue(hexValue.charAt(0));
        int length = hexValue.length();
        for (int i = 1; i < length; i++) {
            color = (color << 4) | ColorParser.digitValue(hexValue.charAt(i));
        }
        return color;
    }

    // Resolves "@type/name" or "@+type/name" through the nested class <resourceClass>.<type>.
    private int resolveResource(String ref, int defaultValue) {
        // "@null" is an explicit empty reference and maps to the default without any lookup.
        if ("@null".equals(ref)) {
            return defaultValue;
        }
        // The "@+" and "@" forms resolve the same way; only the prefix length differs.
        if (ref.startsWith("@+")) {
            ref = ref.substring(2);
        } else if (ref.startsWith("@")) {
            ref = ref.substring(1);
        } else {
            // Text without a leading @ is a literal, not a reference, so the default is kept.
            return defaultValue;
        }
        try {
            // 47 is '/', which separates type from name. "@+id/title" becomes type "id" and field
            // "title", and is read from the public static field title of <resourceClass>$id. With
            // no slash, indexOf gives -1 and substring throws, which the catch turns into the
            // default.
            int i = ref.indexOf(47);
            String typeName = ref.substring(0, i);
            String fieldName = ref.substring(i + 1);
            String className = new StringBuilder(String.valueOf(this.resourceClass.getName())).append("$").append(typeName).toString();
            // Nested classes are loaded by their binary name joined with $, through the resource
            // class's own loader.
            Class<?> clazz = this.resourceClass.getClassLoader().loadClass(className);
            if (clazz != null) {
                // getField finds only public fields; a missing one throws NoSuchFieldException,
                // which ends in the default.
                Field field = clazz.getField(fieldName);
                if (field != null) {
                    field.setAccessible(true);
                    // For a static field the argument to get is ignored. A value that is not an
                    // Integer fails the cast and also falls through to the default.
                    return ((Integer) field.get(clazz)).intValue();
                }
            }
        } catch (Exception e) {
        }
        // Reached on any reflection failure: a missing class or field, a bad cast, or a malformed
        // reference.
        return defaultValue;
    }
}

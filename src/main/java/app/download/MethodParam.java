package app.download;

class MethodParam {
    final int index;
    final String name;
    final Class<?> type;
    final Object defaultValue;

    /**
     * defaultValue is fixed at construction from the declared type.
     */
    MethodParam(int index, String name, Class<?> type) {
        this.index = index;
        this.name = name;
        this.type = type;
        this.defaultValue = defaultFor(type);
    }


    /**
     * Gives primitives a non-null default, because reflection rejects null for a primitive
     * parameter. Every numeric type, boxed or not, gets Integer 0, booleans get false, and
     * anything else gets null.
     */
    private static Object defaultFor(Class<?> t) {
        if (t == int.class ||
                t == Integer.class ||
                t == double.class ||
                t == Double.class ||
                t == short.class ||
                t == Short.class ||
                t == byte.class ||
                t == Byte.class ||
                t == char.class ||
                t == Character.class ||
                t == float.class ||
                t == Float.class ||
                t == long.class ||
                t == Long.class) {
            return Integer.valueOf(0);
        } else if (t == boolean.class || t == Boolean.class) {
            return Boolean.valueOf(false);
        }
        return null;
    }
}

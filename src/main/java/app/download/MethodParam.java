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
     * parameter. Every numeric type, boxed or not, gets a zero of its own type, booleans get false, and
     * anything else gets null.
     */
    private static Object defaultFor(Class<?> t) {
        if (t == int.class ||
                t == Integer.class) {
            return Integer.valueOf(0);
        } else if (t == double.class || t == Double.class) {
            return Double.valueOf(0d);
        } else if (t == short.class || t == Short.class) {
            return Short.valueOf((short) 0);
        } else if (t == byte.class || t == Byte.class) {
            return Byte.valueOf((byte) 0);
        } else if (t == char.class || t == Character.class) {
            return Character.valueOf((char) 0);
        } else if (t == float.class || t == Float.class) {
            return Float.valueOf(0f);
        } else if (t == long.class || t == Long.class) {
            return Long.valueOf(0L);
        } else if (t == boolean.class || t == Boolean.class) {
            return Boolean.valueOf(false);
        }
        return null;
    }
}

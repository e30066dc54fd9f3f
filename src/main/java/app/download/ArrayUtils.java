/*
 * Copies object arrays into new arrays of the same runtime component type, cutting them short or
 * padding them with nulls; copyOf is copyOfRange starting at index 0.
 */
package app.download;

import java.lang.reflect.Array;

public class ArrayUtils {
    private ArrayUtils() {
    }

    public static <T> T[] copyOf(T[] original, int newLength) {
        if (original == null) {
            throw new NullPointerException();
        } else if (newLength < 0) {
            throw new NegativeArraySizeException();
        } else {
            return copyOfRange(original, 0, newLength);
        }
    }

    /**
     * start must lie in [0, length], and end may pass the array's end. Example: length 3, start 1,
     * end 5 gives resultLength 4 and copyLength min(4, 2) = 2, so the result is [o[1], o[2], null,
     * null].
     */
    public static <T> T[] copyOfRange(T[] original, int start, int end) {
        int originalLength = original.length;
        if (start > end) {
            throw new IllegalArgumentException();
        } else if (start >= 0 && start <= originalLength) {
            int resultLength = end - start;
            int copyLength = Math.min(resultLength, originalLength - start);
            Class arrayType = original.getClass();
            Class componentType = arrayType.getComponentType();
            Object[] result = (Object[]) Array.newInstance(componentType, resultLength);
            System.arraycopy(original, start, result, 0, copyLength);
            return (T[]) result;
        } else {
            throw new ArrayIndexOutOfBoundsException();
        }
    }
}

/*
 * Static helpers for byte I/O: bounds checks on array slices, byte-order reversal of short and int
 * values, rethrowing any Throwable unchecked, and comparing byte ranges.
 */
package app.download;

import java.nio.charset.Charset;

public final class Util {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static void checkOffsetAndCount(long arrayLength, long offset, long count) {
        // ORing offset and count is negative if either one is, so one test catches both; comparing
        // arrayLength - offset with count avoids the overflow that offset + count could cause.
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", Long.valueOf(arrayLength), Long.valueOf(offset), Long.valueOf(count)));
        }
    }

    public static short reverseShort(short s) {
        int i = s & 0xffff;
        // Swaps the two bytes, so 0x1234 becomes 0x3412.
        return (short) (((i & 255) << 8) | ((i & 0xff00) >>> 8));
    }

    public static int reverseInt(int i) {
        return (((i & 255) << 24) | ((65280 & i) << 8)) | ((16711680 & i) >>> 8) | (i >>> 24);
    }

    public static void sneakyThrow(Throwable throwable) {
        sneakyRethrow(throwable);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyRethrow(Throwable t) throws T {
        // Because T is erased, this cast does nothing at run time, so a checked exception escapes
        // a method that declares no throws clause.
        throw (T) t;
    }

    public static boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        int i = 0;
        while (i < byteCount) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
            i++;
        }
        return true;
    }
}

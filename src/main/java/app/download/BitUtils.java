package app.download;

/**
 * Single-bit helpers on int masks. For int, the bit index is meaningful only in 0..31.
 */
public class BitUtils {

    /**
     * The byte is sign-extended, so bits 8..31 read as set when bit 7 is set.
     */
    public static final boolean testBit(byte importanceMap, int bit) {
        return BitUtils.testBit(((int) importanceMap), bit);
    }

    public static final boolean testBit(int importanceMap, int bit) {
        return (0 != (importanceMap & (1 << bit)));
    }

    public static final int clearBit(int importanceMap, int bit) {
        int mask = 1 << bit;
        return (importanceMap & (~mask));
    }

    /**
     * Works on the int value, then truncates to the low 8 bits. For example setBit(0b0101, 1,
     * true) gives 0b0111.
     */
    public static final byte setBit(byte value, int bit, boolean set) {
        return (byte) setBit((int) value, bit, set);
    }

    public static final int setBit(int value, int bit, boolean set) {
        return set ? (value | (1 << bit)) : clearBit(value, bit);
    }

}

package app.download;

import java.nio.ByteBuffer;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Total-order helpers used by ObjectComparator for lists, sets, maps, byte arrays and Comparables.
 */
public final class CompareUtils {

    private static final Comparator comparator = new ObjectComparator();

    public static int compareBytes(byte a, byte b) {
        return a < b ? -1 : b < a ? 1 : 0;
    }

    public static int compareInts(int a, int b) {
        return a < b ? -1 : b < a ? 1 : 0;
    }

    /**
     * A shorter array always sorts first regardless of content, so [9] < [1, 2]. Bytes compare as
     * signed values, so -1 < 1.
     */
    public static int compareByteArrays(byte[] a, byte[] b) {
        int c0 = compareInts(a.length, b.length);
        if (c0 != 0) {
            return c0;
        } else {
            for (int i = 0; i < a.length; ++i) {
                int c = compareBytes(a[i], b[i]);
                if (c != 0) return c;
            }
            return 0;
        }
    }

    public static int compareComparables(Comparable a, Comparable b) {
        return a.compareTo(b);
    }

    /**
     * Size decides first, then elements in order through ObjectComparator, which handles nested
     * collections.
     */
    public static int compareLists(List a, List b) {
        int c0 = compareInts(a.size(), b.size());
        if (c0 != 0) {
            return c0;
        } else {
            for (int i = 0; i < a.size(); ++i) {
                int c = comparator.compare(a.get(i), b.get(i));
                if (c != 0) {
                    return c;
                }
            }
            return 0;
        }
    }

    /**
     * Sets have no order, so both are sorted with the same comparator and then compared pairwise.
     * Two equal-sized sets with the same elements compare as 0.
     */
    public static int compareSets(Set a, Set b) {
        int c = compareInts(a.size(), b.size());
        if (c != 0) {
            return c;
        } else {
            SortedSet as = new TreeSet(comparator);
            as.addAll(a);
            SortedSet bs = new TreeSet(comparator);
            bs.addAll(b);
            Iterator ai = as.iterator();
            Iterator bi = bs.iterator();
            while (ai.hasNext() && bi.hasNext()) {
                c = comparator.compare(ai.next(), bi.next());
                if (c != 0) {
                    return c;
                }
            }
            return 0;
        }
    }

    /**
     * Entries are sorted by key, then compared key first and value second for each pair.
     */
    public static int compareMaps(Map a, Map b) {
        int c = compareInts(a.size(), b.size());
        if (c != 0) {
            return c;
        } else {
            SortedMap am = new TreeMap(comparator);
            am.putAll(a);
            Iterator ami = am.entrySet().iterator();
            SortedMap bm = new TreeMap(comparator);
            bm.putAll(b);
            Iterator bmi = bm.entrySet().iterator();
            while (ami.hasNext() && bmi.hasNext()) {
                Map.Entry ae = (Map.Entry) ami.next();
                Map.Entry be = (Map.Entry) bmi.next();
                c = comparator.compare(ae.getKey(), be.getKey());
                if (c != 0) {
                    return c;
                }
                c = comparator.compare(ae.getValue(), be.getValue());
                if (c != 0) {
                    return c;
                }
            }
            return 0;
        }
    }

    /**
     * Appends bytes from position to limit as space-separated hex. The buffer must be
     * array-backed. Output stops after 128 bytes and then ends with "...".
     */
    public static void appendHex(ByteBuffer bb, StringBuilder sb) {
        final byte[] bytes = bb.array();
        int bbOffset = bb.arrayOffset();
        int i = bbOffset + bb.position();
        int last = bbOffset + bb.limit();
        final int end;
        if (last - i > 128) {
            end = i + 128;
        } else {
            end = last;
        }
        final int first = i;
        while (i < end) {
            if (i > first) {
                sb.append(" ");
            }
            sb.append(toHexByte(bytes[i]));
            ++i;
        }
        if (last != end) {
            sb.append("...");
        }
    }

    public static String toHexByte(byte b) {
        // OR-ing 0x100 forces three hex digits and the 0x1ff mask drops sign bits. For example
        // 0x0A gives "10A", which becomes "0A", and -1 gives 0x1FF, which becomes "FF".
        return Integer.toHexString((b | 0x100) & 0x1ff).toUpperCase().substring(1);
    }

}

package app.download;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Nulls sort before non-null values. The comparison path is chosen from a's type only, so b must
 * be the same kind or the cast throws.
 */
class ObjectComparator implements Comparator {
    ObjectComparator() {
    }

    @Override
    public int compare(Object a, Object b) {
        if (a == null && b == null) {
            return 0;
        } else if (a == null) {
            return -1;
        } else if (b == null) {
            return 1;
        } else {
            if (a instanceof List) {
                return CompareUtils.compareLists((List) a, (List) b);
            } else if (a instanceof Set) {
                return CompareUtils.compareSets((Set) a, (Set) b);
            } else if (a instanceof Map) {
                return CompareUtils.compareMaps((Map) a, (Map) b);
            } else if (a instanceof byte[]) {
                return CompareUtils.compareByteArrays((byte[]) a, (byte[]) b);
            } else {
                return CompareUtils.compareComparables((Comparable) a, (Comparable) b);
            }
        }
    }
}

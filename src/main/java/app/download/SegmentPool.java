/*
 * A process-wide free list of segments guarded by the class lock. take reuses a pooled segment or
 * allocates a new one. recycle rejects segments that are still linked, ignores shared ones, and
 * keeps the rest while the pool holds at most 65536 bytes, which is 32 segments.
 */
package app.download;

final class SegmentPool {
    static long byteCount;
    static Segment head;

    private SegmentPool() {
    }

    static Segment take() {
        synchronized (SegmentPool.class) {
            if (head != null) {
                Segment result = head;
                head = result.next;
                result.next = null;
                byteCount -= 2048;
                return result;
            }
        }
        return new Segment();
    }

    static void recycle(Segment segment) {
        if (segment.next != null || segment.prev != null) {
            throw new IllegalArgumentException();
        } else if (!segment.shared) {
            synchronized (SegmentPool.class) {
                if (byteCount + 2048 <= 65536) {
                    byteCount += 2048;
                    segment.next = head;
                    segment.limit = 0;
                    segment.pos = 0;
                    head = segment;
                }
            }
        }
    }
}

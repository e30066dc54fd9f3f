/*
 * A 2048-byte chunk linked into a circular doubly linked list through prev and next, with readable
 * bytes between pos and limit. owner marks segments whose array may be written; shared marks
 * arrays also referenced by another segment, whose space before pos must not be reused. Emptied
 * segments go back to SegmentPool.
 */
package app.download;

public final class Segment {
    public final byte[] data;
    public int limit;
    public Segment next;
    boolean owner;
    public Segment prev;
    public int pos;
    public boolean shared;

    Segment() {
        this.data = new byte[2048];
        this.owner = true;
        this.shared = false;
    }

    Segment(Segment segment) {
        this(segment.data, segment.pos, segment.limit);
        segment.shared = true;
    }

    public Segment(byte[] data, int pos, int limit) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.owner = false;
        this.shared = true;
    }

    public Segment pop() {
        // Returns the successor, or null if this was the only segment.
        Segment result = this.next != this ? this.next : null;
        this.prev.next = this.next;
        this.next.prev = this.prev;
        this.next = null;
        this.prev = null;
        return result;
    }

    public Segment push(Segment segment) {
        segment.prev = this;
        segment.next = this.next;
        this.next.prev = segment;
        this.next = segment;
        return segment;
    }

    public Segment split(int byteCount) {
        // Splits off the first byteCount readable bytes into a new segment over the same array,
        // linked just before this one. For pos 0 and limit 100, split(30) gives a prefix over
        // 0..30 and leaves this segment at 30..100.
        if (byteCount <= 0 || byteCount > this.limit - this.pos) {
            throw new IllegalArgumentException();
        }
        Segment prefix = new Segment(this);
        prefix.limit = prefix.pos + byteCount;
        this.pos += byteCount;
        this.prev.push(prefix);
        return prefix;
    }

    public void compact() {
        if (this.prev == this) {
            throw new IllegalStateException();
        } else if (this.prev.owner) {
            int byteCount = this.limit - this.pos;
            int availableByteCount = 2048 - this.prev.limit;
            // Merges only if this segment's bytes fit the predecessor's free tail plus, when its
            // array is unshared, the space before its pos; this segment is then unlinked and
            // recycled.
            if (byteCount <= (this.prev.shared ? 0 : this.prev.pos) + availableByteCount) {
                pushBytesTo(this.prev, byteCount);
                pop();
                SegmentPool.recycle(this);
            }
        }
    }

    public void pushBytesTo(Segment sink, int byteCount) {
        if (sink.owner) {
            if (sink.limit + byteCount > 2048) {
                if (sink.shared) {
                    throw new IllegalArgumentException();
                } else if ((sink.limit + byteCount) - sink.pos > 2048) {
                    throw new IllegalArgumentException();
                } else {
                    // Moves the sink's bytes to offset 0 when the tail is too short. For pos 1000,
                    // limit 2000 and 500 bytes, 2500 exceeds 2048, but 1500 fits, so the data
                    // shifts to 0..1000 and the write lands at 1000..1500.
                    System.arraycopy(sink.data, sink.pos, sink.data, 0, sink.limit - sink.pos);
                    sink.limit -= sink.pos;
                    sink.pos = 0;
                }
            }
            System.arraycopy(this.data, this.pos, sink.data, sink.limit, byteCount);
            sink.limit += byteCount;
            this.pos += byteCount;
            return;
        }
        throw new IllegalArgumentException();
    }
}

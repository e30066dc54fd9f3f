/*
 * Reads shape data one byte ahead, so hasMore can report the end of the stream before the next
 * read. Ints and floats take four bytes each and are decoded by ByteUtils.
 */
package app.download;

import java.io.IOException;
import java.io.InputStream;

public class ShapeReader {
    private final InputStream stream;
    private final byte[] buffer = new byte[4];
    private int current = 0;
    private int count = 0;


    public ShapeReader(InputStream is) throws IOException {
        stream = is;
        current = is.read();
    }


    /**
     * Returns the held lookahead byte (0 to 255, or -1 at end) and fetches the next one; count
     * tallies the bytes consumed.
     */
    public int readByte() throws IOException {
        int result = current;
        current = stream.read();
        ++count;
        return result;
    }

    public int readInt() throws IOException {
        for (int i = 0; i < 4; ++i) {
            buffer[i] = (byte) readByte();
        }
        return ByteUtils.bytesToInt(buffer);
    }

    public float readFloat() throws IOException {
        for (int i = 0; i < 4; ++i) {
            buffer[i] = (byte) readByte();
        }
        return ByteUtils.bytesToFloat(buffer);
    }

    /**
     * A zero byte or the end of the stream stops the loop and is consumed; size must cover every
     * byte before it.
     */
    public String readString(int size) throws IOException {
        byte buf[] = new byte[size];
        int i = 0;
        for (; ; ) {
            int b = readByte();
            if (b > 0) {
                buf[i] = (byte) b;
                ++i;
            } else {
                break;
            }
        }
        return new String(buf, 0, i, "utf-8");
    }

    public boolean hasMore() {
        return current >= 0;
    }
}

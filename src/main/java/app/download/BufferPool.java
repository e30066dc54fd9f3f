package app.download;

import java.util.ArrayList;
import java.util.List;

/**
 * Small pools of reusable buffers. A recycled StringBuilder is emptied; null is ignored.
 */
public final class BufferPool {

    private static final int MAX_POOLED = 4;

    private static final int BYTE_ARRAY_SIZE = 8192;

    private static final List<StringBuilder> builders = new ArrayList<StringBuilder>();

    private static final List<byte[]> byteArrays = new ArrayList<byte[]>();

    private BufferPool() {
    }

    public static StringBuilder obtainStringBuilder() {
        synchronized (builders) {
            if (!builders.isEmpty()) {
                return builders.remove(builders.size() - 1);
            }
        }
        return new StringBuilder();
    }

    public static void recycleStringBuilder(StringBuilder builder) {
        if (builder == null) return;
        builder.setLength(0);
        synchronized (builders) {
            if (builders.size() < MAX_POOLED) {
                builders.add(builder);
            }
        }
    }

    public static byte[] obtainByteArray() {
        synchronized (byteArrays) {
            if (!byteArrays.isEmpty()) {
                return byteArrays.remove(byteArrays.size() - 1);
            }
        }
        return new byte[BYTE_ARRAY_SIZE];
    }

    public static void recycleByteArray(byte[] buffer) {
        if (buffer == null || buffer.length != BYTE_ARRAY_SIZE) return;
        synchronized (byteArrays) {
            if (byteArrays.size() < MAX_POOLED) {
                byteArrays.add(buffer);
            }
        }
    }
}

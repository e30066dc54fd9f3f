package app.download;

import java.io.Closeable;

/**
 * Closes cursors and streams quietly; a null argument is ignored.
 */
public class CloseUtils {

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }
}

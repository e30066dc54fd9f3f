/*
 * Writes debug-level messages to the Android log under the fixed tag "download".
 */
package app.download;

import android.util.Log;

public class DownloadLog {
    public static void log(String msg) {
        Log.d("download", msg);
    }
}

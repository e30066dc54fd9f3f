package app.download;

import android.content.Context;

import java.io.File;

/**
 * Where the crash report page looks for the last crash log: "crash.log" in the log directory.
 */
final class CrashLogUtils {

    private CrashLogUtils() {
    }

    static File getCrashLogFile(Context context) {
        return new File(FileLog.logDirectory, "crash.log");
    }

    static boolean hasCrashLog(Context context) {
        return getCrashLogFile(context).isFile();
    }
}

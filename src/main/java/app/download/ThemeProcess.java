package app.download;

/**
 * The processes of the sibling apps whose switch callbacks are told of switch changes (the
 * packages that ConfigureManagerService manages).
 */
public final class ThemeProcess {

    public static final String[] processNames = {
            "com.velvito.android.lockscreen",
            "com.velvito.android.lockscreen_play",
            "com.velvito.android.onekeylock",
            "com.velvito.android.album",
    };

    public static final int processCount = processNames.length;

    private ThemeProcess() {
    }

    public static boolean isKnownProcessName(String name) {
        for (String processName : processNames) {
            if (processName.equals(name)) {
                return true;
            }
        }
        return false;
    }
}

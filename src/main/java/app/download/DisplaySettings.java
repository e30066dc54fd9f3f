package app.download;

/**
 * How the drawer and the home are shown, read from the launcher settings.
 */
public class DisplaySettings {

    private final LauncherSettings settings;

    public DisplaySettings(LauncherSettings settings) {
        this.settings = settings;
    }

    /**
     * The list-style drawer, whose items can be edited.
     */
    public boolean isEditable() {
        return settings.isFullListLauncher();
    }

    public boolean isFullScreen() {
        return settings.isFullScreenMode();
    }
}

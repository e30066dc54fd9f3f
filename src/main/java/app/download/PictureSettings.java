package app.download;

/**
 * State of the picture pages kept in the "main" group: whether a picked image waits for the
 * preview, and the launchers that a saved picture went to.
 */
public class PictureSettings {

    private final Preferences prefs;

    public PictureSettings(NamespacedPreferences values) {
        this.prefs = new PrefsWrapper("main", values);
    }

    public boolean hasPendingImage() {
        return prefs.getBoolean("has_pending_image", false);
    }

    public void setPendingImage(boolean pending) {
        prefs.putBoolean("has_pending_image", pending);
    }

    public void setNewLauncherId(long id) {
        prefs.putLong("new_launcher_id", id);
    }

    public void setPreviewLauncherId(long id) {
        prefs.putLong("preview_launcher_id", id);
    }

    /**
     * Whether a picture opened from the preview replaces the preview page instead of going on top.
     */
    public boolean isReplacePageEnabled() {
        return prefs.getBoolean("replace_page_enabled", false);
    }
}

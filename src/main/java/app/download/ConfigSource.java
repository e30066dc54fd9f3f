package app.download;

/**
 * Gives the grouped values store behind a values service part.
 */
public interface ConfigSource {

    NamespacedPreferences getConfig();
}

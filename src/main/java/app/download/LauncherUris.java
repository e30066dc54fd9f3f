package app.download;

import android.content.ContentUris;
import android.net.Uri;

/**
 * Uris of the tables served by {@link LauncherProvider}.
 */
public class LauncherUris {

    public static final String AUTHORITY = "com.velvito.android.theme.launcher";

    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    public static final Uri LAUNCHER_URI = Uri.withAppendedPath(BASE_URI, LauncherTable.TABLE_NAME);
    public static final Uri WORKSPACE_URI = Uri.withAppendedPath(BASE_URI, WorkspaceTable.TABLE_NAME);
    public static final Uri WORKSPACE_ICON_URI = Uri.withAppendedPath(BASE_URI, IconEntryTable.TABLE_NAME);
    public static final Uri PLUGIN_URI = Uri.withAppendedPath(BASE_URI, PluginTable.TABLE_NAME);
    public static final Uri HIDEAPP_URI = Uri.withAppendedPath(BASE_URI, HideAppTable.TABLE_NAME);

    public static Uri launcherUri(long id) {
        return ContentUris.withAppendedId(LAUNCHER_URI, id);
    }

    /**
     * The plugins of one launcher: content://.../launcher/&lt;id&gt;/plugin
     */
    public static Uri launcherPluginUri(long launcherId) {
        return Uri.withAppendedPath(launcherUri(launcherId), PluginTable.TABLE_NAME);
    }

    public static Uri workspaceUri(long id) {
        return ContentUris.withAppendedId(WORKSPACE_URI, id);
    }

    public static Uri workspaceIconUri(long id) {
        return ContentUris.withAppendedId(WORKSPACE_ICON_URI, id);
    }

    public static Uri pluginUri(long id) {
        return ContentUris.withAppendedId(PLUGIN_URI, id);
    }
}

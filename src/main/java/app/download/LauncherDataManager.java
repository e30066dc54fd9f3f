/*
 * Reads and writes one launcher's workspaces, plugins and launcher row through ContentResolver
 * queries keyed by launcherId. Successful inserts, deletes and updates are reported to singleton
 * observers. The id also yields a namespace string used for a NamespaceStore and widget XML config
 * loading, and a wallpaper file path. getLauncherInfo lazily creates one bean and reloads it from
 * the provider on every call. persistLauncherInfo writes that same bean back, so it depends on
 * getLauncherInfo having run first.
 */
package app.download;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.velvito.android.theme.bean.LauncherInfoBean;
import com.velvito.android.theme.bean.PluginInfoBean;
import com.velvito.android.theme.bean.WorkspaceInfoBean;
import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LauncherDataManager {
    private final long launcherId;
    private final Context context;
    private LauncherInfoBean launcherInfo;
    private final NamespacedPreferences configStore;
    private final NamespaceStore dataCache;
    private final PluginEventListener pluginObserver;
    private final WorkspaceListener workspaceObserver;

    public LauncherDataManager(Context context, long launcherId) {
        this.launcherId = launcherId;
        this.context = context;
        configStore = ((ConfigManager)
                this.context.getSystemService("configure_manager"))
                .getValuesService();
        // The cache namespace is derived from the launcher id, so each launcher gets separate
        // cached values.
        dataCache = new NamespaceStore(getLauncherPackage(), configStore);
        pluginObserver = PluginEventNotifier.getInstance();
        workspaceObserver = WorkspaceNotifier.getInstance();
    }

    public NamespacedPreferences getConfigStore() {
        return configStore;
    }

    public String getLauncherPackage() {
        // For launcherId 7 this gives "com.velvito.android.launcher-7".
        return "com.velvito.android.launcher-" + launcherId;
    }

    /**
     * Gives Uri.EMPTY when the wallpaper directory cannot be ensured. Otherwise it gives
     * files/wallpaper/<id>.jpg, which is a path only; the file need not exist.
     */
    public Uri getWallpaperUri() {
        File wallpaperDir = new File(context.getFilesDir(), "wallpaper");
        Uri picture = Uri.EMPTY;
        if (FileUtils.ensureDirectory(wallpaperDir)) {
            picture = Uri.fromFile(new File(wallpaperDir, String
                    .valueOf(launcherId) + ".jpg"));
        }
        return picture;
    }

    public List<WorkspaceInfoBean> listWorkspaces() {
        List<WorkspaceInfoBean> workspaces = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(LauncherUris.WORKSPACE_URI,
                    WorkspaceTable.WORKSPACE_COLUMNS, "launcher_id = " + getLauncherId(), null, null);
            // Rows become beans in cursor order. A null or empty cursor gives an empty list, never
            // null.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    workspaces.add(new WorkspaceInfoBean(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            CloseUtils.close(cursor);
        }
        return workspaces;
    }

    public int countWorkspaces() {
        Cursor cursor = null;
        try {
            // Asks the provider for a "_count" column and reads the first column of the first row.
            // No row gives 0, and the finally block closes the cursor on either return.
            cursor = context.getContentResolver()
                    .query(LauncherUris.WORKSPACE_URI, new String[]{"_count"},
                            "launcher_id = " + getLauncherId(), null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } finally {
            CloseUtils.close(cursor);
        }
    }

    public List<PluginInfoBean> listPlugins() {
        List<PluginInfoBean> plugins = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // A null resolver gives an empty list.
        if (resolver != null) {
            Cursor cursor = null;
            try {
                cursor = resolver.query(LauncherUris.launcherPluginUri(getLauncherId()), PluginTable.PLUGIN_COLUMNS, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        plugins.add(new PluginInfoBean(cursor));
                    } while (cursor.moveToNext());
                }
            } finally {
                CloseUtils.close(cursor);
            }

        }
        return plugins;
    }

    public boolean addWorkspace(WorkspaceInfoBean workspace) {
        boolean success = false;
        ContentResolver resolver = context.getContentResolver();
        // The launcher id is stamped onto the bean before insert so the new row belongs to this
        // launcher.
        workspace.laucnherId = launcherId;
        Uri workspaceUri = resolver.insert(LauncherUris.WORKSPACE_URI, workspace.toContentValues());
        if (workspaceUri != null) {
            // The new row id comes from the returned URI. Only an id of 0 or more counts as
            // success, and only then is the observer told.
            workspace.id = ContentUris.parseId(workspaceUri);
            if (workspace.id >= 0) {
                success = true;
            }
        }
        if (success && workspaceObserver != null) {
            workspaceObserver.onWorkspaceAdded(workspace);
        }
        return success;
    }

    public boolean removeWorkspace(WorkspaceInfoBean workspace) {
        ContentResolver resolver = context.getContentResolver();
        // Counts as removed only when the provider reports at least one deleted row.
        boolean removed = resolver.delete(LauncherUris.workspaceUri(workspace.id), null, null) > 0;
        if (workspaceObserver != null && removed) {
            workspaceObserver.onWorkspaceRemoved(workspace);
        }
        return removed;
    }

    public PluginInfoBean getPlugin(long id) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        PluginInfoBean plugin = null;
        if (resolver != null) {
            try {
                // A null projection requests every column. The result is null when there is no row
                // or no resolver.
                cursor = resolver.query(LauncherUris.pluginUri(id), null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    plugin = new PluginInfoBean(cursor);
                }
            } finally {
                CloseUtils.close(cursor);
            }
        }
        return plugin;
    }

    public boolean addPlugin(PluginInfoBean plugin) {
        ContentResolver resolver = context.getContentResolver();
        // -1 marks failure: it stays when the resolver is null or the insert returns null.
        long id = -1;
        if (resolver != null) {
            Uri pluginUri = resolver.insert(LauncherUris.PLUGIN_URI, plugin.toContentValues());
            // insert returns null when the provider rejects the row
            if (pluginUri != null) {
                id = ContentUris.parseId(pluginUri);
            }
            if (id >= 0) {
                // The bean's id is overwritten and listeners are notified only after a usable id
                // comes back.
                plugin.id = id;
                pluginObserver.onPluginAdded(plugin);
            }
        }
        return id >= 0;
    }

    public boolean removePlugin(PluginInfoBean plugin) {
        ContentResolver resolver = context.getContentResolver();
        // Stays -1 when the resolver or plugin is null, so the method returns false and no
        // listener fires.
        int delete = -1;
        if (resolver != null && plugin != null) {
            delete = resolver.delete(LauncherUris.pluginUri(plugin.id), null, null);
        }
        if (delete > 0) {
            pluginObserver.onPluginRemoved(plugin);
        }
        return delete > 0;
    }

    public void showWidgetHint(String type, long pluginId) {
        // Null or empty types do nothing. Unknown types fall back to the "other" widget resource.
        // For example, "timer_down" loads the countdown resource, and that config's defaults are
        // applied for pluginId.
        if (type != null && !type.equals("")) {
            int resId = R.xml.com_velvito_android_theme_widget_other;
            XmlConfigLoader configLoader = new XmlConfigLoader(context, getConfigStore(),
                    getLauncherPackage());
            switch (type) {
                case "calender":
                    resId = R.xml.com_velvito_android_theme_widget_calender;
                    break;
                case "barcode":
                    resId = R.xml.com_velvito_android_theme_widget_barcode;
                    break;
                case "colorful_battery":
                    resId = R.xml.com_velvito_android_theme_widget_colorful_battery;
                    break;
                case "text":
                    resId = R.xml.com_velvito_android_theme_widget_text;
                    break;
                case "timer_down":
                    resId = R.xml.com_velvito_android_theme_widget_countdown;
                    break;
                case "timer_up":
                    resId = R.xml.com_velvito_android_theme_widget_timer;
                    break;
            }
            configLoader.load(pluginId, resId).applyDefaults();
        }
    }

    public boolean updatePlugin(PluginInfoBean plugin) {
        boolean updated = false;
        int updateCount = 0;
        ContentResolver resolver = context.getContentResolver();
        if (resolver != null) {
            updateCount = resolver.update(LauncherUris.pluginUri(plugin.id),
                    plugin.toContentValues(), null, null);
            if (updateCount > 0) {
                pluginObserver.onPluginChanged(plugin);
            }
        }
        // True only when at least one row was updated, the same condition that notifies listeners.
        return updateCount > 0 ? true : updated;
    }

    public LauncherInfoBean getLauncherInfo() {
        // The same bean is reused: its id is reset and it is reloaded on every call. Fields keep
        // their old values if no row matches.
        if (launcherInfo == null) {
            launcherInfo = new LauncherInfoBean();
        }
        launcherInfo.id = launcherId;
        loadLauncherInfo(context, launcherInfo);
        return launcherInfo;
    }

    public void persistLauncherInfo() {
        // Writes the cached launcherInfo, which exists only after getLauncherInfo has been called.
        saveLauncherInfo(context, launcherInfo);
    }

    private static void loadLauncherInfo(Context context, LauncherInfoBean launcherInfo) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    LauncherUris.LAUNCHER_URI, LauncherTable.LAUNCHER_COLUMNS,
                    "_id = " + launcherInfo.id, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                launcherInfo.loadFromCursor(cursor);
            }
        } finally {
            CloseUtils.close(cursor);
        }
    }

    private static void saveLauncherInfo(Context context, LauncherInfoBean launcherInfo) {
        ContentResolver resolver = context.getContentResolver();
        if (resolver != null) {
            ContentValues contentValues = launcherInfo.toContentValues();
            // Updates the row whose _id matches the bean's id.
            resolver.update(LauncherUris.LAUNCHER_URI, contentValues, "_id = " + launcherInfo.id, null);
        }
    }

    public long getLauncherId() {
        return launcherId;
    }
}

/*
 * Reads and writes launcher rows, and the workspace, icon and plugin rows tied to them, through
 * the ContentResolver using the URIs in LauncherUris. A launcher row is inserted first. Its parsed
 * _id becomes the launcher_id of workspace rows, and a workspace _id becomes the workspace_id of
 * icon and plugin rows; deleteLauncher walks that chain in reverse. createEnabledLauncher sets
 * enable only when no row is enabled yet, and enableLauncher clears enable on every row before
 * setting it on one. Writes go through the lazily cached getContentResolver, while the read
 * queries and getLauncherCount ask the context each time.
 */
package app.download;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.theme.bean.LauncherInfoBean;
import com.velvito.android.theme.bean.PluginInfoBean;
import com.velvito.android.theme.bean.WorkspaceInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LauncherDao {

    /**
     * Single shared instance created by getInstance; it keeps the Context of the first caller for
     * as long as the class stays loaded.
     */
    private static LauncherDao instance;
    private final Context context;
    /**
     * Obtained from WorkspaceNotifier.getInstance(); updateWallpaperPageIndex tells it which page
     * was selected after saving the index.
     */
    private WorkspaceListener themeCache;
    /**
     * Filled on first use by getContentResolver and reused afterwards.
     */
    private ContentResolver resolver;

    /**
     * Synchronized so two threads cannot each create an instance; once the instance exists, the
     * context passed by later calls is ignored.
     */
    public synchronized static LauncherDao getInstance(Context context) {
        if (instance == null) {
            instance = new LauncherDao(context);
        }
        return instance;
    }


    private LauncherDao(Context context) {
        this.context = context;
        this.themeCache = WorkspaceNotifier.getInstance();
    }


    /**
     * Returns every launcher row, highest _id first because of the "_id desc" sort order; a null
     * or empty cursor gives an empty list, never null.
     */
    public List<LauncherInfoBean> getAllLaunchers() {
        List<LauncherInfoBean> list = new ArrayList<LauncherInfoBean>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    LauncherUris.LAUNCHER_URI, LauncherTable.LAUNCHER_COLUMNS, null, null, "_id desc");
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    list.add(new LauncherInfoBean(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            CloseUtils.close(cursor);
        }

        return list;
    }


    /**
     * Returns the first row from the per-id URI, or null when it has no row; the cursor is closed
     * in finally even on the early return.
     */
    public LauncherInfoBean getLauncher(long id) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(LauncherUris.launcherUri(id), null, null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                return new LauncherInfoBean(cursor);
            }
        } finally {
            CloseUtils.close(cursor);
        }

        return null;
    }


    /**
     * Picks the first row whose enable column is 1, or null when none is enabled; if several rows
     * are enabled, the provider's row order decides which one is returned.
     */
    public LauncherInfoBean getEnabledLauncher() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(LauncherUris.LAUNCHER_URI, null, " enable = 1", null, null);
            if (null != cursor && cursor.moveToFirst()) {
                return new LauncherInfoBean(cursor);
            }
        } finally {
            CloseUtils.close(cursor);
        }

        return null;
    }

    /**
     * Inserts a new available launcher and gives it a first workspace at rank 0 through
     * createWorkspace. It is enabled only when getEnabledLauncher finds no enabled row, so on an
     * empty table the new launcher becomes the enabled one. Returns null when the insert gives no
     * URI, when the parsed id is not positive, or when parsing throws; the exception is logged.
     */
    public LauncherInfoBean createEnabledLauncher() {
        LauncherInfoBean info = new LauncherInfoBean();

        if (null == getEnabledLauncher()) {
            info.enable = true;
        } else {
            info.enable = false;
        }
        info.available = true;

        Uri uri = getContentResolver().insert(LauncherUris.LAUNCHER_URI, info.toContentValues());

        if (null != uri) {
            try {
                long laucnherId = ContentUris.parseId(uri);
                if (laucnherId > 0) {
                    info.id = laucnherId;
                    createWorkspace(laucnherId);
                    return info;
                }
            } catch (Exception e) {
                IconLog.error("test_core", e);
            }
        }

        return null;
    }

    /**
     * 创建一个launcher记录
     */
    public LauncherInfoBean createLauncherRecord() {
        // Unlike createEnabledLauncher, enable is not set here and no workspace row is created, so
        // callers add workspaces themselves, for example with insertWorkspace. It returns null on
        // the same failures.
        LauncherInfoBean info = new LauncherInfoBean();
        info.available = true;

        Uri uri = getContentResolver().insert(LauncherUris.LAUNCHER_URI, info.toContentValues());

        if (null != uri) {
            try {
                long laucnherId = ContentUris.parseId(uri);
                if (laucnherId > 0) {
                    info.id = laucnherId;
                    return info;
                }
            } catch (Exception e) {
                IconLog.error("test_core", e);
            }
        }

        return null;
    }


    /**
     * 插入一个屏幕
     *
     * @param launcherId 屏幕所属的launcher id
     * @param info       屏幕信息
     */
    public WorkspaceInfoBean insertWorkspace(long launcherId, WorkspaceInfoBean info) {
        ContentResolver resolver = getContentResolver();
        // Set before toContentValues runs so the inserted values carry the owning launcher; the id
        // parsed from the returned URI is written back into the same bean, which is then returned.
        info.laucnherId = launcherId;
        info.id = ContentUris.parseId(
                resolver.insert(LauncherUris.WORKSPACE_URI, info.toContentValues())
        );
        return info;
    }


    /**
     * 插入一个图标
     *
     * @param ownerId 图标所属的屏幕id
     * @param info    图标信息
     */
    public IconEntryInfoBean insertIconEntry(long ownerId, IconEntryInfoBean info) {
        ContentResolver resolver = getContentResolver();
        // The owning workspace id goes into the bean before the values are built; the new row id
        // parsed from the insert URI is stored back into info.
        info.workspaceId = ownerId;
        info.id = ContentUris.parseId(
                resolver.insert(LauncherUris.WORKSPACE_ICON_URI, info.toContentValues())
        );
        return info;
    }


    /**
     * 插入一个插件信息
     *
     * @param workspaceId 插件所属的屏幕id
     * @param info        插件信息
     */
    public PluginInfoBean insertPlugin(long workspaceId, PluginInfoBean info) {
        ContentResolver resolver = getContentResolver();
        // Same pattern as insertIconEntry, but on the plugin URI with the id stored in
        // workspaceId.
        info.workspaceId = workspaceId;
        info.id = ContentUris.parseId(
                resolver.insert(LauncherUris.PLUGIN_URI, info.toContentValues())
        );
        return info;
    }


    /**
     * 启用某个launcher
     *
     * @param id launcher id
     */
    public void enableLauncher(long id) {
        ContentResolver resolver = getContentResolver();
        ContentValues values = new ContentValues();

        // Clears enable on every launcher first and then sets it on the target, so afterwards only
        // the row whose _id equals id is enabled; if no such row exists, none is.
        values.put("enable", 0);
        resolver.update(LauncherUris.LAUNCHER_URI, values, null, null);
        values.clear();

        // 启用目标launcher
        values.put("enable", 1);
        resolver.update(LauncherUris.LAUNCHER_URI, values, " _id = ? ", new String[]{id + ""});
    }


    public void updateLauncher(LauncherInfoBean info) {
        ContentResolver resolver = getContentResolver();
        // Writes every value from toContentValues to the row whose _id equals info.id.
        resolver.update(LauncherUris.LAUNCHER_URI, info.toContentValues(), " _id = ? ", new String[]{info.id + ""});
    }

    public void updateWallpaperPageIndex(int index, long id) {
        ContentResolver resolver = getContentResolver();
        ContentValues values = new ContentValues();

        values.put("wallpaper_page_index", index);
        resolver.update(LauncherUris.LAUNCHER_URI, values, " _id = ? ",
                new String[]{id + ""});

        // The listener is told only after the database update has been issued.
        this.themeCache.onWorkspaceSelected(index);
    }



    /**
     * Builds a PluginInfoBean from the current cursor row by column name; any non-zero enable
     * value becomes true and zero becomes false.
     */
    private PluginInfoBean readPluginInfo(Cursor cursor) {
        PluginInfoBean bean = new PluginInfoBean();
        bean.id = cursor.getLong(cursor.getColumnIndex("_id"));
        bean.type = cursor.getString(cursor.getColumnIndex("type"));

        String enable = (cursor.getInt(cursor.getColumnIndex("enable")) != 0) ? "TRUE" : "FALSE";

        bean.enable = enable.equals("TRUE");
        bean.rank = cursor.getInt(cursor.getColumnIndex("rank"));
        bean.workspaceId = cursor.getLong(cursor.getColumnIndex("workspace_id"));
        bean.launcherId = cursor.getLong(cursor.getColumnIndex("launcher_id"));
        bean.kind = cursor.getInt(cursor.getColumnIndex("kind"));
        bean.appWidgetId = cursor.getInt(cursor.getColumnIndex("widget_id"));
        return bean;
    }




    /**
     * 删除launcher和所有与其有关联的记录
     */
    public void deleteLauncher(Context context, long id) {
        // Removes the launcher row, then its plugins, then each of its workspaces together with
        // their icons and folder contents. The context argument is used for the wallpaper file and
        // for widget cleanup.
        ContentResolver resolver = getContentResolver();
        Cursor workspace = null;

        Cursor pluginCursor = null;
        Cursor icon = null;
        Cursor folderChild = null;

        // 删除壁纸文件
        File wallpaperDir = new File(context.getFilesDir(), "wallpaper");
        // For id 5 the file checked and deleted is wallpaper/5.jpg under the app's files
        // directory.
        File playingWallpaper = new File(wallpaperDir, id + ".jpg");
        if(playingWallpaper.exists()) {
            playingWallpaper.delete();
        }

        // 删除launcher
        resolver.delete(LauncherUris.LAUNCHER_URI, " _id = ? ", new String[] {id+""});

        try {
            // 删除插件
            pluginCursor = resolver.query(LauncherUris.PLUGIN_URI, null, " launcher_id = ? ", new String[] {id+""}, null);
            // Each plugin row goes to a fresh LauncherDataManager for this launcher. After the
            // loop, all plugin rows of the launcher are deleted in a single call.
            while (pluginCursor.moveToNext()) {
                PluginInfoBean plugin = readPluginInfo(pluginCursor);
                LauncherDataManager ldm = new LauncherDataManager(context, id);
                ldm.showWidgetHint(plugin.type, plugin.id);
                ldm.removePlugin(plugin);
                // kind 为 1 的插件占用 AppWidget id
                if(plugin.kind == 1) {
                    SingletonAppWidgetHost.getInstance(context).deleteAppWidgetId(plugin.appWidgetId);
                }
            }
            resolver.delete(LauncherUris.PLUGIN_URI, " launcher_id = ? ", new String[] {id+""});


            // 删除屏幕
            workspace = resolver.query(LauncherUris.WORKSPACE_URI, new String[] {"_id"}, " launcher_id = ? ", new String[]{id + ""}, null);
            while(workspace.moveToNext()) {
                long wid = workspace.getLong(workspace.getColumnIndex("_id"));

                // 删除图标
                CloseUtils.close(icon);
                icon = resolver.query(LauncherUris.WORKSPACE_ICON_URI, new String[]{"_id", "icon_path"}, " workspace_id = ? ", new String[] {wid+""}, null);
                while (icon.moveToNext()) {
                    long iid = icon.getLong(icon.getColumnIndex("_id"));
                    String iconPath = icon.getString(icon.getColumnIndex("icon_path"));

                    // 删除图标的缓存文件
                    File iconFile = new File(iconPath);
                    if(iconFile.exists()) {
                        iconFile.delete();
                    }

                    // The folder cursor is closed the same way before reuse. Rows whose folder_id
                    // equals this icon's _id are its folder children, and they are deleted before
                    // the icon row itself.
                    CloseUtils.close(folderChild);
                    folderChild = resolver.query(LauncherUris.WORKSPACE_ICON_URI, new String[] {"_id"}, " folder_id = ? ", new String[] {iid+""}, null);
                    if (folderChild.moveToNext()) {
                        // 删除图标所在文件夹里面的图标
                        resolver.delete(LauncherUris.WORKSPACE_ICON_URI, " folder_id = ? ", new String[] {iid+""});
                    }
                    // 删除图标
                    resolver.delete(LauncherUris.WORKSPACE_ICON_URI, " _id = ? ", new String[]{iid + ""});
                }

                // 删除屏幕
                resolver.delete(LauncherUris.WORKSPACE_URI, " _id = ? ", new String[] {wid+""});
            }
        } finally {
            // Closes all four cursors here, including when a query or delete above throws.
            CloseUtils.close(folderChild);
            CloseUtils.close(icon);
            CloseUtils.close(workspace);
            CloseUtils.close(pluginCursor);
        }
    }


    /**
     * Inserts a rank 0 workspace for the launcher; returns false when the insert gives no URI, and
     * true when the parsed id is zero or more.
     */
    public boolean createWorkspace(long launcherId) {
        ContentResolver resolver = getContentResolver();
        WorkspaceInfoBean info = new WorkspaceInfoBean();
        info.rank = 0;
        info.laucnherId = launcherId;
        Uri uri = resolver.insert(LauncherUris.WORKSPACE_URI, info.toContentValues());

        if(null != uri) {
            info.id = ContentUris.parseId(uri);
            return info.id >= 0;
        }
        return false;
    }


    /**
     * Lazily caches the context's resolver for the DAO methods that call this getter.
     */
    public ContentResolver getContentResolver() {
        if (null == resolver) {
            this.resolver = context.getContentResolver();
        }
        return resolver;
    }


    /**
     * Number of launcher records.
     * @return number of launchers, or 0 if it cannot be queried.
     */
    public int getLauncherCount() {
        // Queries only the _count column and returns the first column of the first row; with no
        // resolver, a null cursor or no rows, the result is 0.
        ContentResolver resolver = context.getContentResolver();
        if(null != resolver) {
            Cursor cursor = null;
            try {
                cursor = resolver.query(
                        LauncherUris.LAUNCHER_URI, new String[]{"_count"},
                        null, null, null);
                if(null != cursor && cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } finally {
                CloseUtils.close(cursor);
            }
        }
        return 0;
    }
}

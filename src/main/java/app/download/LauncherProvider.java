package app.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Serves the tables of launcher.db under {@link LauncherUris#AUTHORITY}. A Uri ending in an id
 * addresses that row; launcher/&lt;id&gt;/plugin addresses the plugins of one launcher. A
 * projection of just "_count" returns the number of matching rows.
 */
public class LauncherProvider extends ContentProvider {

    private static final int LAUNCHER = 1;
    private static final int LAUNCHER_ID = 2;
    private static final int LAUNCHER_PLUGIN = 3;
    private static final int WORKSPACE = 4;
    private static final int WORKSPACE_ID = 5;
    private static final int WORKSPACE_ICON = 6;
    private static final int WORKSPACE_ICON_ID = 7;
    private static final int PLUGIN = 8;
    private static final int PLUGIN_ID = 9;
    private static final int HIDEAPP = 10;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String authority = LauncherUris.AUTHORITY;
        MATCHER.addURI(authority, LauncherTable.TABLE_NAME, LAUNCHER);
        MATCHER.addURI(authority, LauncherTable.TABLE_NAME + "/#", LAUNCHER_ID);
        MATCHER.addURI(authority, LauncherTable.TABLE_NAME + "/#/" + PluginTable.TABLE_NAME, LAUNCHER_PLUGIN);
        MATCHER.addURI(authority, LauncherTable.TABLE_NAME + "/*/" + PluginTable.TABLE_NAME, LAUNCHER_PLUGIN);
        MATCHER.addURI(authority, WorkspaceTable.TABLE_NAME, WORKSPACE);
        MATCHER.addURI(authority, WorkspaceTable.TABLE_NAME + "/#", WORKSPACE_ID);
        MATCHER.addURI(authority, IconEntryTable.TABLE_NAME, WORKSPACE_ICON);
        MATCHER.addURI(authority, IconEntryTable.TABLE_NAME + "/#", WORKSPACE_ICON_ID);
        MATCHER.addURI(authority, PluginTable.TABLE_NAME, PLUGIN);
        MATCHER.addURI(authority, PluginTable.TABLE_NAME + "/#", PLUGIN_ID);
        MATCHER.addURI(authority, HideAppTable.TABLE_NAME, HIDEAPP);
    }

    private LauncherDatabaseHelper helper;

    @Override
    public boolean onCreate() {
        helper = new LauncherDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Where where = new Where(uri, selection, selectionArgs);
        if (projection != null && projection.length == 1 && "_count".equals(projection[0])) {
            projection = new String[]{"count(*) AS _count"};
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        return db.query(where.table, projection, where.selection, where.args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        Where where = new Where(uri, null, null);
        return (where.single ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/")
                + LauncherUris.AUTHORITY + "." + where.table;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Where where = new Where(uri, null, null);
        if (where.single) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        long id = db.insert(where.table, null, values);
        if (id < 0) {
            return null;
        }
        return ContentUris.withAppendedId(baseUri(where.table), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Where where = new Where(uri, selection, selectionArgs);
        SQLiteDatabase db = helper.getWritableDatabase();
        return db.delete(where.table, where.selection, where.args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Where where = new Where(uri, selection, selectionArgs);
        SQLiteDatabase db = helper.getWritableDatabase();
        return db.update(where.table, values, where.selection, where.args);
    }

    private static Uri baseUri(String table) {
        return Uri.withAppendedPath(LauncherUris.BASE_URI, table);
    }

    /**
     * The table a Uri names, and the caller's selection narrowed to the row or launcher id the
     * Uri carries (as a parameter).
     */
    private static class Where {
        String table;
        String selection;
        String[] args;
        boolean single;

        Where(Uri uri, String selection, String[] selectionArgs) {
            String idColumn = null;
            String id = null;
            switch (MATCHER.match(uri)) {
                case LAUNCHER_ID:
                    single = true;
                    idColumn = LauncherTable._ID;
                case LAUNCHER:
                    table = LauncherTable.TABLE_NAME;
                    break;
                case LAUNCHER_PLUGIN:
                    table = PluginTable.TABLE_NAME;
                    idColumn = PluginTable.LAUNCHER_ID;
                    id = uri.getPathSegments().get(1);
                    break;
                case WORKSPACE_ID:
                    single = true;
                    idColumn = WorkspaceTable._ID;
                case WORKSPACE:
                    table = WorkspaceTable.TABLE_NAME;
                    break;
                case WORKSPACE_ICON_ID:
                    single = true;
                    idColumn = IconEntryTable._ID;
                case WORKSPACE_ICON:
                    table = IconEntryTable.TABLE_NAME;
                    break;
                case PLUGIN_ID:
                    single = true;
                    idColumn = PluginTable._ID;
                case PLUGIN:
                    table = PluginTable.TABLE_NAME;
                    break;
                case HIDEAPP:
                    table = HideAppTable.TABLE_NAME;
                    break;
                default:
                    throw new IllegalArgumentException("Unknown uri " + uri);
            }
            if (idColumn == null) {
                this.selection = selection;
                this.args = selectionArgs;
                return;
            }
            if (id == null) {
                id = uri.getLastPathSegment();
            }
            String idWhere = idColumn + " = ?";
            this.selection = TextUtils.isEmpty(selection) ? idWhere : idWhere + " AND (" + selection + ")";
            int count = selectionArgs == null ? 0 : selectionArgs.length;
            this.args = new String[count + 1];
            this.args[0] = id;
            if (count > 0) {
                System.arraycopy(selectionArgs, 0, this.args, 1, count);
            }
        }
    }
}

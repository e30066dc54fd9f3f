package app.download;

import android.provider.BaseColumns;

/**
 * The plugin table (the app's own plugins, kind 0, and system app widgets, kind 1). The column
 * order is the one PluginInfoBean reads by index.
 */
public class PluginTable implements BaseColumns {

    public static final String TABLE_NAME = "plugin";

    public static final String TYPE = "type";
    public static final String ENABLE = "enable";
    public static final String RANK = "rank";
    public static final String LAUNCHER_ID = "launcher_id";
    public static final String WORKSPACE_ID = "workspace_id";
    public static final String WIDGET_ID = "widget_id";
    public static final String KIND = "kind";
    public static final String POSITION_X = "persent_x";
    public static final String POSITION_Y = "persent_y";
    public static final String SCALE = "scale";
    public static final String PACKAGE_NAME = "pkgname";
    public static final String CLASS_NAME = "cls";

    public static final String[] PLUGIN_COLUMNS = {
            _ID, TYPE, ENABLE, RANK, LAUNCHER_ID, WORKSPACE_ID, WIDGET_ID, KIND,
            POSITION_X, POSITION_Y, SCALE, PACKAGE_NAME, CLASS_NAME
    };

    static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + TYPE + " TEXT, "
            + ENABLE + " INTEGER NOT NULL DEFAULT 0, "
            + RANK + " INTEGER NOT NULL DEFAULT 0, "
            + LAUNCHER_ID + " INTEGER NOT NULL DEFAULT -1, "
            + WORKSPACE_ID + " INTEGER NOT NULL DEFAULT -1, "
            + WIDGET_ID + " INTEGER NOT NULL DEFAULT 0, "
            + KIND + " INTEGER NOT NULL DEFAULT 0, "
            + POSITION_X + " REAL NOT NULL DEFAULT 0.5, "
            + POSITION_Y + " REAL NOT NULL DEFAULT 0.4, "
            + SCALE + " REAL NOT NULL DEFAULT 1, "
            + PACKAGE_NAME + " TEXT, "
            + CLASS_NAME + " TEXT)";
}

package app.download;

import android.provider.BaseColumns;

/**
 * The workspace icon table; folder children are rows of it too (folder_id = the folder's _id).
 * The column order is the one IconEntryInfoBean reads by index (the bean reads no column 9).
 */
public class IconEntryTable implements BaseColumns {

    public static final String TABLE_NAME = "workspace_icon";

    public static final String WORKSPACE_ID = "workspace_id";
    public static final String NAME = "name";
    public static final String PACKAGE_NAME = "package_name";
    public static final String LABEL = "label";
    public static final String LABEL_NATIVE = "label_native";
    public static final String SHOW_LABEL = "show_lable";
    public static final String RANK = "rank";
    public static final String ICON_PATH = "icon_path";
    public static final String EXTRA = "extra";
    public static final String POSITION_X = "p_x";
    public static final String POSITION_Y = "p_y";
    public static final String ICON_SIZE = "icon_size";
    public static final String LABEL_SIZE = "label_size";
    public static final String LABEL_FONT_URI = "label_font_uri";
    public static final String LABEL_COLOR = "label_color";
    public static final String LABEL_FLUORESCENCE_RAW = "label_fluorescence_raw";
    public static final String FOLDER_ID = "folder_id";
    public static final String FOLDER_COLUMN = "folder_column";
    public static final String FOLDER_TYPE = "folder_type";

    public static final String[] ICON_COLUMNS = {
            _ID, WORKSPACE_ID, NAME, PACKAGE_NAME, LABEL, LABEL_NATIVE, SHOW_LABEL, RANK,
            ICON_PATH, EXTRA, POSITION_X, POSITION_Y, ICON_SIZE, LABEL_SIZE, LABEL_FONT_URI,
            LABEL_COLOR, LABEL_FLUORESCENCE_RAW, FOLDER_ID, FOLDER_COLUMN, FOLDER_TYPE
    };

    static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + WORKSPACE_ID + " INTEGER NOT NULL DEFAULT -1, "
            + NAME + " TEXT, "
            + PACKAGE_NAME + " TEXT, "
            + LABEL + " TEXT, "
            + LABEL_NATIVE + " TEXT, "
            + SHOW_LABEL + " INTEGER NOT NULL DEFAULT 0, "
            + RANK + " INTEGER NOT NULL DEFAULT 0, "
            + ICON_PATH + " TEXT, "
            + EXTRA + " TEXT, "
            + POSITION_X + " REAL NOT NULL DEFAULT 0.5, "
            + POSITION_Y + " REAL NOT NULL DEFAULT 0.5, "
            + ICON_SIZE + " REAL NOT NULL DEFAULT 0.5, "
            + LABEL_SIZE + " REAL NOT NULL DEFAULT 0.5, "
            + LABEL_FONT_URI + " TEXT, "
            + LABEL_COLOR + " INTEGER NOT NULL DEFAULT -1, "
            + LABEL_FLUORESCENCE_RAW + " TEXT, "
            + FOLDER_ID + " INTEGER NOT NULL DEFAULT 0, "
            + FOLDER_COLUMN + " INTEGER NOT NULL DEFAULT 3, "
            + FOLDER_TYPE + " INTEGER NOT NULL DEFAULT 0)";
}

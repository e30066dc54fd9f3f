package app.download;

import android.provider.BaseColumns;

/**
 * The launcher table. The column order is the one LauncherInfoBean reads by index.
 */
public class LauncherTable implements BaseColumns {

    public static final String TABLE_NAME = "launcher";

    public static final String NAME = "name";
    public static final String AVAILABLE = "available";
    public static final String ENABLE = "enable";
    public static final String WALLPAPER_PATH = "wallpaper_path";
    public static final String WALLPAPER_SCALE_TYPE = "wallpaper_scale_type";
    public static final String WALLPAPER_ROTATE_TYPE = "wallpaper_rotate_type";
    public static final String WALLPAPER_PAGE_INDEX = "wallpaper_page_index";
    public static final String USER_ID_INDEX = "user_id_index";

    public static final String[] LAUNCHER_COLUMNS = {
            _ID, NAME, AVAILABLE, ENABLE, WALLPAPER_PATH, WALLPAPER_SCALE_TYPE,
            WALLPAPER_ROTATE_TYPE, WALLPAPER_PAGE_INDEX, USER_ID_INDEX
    };

    static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + NAME + " TEXT, "
            + AVAILABLE + " INTEGER NOT NULL DEFAULT 0, "
            + ENABLE + " INTEGER NOT NULL DEFAULT 0, "
            + WALLPAPER_PATH + " TEXT, "
            + WALLPAPER_SCALE_TYPE + " INTEGER NOT NULL DEFAULT 0, "
            + WALLPAPER_ROTATE_TYPE + " INTEGER NOT NULL DEFAULT 0, "
            + WALLPAPER_PAGE_INDEX + " INTEGER NOT NULL DEFAULT 0, "
            + USER_ID_INDEX + " INTEGER NOT NULL DEFAULT 0)";
}

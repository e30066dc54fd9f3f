package app.download;

import android.provider.BaseColumns;

/**
 * Apps hidden from the drawer, one row per app key ("package/activity").
 */
public class HideAppTable implements BaseColumns {

    public static final String TABLE_NAME = "hideapp";

    public static final String APP_KEY = "appkey";

    public static final String[] HIDEAPP_COLUMNS = {_ID, APP_KEY};

    static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + APP_KEY + " TEXT)";
}

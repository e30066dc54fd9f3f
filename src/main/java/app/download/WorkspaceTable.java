package app.download;

import android.provider.BaseColumns;

/**
 * The workspace (desktop page) table. The column order is the one WorkspaceInfoBean reads by
 * index.
 */
public class WorkspaceTable implements BaseColumns {

    public static final String TABLE_NAME = "workspace";

    public static final String LAUNCHER_ID = "launcher_id";
    public static final String RANK = "rank";

    public static final String[] WORKSPACE_COLUMNS = {_ID, LAUNCHER_ID, RANK};

    static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + LAUNCHER_ID + " INTEGER NOT NULL DEFAULT -1, "
            + RANK + " INTEGER NOT NULL DEFAULT 0)";
}

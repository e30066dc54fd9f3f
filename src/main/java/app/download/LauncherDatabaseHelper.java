package app.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens launcher.db, which holds the desktops (launcher), their pages (workspace), icons and
 * folder children (workspace_icon), plugins and the hidden apps.
 */
public class LauncherDatabaseHelper extends LockedDatabaseHelper {

    public static final String DATABASE_NAME = "launcher.db";
    public static final int DATABASE_VERSION = 1;

    public LauncherDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(LauncherTable.CREATE_SQL);
        db.execSQL(WorkspaceTable.CREATE_SQL);
        db.execSQL(IconEntryTable.CREATE_SQL);
        db.execSQL(PluginTable.CREATE_SQL);
        db.execSQL(HideAppTable.CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

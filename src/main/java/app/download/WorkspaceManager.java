/*
 * Manages icon entries for one workspace and loads that workspace's row, using ContentResolver
 * calls filtered by workspaceId or by an entry's _id. Successful add, change and remove are
 * reported to the shared PluginEventNotifier singleton. getWorkspace lazily creates a bean with
 * the fixed id and reloads it from the provider on each call. Callers pass beans that these
 * methods fill in or stamp, such as entry ids and the workspace id.
 */
package app.download;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.theme.bean.WorkspaceInfoBean;

import java.util.ArrayList;
import java.util.List;

public class WorkspaceManager {
    private final Context context;
    private WorkspaceInfoBean workspace;
    private final long workspaceId;
    private PluginEventListener iconObserver;

    public WorkspaceManager(Context context, long workspaceId) {
        this.context = context;
        this.workspaceId = workspaceId;
        iconObserver = PluginEventNotifier.getInstance();
    }

    public boolean addIconEntry(IconEntryInfoBean entryInfo) {
        // Stamped before insert so the new row belongs to this workspace.
        entryInfo.workspaceId = getWorkspaceId();
        boolean success = false;
        Uri uri = context.getContentResolver().insert(
                LauncherUris.WORKSPACE_ICON_URI, entryInfo.toContentValues());
        // Exceptions from reading the id or from the observer are swallowed and give false. The
        // insert itself sits outside the try, so its exceptions propagate.
        try {
            if (uri != null) {
                entryInfo.id = ContentUris.parseId(uri);
                if (entryInfo.id >= 0) {
                    iconObserver.onIconEntryAdded(entryInfo);
                    success = true;
                }
            }
        } catch (Exception exc) {
        }
        return success;
    }

    public List<IconEntryInfoBean> listIconEntries() {
        List<IconEntryInfoBean> iconEntries = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Only rows whose workspace_id matches are returned. A null or empty cursor gives an
            // empty list.
            cursor = context.getContentResolver().query(
                    LauncherUris.WORKSPACE_ICON_URI, IconEntryTable.ICON_COLUMNS,
                    "workspace_id = " + getWorkspaceId(), null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    iconEntries.add(new IconEntryInfoBean(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            CloseUtils.close(cursor);
        }
        return iconEntries;
    }

    public boolean updateIconEntry(IconEntryInfoBean entryInfo) {
        boolean success = false;
        ContentValues contentValues = entryInfo.toContentValues();
        // Updates through the table URI with an _id selection, whereas removal uses the per-entry
        // URI.
        int count = context.getContentResolver().update(LauncherUris.WORKSPACE_ICON_URI,
                contentValues, "_id = " + entryInfo.id, null);
        if (count > 0) {
            success = true;
        }
        if (success) {
            iconObserver.onIconEntryChanged(entryInfo);
            // The icon path is logged only after a successful update and notification.
            IconLog.info("WorkspaceConfig", entryInfo.getIconPath());
        }
        return success;
    }

    /**
     * Fills the given bean in place. It is left unchanged when no row matches the entry's id.
     */
    public void loadIconEntry(IconEntryInfoBean iconEntry) {
        Cursor iconsCursor = null;
        try {
            iconsCursor = context.getContentResolver()
                    .query(LauncherUris.WORKSPACE_ICON_URI, IconEntryTable.ICON_COLUMNS,
                            "_id = " + iconEntry.id, null, null);
            if (iconsCursor != null && iconsCursor.moveToFirst()) {
                iconEntry.loadFromCursor(iconsCursor);
            }
        } finally {
            CloseUtils.close(iconsCursor);
        }
    }

    public boolean removeIconEntry(IconEntryInfoBean iconEntry) {
        boolean success = false;
        if (context.getContentResolver().delete(LauncherUris
                .workspaceIconUri(iconEntry.id), null, null) > 0) {
            success = true;
        }
        if (success) {
            iconObserver.onIconEntryRemoved(iconEntry);
        }
        return success;
    }

    public WorkspaceInfoBean getWorkspace() {
        // The bean is created once with workspaceId, then refreshed from the provider on each
        // call. A missing row leaves earlier values in place.
        if (workspace == null) {
            workspace = new WorkspaceInfoBean();
            workspace.id = workspaceId;
        }
        loadWorkspace(context, workspace);
        return workspace;
    }

    public long getWorkspaceId() {
        return workspaceId;
    }

    private static void loadWorkspace(Context context, WorkspaceInfoBean workspace) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                    .query(LauncherUris.WORKSPACE_URI, WorkspaceTable.WORKSPACE_COLUMNS, "_id = " + workspace.id,
                            null, null);
            if (cursor != null && cursor.moveToFirst()) {
                workspace.loadFromCursor(cursor);
            }
        } finally {
            CloseUtils.close(cursor);
        }
    }
}

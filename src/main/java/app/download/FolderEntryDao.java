/*
 * Reads and writes launcher workspace rows for one folder and its children through the
 * ContentResolver. Child entries are stored as type 3 and linked to the folder by folder_id, while
 * the folder row itself is type 2. Passing the wrong kind to the type-checked methods throws
 * VelvitoAppInfoTypeWrongException. Successful writes are reported to listeners: the icon notifier
 * for child changes, the plugin event notifier for folder changes, and the drawable cache when
 * icons should be preloaded. The folder's own row is loaded lazily into folderBean, and
 * updateFolder writes that cached bean back.
 */
package app.download;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.theme.exception.VelvitoAppInfoTypeWrongException;

import java.util.ArrayList;
import java.util.List;

public class FolderEntryDao {
	private final Application context;
	private final long folderId;
	private IconEntryListener iconStore;
	private PluginEventListener folderStore;
	private IconDrawableCache badgeNotifier;
	private IconEntryInfoBean folderBean;

	public FolderEntryDao(Application context, long folderId) {
		this.context = context;
		this.folderId = folderId;
		iconStore = IconEntryNotifier.getInstance();
		folderStore = PluginEventNotifier.getInstance();
		badgeNotifier = IconDrawableCache.getInstance(context);
	}

	/**
	 * Only the id is set before readEntry; if no row matches, the returned bean keeps its default
	 * fields.
	 */
	public IconEntryInfoBean loadFolderEntry() {
		long folderId = getFolderId();
		IconEntryInfoBean appInfo = new IconEntryInfoBean();
		appInfo.id = folderId;
		readEntry(appInfo);
		return appInfo;
	}

	/**
	 * The folder's own entry, loaded once; edits made to it are written by updateFolder.
	 */
	public IconEntryInfoBean getFolderBean() {
		// Loaded once and then cached, so later changes in the database are not read again here.
		if (folderBean == null) {
			folderBean = loadFolderEntry();
		}
		return folderBean;
	}

	public boolean insertEntry(IconEntryInfoBean appInfo) {
		// The folder id and type 3 are set before ContentValues are built, so the new row belongs
		// to this folder as a child.
		appInfo.folderId = getFolderId();
		// folder app
		appInfo.type = 3;

		Uri uri = context.getContentResolver().insert(
				LauncherUris.WORKSPACE_ICON_URI,
				appInfo.toContentValues());
		if (uri != null) {
			try {
				// The new row id comes from the returned URI; a parse failure or a negative id
				// returns false without notifying anyone.
				appInfo.id = ContentUris.parseId(uri);
				if (appInfo.id >= 0) {
					iconStore.onIconAdded(appInfo);
					return true;
				}
			} catch (Exception e2) {

			}
		}
		return false;
	}

	public List<IconEntryInfoBean> queryChildren() {
		List<IconEntryInfoBean> list = new ArrayList<IconEntryInfoBean>();
		Cursor cursor = null;
		try {
			// Children are selected by this folder's id and type 3 and returned in rank order; the
			// caller gets an empty list when none match.
			cursor = context.getContentResolver().query(
					LauncherUris.WORKSPACE_ICON_URI,
					IconEntryTable.ICON_COLUMNS,
					"folder_id = " + folderId + " AND folder_type = 3", null,
					"rank");
			if (cursor != null && cursor.moveToFirst()) {
				do {
					list.add(new IconEntryInfoBean(cursor));
				} while (cursor.moveToNext());
			}
		} finally {
			CloseUtils.close(cursor);
		}
		return list;
	}

	public boolean updateEntries(List<IconEntryInfoBean> appInfoList,
			boolean updateIconCache, boolean callFromLauncher) {
		boolean success = false;
		for (IconEntryInfoBean appInfo : appInfoList) {
			ContentValues values = appInfo.toContentValues();
			int count = context.getContentResolver().update(
					LauncherUris.WORKSPACE_ICON_URI,
					values, "_id = " + appInfo.id,
					null);
			// Stops at the first row that updates nothing, so earlier rows stay written, later
			// ones are skipped and false is returned; an empty list also returns false.
			success = count > 0;
			if (success) {
				if (updateIconCache) {
					badgeNotifier.preload(appInfo);
				}
			} else {
				break;
			}
		}
		// Listeners hear about the whole list only when every row updated and the call came from
		// the launcher.
		if (success && callFromLauncher) {
			iconStore.onIconsChanged(appInfoList);
		}
		return success;
	}

	public boolean updateEntry(IconEntryInfoBean appInfo) {

		if (3 != appInfo.type) {
			throw new VelvitoAppInfoTypeWrongException(
					"appInfo.type must be AppInforBean.TYPE_FOLDER_APP");
		}
		ContentValues values = appInfo.toContentValues();
		int count = context.getContentResolver().update(
				LauncherUris.WORKSPACE_ICON_URI, values,
				"_id = " + appInfo.id, null);
		boolean success = count > 0;
		if (success) {
			iconStore.onIconChanged(appInfo);
		}
		return success;
	}

	public boolean updateFolder() {
		IconEntryInfoBean appInfo = getFolderBean();
		// The folder row must be type 2, unlike its children, which are type 3.
		if (2 != appInfo.type) {
			throw new VelvitoAppInfoTypeWrongException(
					"folderInfo.type must be AppInforBean.TYPE_FOLDER");
		}

		ContentValues values = appInfo.toContentValues();
		int count = context.getContentResolver().update(
				LauncherUris.WORKSPACE_ICON_URI, values,
				"_id = " + appInfo.id, null);
		boolean success = count > 0;
		if (success) {
			 folderStore.onIconEntryChanged(appInfo);
		}
		return success;
	}

	public void readEntry(IconEntryInfoBean appInfo) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(
					LauncherUris.WORKSPACE_ICON_URI,
					IconEntryTable.ICON_COLUMNS,
					"_id = " + appInfo.id, null, null);
			if (c != null && c.moveToFirst()) {
				appInfo.loadFromCursor(c);
			}
		} finally {
			CloseUtils.close(c);
		}
	}

	public boolean deleteEntry(IconEntryInfoBean appInfo) {
		if (3 != appInfo.type) {
			throw new VelvitoAppInfoTypeWrongException(
					"folderInfo.type must be Icon.TYPE_FOLDER_APP");
		}
		// Deletes through the per-row URI rather than a selection.
		int count = context.getContentResolver().delete(
				LauncherUris.workspaceIconUri(appInfo.id), null,
				null);
		boolean success = count > 0;
		if (success) {
			iconStore.onIconRemoved(appInfo);
		}
		return success;

	}

	public boolean deleteChildren(IconEntryInfoBean folderInfo) {
		if (2 != folderInfo.type) {
			throw new VelvitoAppInfoTypeWrongException(
					"folderInfo.type must be Icon.TYPE_FOLDER_APP");
		}

		// Removes every row whose folder_id matches, whatever its type; when no row is deleted,
		// the notification is skipped and false is returned.
		int count = context.getContentResolver().delete(
				LauncherUris.WORKSPACE_ICON_URI, "folder_id =?",
				new String[] { folderInfo.id + "" });
		boolean success = count > 0;
		if (success) {
			folderStore.onIconEntryRemoved(folderInfo);
		}
		return success;

	}

	public long getFolderId() {
		return folderId;
	}

}

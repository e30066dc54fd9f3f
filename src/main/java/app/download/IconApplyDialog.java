/*
 * Icon picker dialog that brings the folder's stored entries in line with the user's selection on
 * confirm. Selected entries whose key was already stored are updated. Newly selected entries copy
 * the icon and label styling of the first source entry and are inserted. Source entries left
 * unselected are deleted through the owner's folder manager, and then the host refreshes its
 * items.
 */
package app.download;

import android.app.Activity;
import android.content.Context;

import com.velvito.android.theme.bean.IconEntryInfoBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class IconApplyDialog extends IconPickerDialog {

	final NewAppEditor owner;

	/**
	 * Keys of the entries already stored; a selected entry is updated if its key is here and
	 * inserted otherwise.
	 */
	final Set existingIds;
	final List sourceIcons;

	IconApplyDialog(NewAppEditor owner, Activity context, Set existingIds, List sourceIcons) {
		super(context);
		this.owner = owner;
		this.existingIds = existingIds;
		this.sourceIcons = sourceIcons;
	}

	@Override
	protected void onSetup(Context context) {
		super.onSetup(context);
		this.setTitle(R.string.FolderEntry_label_choose_icon);
	}

	@Override
	public void onConfirm() {
		super.onConfirm();
		List<IconEntryInfoBean> selectedItems = dismissWindow();
		FolderEntryDao dao = owner.editorHost.getFolderManager();
		// The keys are collected first so that the delete pass below can tell which source entries
		// were kept.
		Set<String> selectedKeys = new HashSet<String>();
		for (IconEntryInfoBean bean : selectedItems) {
			selectedKeys.add(bean.getKey());
		}
		IconEntryInfoBean bean;
		for (IconEntryInfoBean bean0 : selectedItems) {
			bean = bean0;
			if (existingIds.contains(bean.getKey())) {
				dao.updateEntry(bean);
			} else {
				// Newly chosen entries inherit the look of the first existing entry
				bean.iconpath = ((IconEntryInfoBean) sourceIcons.get(0)).iconpath;
				// sourceIcons must hold at least one entry whenever the selection contains a new
				// key.
				bean.iconSize = ((IconEntryInfoBean) sourceIcons.get(0)).iconSize;
				bean.folderId = ((IconEntryInfoBean) sourceIcons.get(0)).folderId;
				bean.labelSize = ((IconEntryInfoBean) sourceIcons.get(0)).labelSize;
				bean.labelColor = ((IconEntryInfoBean) sourceIcons.get(0)).labelColor;
				bean.setShadowLayer(((IconEntryInfoBean) sourceIcons.get(0)).getShadowLayer());
				bean.labelFontUri = ((IconEntryInfoBean) sourceIcons.get(0)).labelFontUri;
				dao.insertEntry(bean);
			}
		}
		for (IconEntryInfoBean bean0 : (List<IconEntryInfoBean>) sourceIcons) {
			bean = bean0;
			if (!selectedKeys.contains(bean.getKey())) {
				dao.deleteEntry(bean);
			}
		}
		owner.editorHost.refreshItems();
	}
}

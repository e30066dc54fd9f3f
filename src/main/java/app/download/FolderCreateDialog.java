package app.download;

import android.app.Activity;
import android.content.Context;

import com.velvito.android.theme.bean.IconEntryInfoBean;

import java.util.List;

/**
 * Turns a desktop icon into a folder: the apps checked in the picker become its entries, styled
 * like the icon.
 */
class FolderCreateDialog extends IconPickerDialog {

	final EditableWorkspaceHost host;
	final DesktopItemController entry;

	FolderCreateDialog(EditableWorkspaceHost host, Activity activity, DesktopItemController entry) {
		super(activity);
		this.host = host;
		this.entry = entry;
	}

	@Override
	protected void onSetup(Context context) {
		super.onSetup(context);
		setTitle(R.string.FolderEntry_label_choose_icon);
	}

	@Override
	public void onConfirm() {
		super.onConfirm();
		List<IconEntryInfoBean> selectedItems = dismissWindow();
		if (selectedItems.isEmpty()) {
			return;
		}
		IconEntryInfoBean folder = entry.getItem();
		folder.type = 2;
		host.getCurrentWorkspace().getWorkspaceProvider().updateIconEntry(folder);
		FolderEntryDao dao = new FolderEntryDao(host.getApplication(), folder.id);
		for (IconEntryInfoBean bean : selectedItems) {
			bean.iconSize = folder.iconSize;
			bean.labelSize = folder.labelSize;
			bean.labelColor = folder.labelColor;
			bean.setShadowLayer(folder.getShadowLayer());
			bean.labelFontUri = folder.labelFontUri;
			dao.insertEntry(bean);
		}
		host.editorController.switchToPanel(4);
	}
}

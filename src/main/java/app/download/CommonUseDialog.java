package app.download;

import android.app.Activity;

import com.velvito.android.theme.bean.IconEntryInfoBean;

/**
 * Picks an app for the drawer's empty "common use" row: the picked app is recorded as used once
 * and the row is rebuilt.
 */
class CommonUseDialog extends AppPickerDialog {
	final AppDrawerPanel2 owner;

	CommonUseDialog(AppDrawerPanel2 owner, Activity activity) {
		super(activity, owner.configManager);
		this.owner = owner;
	}

	@Override
	public void injectViews() {
		super.injectViews();
		IconEntryInfoBean picked = createWindow();
		// The "none" entry at the top of the picker stands for no app.
		if (picked == null || getContext().getString(R.string.none_entry).equals(picked.packageName)) {
			return;
		}
		owner.gridAdapter.recordUsage(picked);
		owner.rebuildRecommendations();
	}
}

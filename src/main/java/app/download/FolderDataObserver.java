/*
 * Rebuilds a folder's grid whenever its adapter reports a change. All children are removed, and
 * the adapter is asked for a new view per item with no view offered for reuse.
 */
package app.download;

import android.database.DataSetObserver;

class FolderDataObserver extends DataSetObserver {

	final FolderView host;

	FolderDataObserver(FolderView host) {
		this.host = host;
	}
	@Override
	public void onChanged() {
		host.mAppGridView.removeAllViews();
		int count = host.adapter.getCount();
		for (int i = 0; i < count; i++) {
			host.mAppGridView.addView(host.adapter.getView(i, null, host.mAppGridView));
		}
	}
}

/*
 * Forwards both adapter notifications, change and invalidation, to the given
 * PinnedSectionListView's refreshPinnedSection, so either one refreshes the pinned header.
 */
package app.download;

import android.database.DataSetObserver;

import com.velvito.android.view.PinnedSectionListView;

public class PinnedSectionDataObserver extends DataSetObserver {
	final PinnedSectionListView listView;
	
	public PinnedSectionDataObserver(PinnedSectionListView listView) {
		this.listView = listView;
	}
	
	@Override
	public void onChanged() {
		listView.refreshPinnedSection();
	}

	@Override
	public void onInvalidated() {
		listView.refreshPinnedSection();
	}
}

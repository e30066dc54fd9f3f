/*
 * Runnable that calls refreshPinnedSection on the given PinnedSectionListView, so that refresh can
 * be posted to run later.
 */
package app.download;

import com.velvito.android.view.PinnedSectionListView;

public class PinnedSectionRefresher implements Runnable {
	final PinnedSectionListView listView;
	
	public PinnedSectionRefresher(PinnedSectionListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.refreshPinnedSection();
	}
}

/*
 * Scroll listener for a PinnedSectionListView: each callback first goes to the list's delegate
 * listener when one is set, and then the pinned header is recomputed. If the first visible row has
 * a pinned view type, that row becomes pinnedSectionView; otherwise the position from
 * findSectionPosition is pinned, and -1 clears the pin. The previously stored pinnedSectionView is
 * made visible again before it is replaced.
 */
package app.download;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.velvito.android.view.PinnedSectionListView;

public class PinnedSectionScrollListener implements AbsListView.OnScrollListener {
	final PinnedSectionListView listView;
	
	public PinnedSectionScrollListener(PinnedSectionListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listView.delegateScrollListener != null) {
			listView.delegateScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (listView.delegateScrollListener != null) {
			listView.delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		ListAdapter adapter = listView.getAdapter();
		// With no adapter or no visible rows, the pinned state is left unchanged.
		if (adapter == null || visibleItemCount == 0) return;

		int mDesiredHeaderViewType = adapter.getItemViewType(firstVisibleItem);
		if (PinnedSectionListView.isPinnedViewType(adapter, mDesiredHeaderViewType)) {
			if (listView.pinnedSectionView != null) listView.pinnedSectionView.setVisibility(View.VISIBLE);
			listView.pinnedSectionView = listView.getChildAt(0);
			
			int sectionTop = listView.pinnedSectionView.getTop();
			int paddingTop = listView.getPaddingTop();

			// A row flush with the top padding stays visible and the pin is cleared; otherwise the
			// row is hidden while a pin is ensured for its position.
			if (sectionTop == paddingTop) {
				listView.pinnedSectionView.setVisibility(View.VISIBLE);
				listView.clearPinnedSection();
			} else {
				listView.pinnedSectionView.setVisibility(View.INVISIBLE);
				listView.ensurePinnedSection(firstVisibleItem, firstVisibleItem, visibleItemCount);
			}
		} else { // first visible item is not a section
			int mHeaderPosition = listView.findSectionPosition(firstVisibleItem);
			
			if (listView.pinnedSectionView != null) listView.pinnedSectionView.setVisibility(View.VISIBLE);

			// configure header view
			if (mHeaderPosition > -1) {
				listView.ensurePinnedSection(mHeaderPosition, firstVisibleItem, visibleItemCount);
			} else {
				listView.clearPinnedSection();
			}
		}
	}
}

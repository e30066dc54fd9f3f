package app.download;

import android.widget.AbsListView;

/**
 * Scroll listener of the app drawer list: while the list scrolls, the side bar highlights the
 * section of the first visible row; the highlight goes when scrolling stops.
 */
public class SectionScrollListener implements AbsListView.OnScrollListener {
	final AppDrawerPanel2 owner;
	private int scrollState = SCROLL_STATE_IDLE;

	public SectionScrollListener(AppDrawerPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if (scrollState == SCROLL_STATE_IDLE && owner.sideBar != null) {
			owner.sideBar.setTouchPoint(-1);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollState == SCROLL_STATE_IDLE || owner.sideBar == null || owner.listAdapter == null) {
			return;
		}
		int position = firstVisibleItem - owner.listView.getHeaderViewsCount();
		if (position >= 0 && position < owner.appCount) {
			owner.sideBar.setTouchPoint(owner.listAdapter.getSectionForPosition(position));
		}
	}
}

package com.velvito.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.download.PinnedSectionDataObserver;
import app.download.PinnedSectionRefresher;
import app.download.PinnedSectionScrollListener;

/**
 * ListView whose section rows (view types the adapter reports as pinned) stay pinned at the top
 * while their items scroll below; the next section pushes the pinned one out.
 */
public class PinnedSectionListView extends ListView {

	/** Adapter contract: which view types are section rows. */
	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	/** The real section row currently covered by the pinned copy. */
	public View pinnedSectionView;
	/** The scroll listener set from outside; hears every event first. */
	public OnScrollListener delegateScrollListener;

	private final OnScrollListener scrollListener = new PinnedSectionScrollListener(this);
	private final PinnedSectionDataObserver dataObserver = new PinnedSectionDataObserver(this);

	private View pinnedShadow;
	private int pinnedPosition = -1;
	private int translateY;
	private View touchTarget;
	private boolean edit;

	public PinnedSectionListView(Context context) {
		super(context);
		init();
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnScrollListener(scrollListener);
	}

	public static boolean isPinnedViewType(ListAdapter adapter, int viewType) {
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof PinnedSectionListAdapter
				&& ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(viewType);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		if (listener == scrollListener) {
			super.setOnScrollListener(listener);
		} else {
			delegateScrollListener = listener;
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		ListAdapter old = getAdapter();
		if (old != null) old.unregisterDataSetObserver(dataObserver);
		if (adapter != null) adapter.registerDataSetObserver(dataObserver);
		if (old != adapter) clearPinnedSection();
		super.setAdapter(adapter);
	}

	/** Edit mode changes how the rows look (check boxes), so the visible rows are rebuilt. */
	public void setEdit(boolean edit) {
		if (this.edit == edit) return;
		this.edit = edit;
		invalidateViews();
		refreshPinnedSection();
	}

	public boolean isEdit() {
		return edit;
	}

	/** True while a touch that began on the pinned section is going on. */
	public boolean isHandlingTouch() {
		return touchTarget != null;
	}

	public void moveToPosition(int position) {
		setSelection(position);
	}

	public void scrollToPosition(int position) {
		setSelection(position);
	}

	public void selectPosition(int position) {
		setSelection(position);
	}

	public void refreshPinnedSection() {
		clearPinnedSection();
		ListAdapter adapter = getAdapter();
		if (adapter != null && adapter.getCount() > 0) {
			int first = getFirstVisiblePosition();
			int section = findSectionPosition(first);
			if (section == -1) return;
			ensurePinnedSection(section, first, getLastVisiblePosition() - first + 1);
		}
	}

	public void clearPinnedSection() {
		if (pinnedSectionView != null) {
			pinnedSectionView.setVisibility(View.VISIBLE);
			pinnedSectionView = null;
		}
		pinnedShadow = null;
		pinnedPosition = -1;
		translateY = 0;
	}

	public void ensurePinnedSection(int section, int firstVisible, int visibleCount) {
		if (visibleCount < 2) {
			clearPinnedSection();
			return;
		}
		if (pinnedShadow != null && pinnedPosition != section) {
			pinnedShadow = null;
		}
		if (pinnedShadow == null) {
			createPinnedShadow(section);
		}
		translateY = 0;
		if (pinnedShadow == null) return;
		ListAdapter adapter = getAdapter();
		int next = section + 1;
		int last = Math.min(firstVisible + visibleCount, adapter.getCount());
		for (int position = Math.max(next, firstVisible); position < last; position++) {
			if (isPinnedViewType(adapter, adapter.getItemViewType(position))) {
				View nextView = getChildAt(position - firstVisible);
				if (nextView != null) {
					int distance = nextView.getTop() - (pinnedShadow.getBottom() + getPaddingTop());
					if (distance < 0) translateY = distance;
				}
				break;
			}
		}
	}

	private void createPinnedShadow(int position) {
		View view = getAdapter().getView(position, null, this);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int heightSpec;
		if (lp != null && lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		int width = getWidth() - getListPaddingLeft() - getListPaddingRight();
		view.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightSpec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		pinnedShadow = view;
		pinnedPosition = position;
	}

	/** Returns the position of the section row at or above the given position, or -1. */
	public int findSectionPosition(int position) {
		ListAdapter adapter = getAdapter();
		if (adapter == null || position >= adapter.getCount()) return -1;
		for (int i = position; i >= 0; i--) {
			if (isPinnedViewType(adapter, adapter.getItemViewType(i))) return i;
		}
		return -1;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed && pinnedShadow != null) {
			post(new PinnedSectionRefresher(this));
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
		post(new PinnedSectionRefresher(this));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedShadow != null) {
			int left = getListPaddingLeft();
			int top = getListPaddingTop();
			canvas.save();
			canvas.clipRect(left, top, left + pinnedShadow.getWidth(), top + pinnedShadow.getHeight() + translateY);
			canvas.translate(left, top + translateY);
			drawChild(canvas, pinnedShadow, getDrawingTime());
			canvas.restore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		if (action == MotionEvent.ACTION_DOWN && touchTarget == null && pinnedShadow != null) {
			int left = getListPaddingLeft();
			int top = getListPaddingTop() + translateY;
			if (x >= left && x < left + pinnedShadow.getWidth() && y >= top && y < top + pinnedShadow.getHeight()) {
				touchTarget = pinnedShadow;
			}
		}
		if (touchTarget != null) {
			MotionEvent event = MotionEvent.obtain(ev);
			event.offsetLocation(-getListPaddingLeft(), -(getListPaddingTop() + translateY));
			touchTarget.dispatchTouchEvent(event);
			event.recycle();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				touchTarget = null;
			}
			invalidate();
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}

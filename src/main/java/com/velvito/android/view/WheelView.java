package com.velvito.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.velvito.android.utils.view.OnWheelChangedListener;
import com.velvito.android.utils.view.OnWheelClickedListener;
import com.velvito.android.utils.view.OnWheelScrollListener;
import com.velvito.android.utils.view.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.download.WheelDataObserver;

/**
 * 滚轮控件: shows visibleItems rows of the adapter with the current item in the middle; it is
 * dragged or flung and always settles on a whole item.
 */
public class WheelView extends View {

	private static final int SCROLL_DURATION = 400;

	private int currentItem = 0;
	private int visibleItems = 5;
	private int itemHeight = 0;
	private boolean cyclic = false;
	private WheelViewAdapter viewAdapter;
	private final WheelDataObserver dataObserver = new WheelDataObserver(this);

	/** Rows currently built, from firstItem on; not attached to any window. */
	private final LinearLayout itemsLayout;
	private int firstItem;
	private final LinkedList<View> recycledItems = new LinkedList<View>();
	private final LinkedList<View> recycledEmptyItems = new LinkedList<View>();

	private int scrollingOffset;
	private boolean scrollingPerformed;
	private boolean justifying;
	private final Scroller scroller;
	private int lastScrollY;
	private float lastTouchY;
	private float downY;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final Paint linePaint = new Paint();

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = lastScrollY - currY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			if (Math.abs(currY - scroller.getFinalY()) < 1) {
				scroller.forceFinished(true);
				more = false;
			}
			if (more) {
				postOnAnimation(this);
			} else if (justifying) {
				finishScrolling();
			} else {
				justify();
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context, new DecelerateInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		linePaint.setColor(0xFFBBBBBB);
		linePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerDataSetObserver(dataObserver);
		}
		invalidateWheel(true);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public void addItemClickedListener(OnWheelClickedListener listener) {
		addClickingListener(listener);
	}

	public void removeClickingListener(OnWheelClickedListener listener) {
		clickingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	protected void notifyScrollingListenersAboutStart() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	protected void notifyScrollingListenersAboutEnd() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}

	protected void notifyClickListenersAboutClick(int item) {
		for (OnWheelClickedListener listener : clickingListeners) {
			listener.onItemClicked(this, item);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	public void setCurrentItem(int index, boolean animated) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (cyclic) {
				while (index < 0) index += count;
				index %= count;
			} else {
				return;
			}
		}
		if (index == currentItem) {
			return;
		}
		if (animated && itemHeight > 0) {
			int itemsToScroll = index - currentItem;
			if (cyclic) {
				int scroll = count + Math.min(index, currentItem) - Math.max(index, currentItem);
				if (scroll < Math.abs(itemsToScroll)) {
					itemsToScroll = itemsToScroll < 0 ? scroll : -scroll;
				}
			}
			scroll(itemsToScroll, SCROLL_DURATION);
		} else {
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	public void scrollToItem(int index, boolean animated) {
		setCurrentItem(index, animated);
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidateWheel(false);
	}

	public void invalidateWheel(boolean clearCaches) {
		if (clearCaches) {
			itemsLayout.removeAllViews();
			recycledItems.clear();
			recycledEmptyItems.clear();
			scrollingOffset = 0;
		}
		requestLayout();
		invalidate();
	}

	/** Scrolls by the given number of items, with positive counts moving to later items. */
	public void scroll(int itemsToScroll, int time) {
		int distance = itemsToScroll * itemHeight - scrollingOffset;
		startScrolling();
		justifying = false;
		lastScrollY = 0;
		scroller.forceFinished(true);
		scroller.startScroll(0, 0, 0, distance, time);
		removeCallbacks(scrollStep);
		postOnAnimation(scrollStep);
	}

	private void startScrolling() {
		if (!scrollingPerformed) {
			scrollingPerformed = true;
			notifyScrollingListenersAboutStart();
		}
	}

	private void justify() {
		if (Math.abs(scrollingOffset) > 1 && itemHeight > 0) {
			justifying = true;
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, scrollingOffset, SCROLL_DURATION);
			postOnAnimation(scrollStep);
		} else {
			finishScrolling();
		}
	}

	private void finishScrolling() {
		justifying = false;
		if (scrollingOffset != 0) {
			scrollingOffset = 0;
			invalidate();
		}
		if (scrollingPerformed) {
			scrollingPerformed = false;
			notifyScrollingListenersAboutEnd();
		}
	}

	private void doScroll(int delta) {
		if (itemHeight <= 0 || viewAdapter == null) {
			return;
		}
		scrollingOffset += delta;
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int itemCount = viewAdapter.getItemsCount();
		int fixPos = scrollingOffset % itemHeight;
		if (Math.abs(fixPos) <= itemHeight / 2) {
			fixPos = 0;
		}
		if (cyclic && itemCount > 0) {
			if (fixPos > 0) {
				pos--;
				count++;
			} else if (fixPos < 0) {
				pos++;
				count--;
			}
			while (pos < 0) pos += itemCount;
			pos %= itemCount;
		} else {
			if (pos < 0) {
				count = currentItem;
				pos = 0;
			} else if (pos >= itemCount) {
				count = currentItem - itemCount + 1;
				pos = itemCount - 1;
			} else if (pos > 0 && fixPos > 0) {
				pos--;
				count++;
			} else if (pos < itemCount - 1 && fixPos < 0) {
				pos++;
				count--;
			}
		}
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos, false);
		} else {
			invalidate();
		}
		scrollingOffset = offset - count * itemHeight;
		if (getHeight() > 0 && scrollingOffset > getHeight()) {
			scrollingOffset = scrollingOffset % getHeight() + getHeight();
		}
	}

	private boolean isValidItemIndex(int index) {
		return viewAdapter != null && viewAdapter.getItemsCount() > 0
				&& (cyclic || (index >= 0 && index < viewAdapter.getItemsCount()));
	}

	/** Rebuilds the rows around the current item, one spare row above and below. */
	private void buildItems() {
		while (itemsLayout.getChildCount() > 0) {
			View view = itemsLayout.getChildAt(0);
			itemsLayout.removeViewAt(0);
			if (Boolean.TRUE.equals(view.getTag())) {
				recycledEmptyItems.add(view);
			} else {
				recycledItems.add(view);
			}
		}
		if (viewAdapter == null) {
			return;
		}
		int half = visibleItems / 2 + 1;
		firstItem = currentItem - half;
		for (int i = firstItem; i <= currentItem + half; i++) {
			View view = null;
			int count = viewAdapter.getItemsCount();
			if (count > 0 && (cyclic || (i >= 0 && i < count))) {
				int index = i;
				while (index < 0) index += count;
				index %= count;
				view = viewAdapter.getItem(index, recycledItems.poll(), itemsLayout);
				if (view != null) view.setTag(Boolean.FALSE);
			}
			if (view == null) {
				view = viewAdapter.getEmptyItem(recycledEmptyItems.poll(), itemsLayout);
				if (view == null) continue;
				view.setTag(Boolean.TRUE);
			}
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			itemsLayout.addView(view, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	private void layoutItems(int widthSpec) {
		itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
		if (itemsLayout.getChildCount() > 0) {
			itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		buildItems();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		if (widthMode == MeasureSpec.UNSPECIFIED) {
			layoutItems(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		} else {
			layoutItems(MeasureSpec.makeMeasureSpec(Math.max(widthSize, 0), widthMode));
		}
		int width = itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
		width = Math.max(width, getSuggestedMinimumWidth());
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		height = Math.max(height, getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		buildItems();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		layoutItems(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY));
		int height = getHeight();
		int top = (currentItem - firstItem) * itemHeight + (itemHeight - height) / 2;
		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), height - getPaddingBottom());
		canvas.translate(getPaddingLeft(), -top + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();

		float center = height / 2f;
		float half = itemHeight / 2f;
		canvas.drawLine(0, center - half, getWidth(), center - half, linePaint);
		canvas.drawLine(0, center + half, getWidth(), center + half, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null || itemHeight <= 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				removeCallbacks(scrollStep);
				scroller.forceFinished(true);
				justifying = false;
				downY = lastTouchY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!scrollingPerformed && Math.abs(y - downY) > touchSlop) {
					startScrolling();
				}
				if (scrollingPerformed) {
					doScroll((int) (y - lastTouchY));
					lastTouchY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!scrollingPerformed) {
					int distance = (int) y - getHeight() / 2;
					distance += distance > 0 ? itemHeight / 2 : -itemHeight / 2;
					int items = distance / itemHeight;
					if (items != 0 && isValidItemIndex(currentItem + items)) {
						notifyClickListenersAboutClick(currentItem + items);
					}
					justify();
				} else {
					velocityTracker.computeCurrentVelocity(1000);
					float velocity = velocityTracker.getYVelocity();
					if (Math.abs(velocity) > minFlingVelocity) {
						lastScrollY = 0;
						justifying = false;
						scroller.fling(0, 0, 0, (int) -velocity, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
						postOnAnimation(scrollStep);
					} else {
						justify();
					}
				}
				velocityTracker.recycle();
				velocityTracker = null;
				break;
			case MotionEvent.ACTION_CANCEL:
				justify();
				velocityTracker.recycle();
				velocityTracker = null;
				break;
		}
		return true;
	}
}

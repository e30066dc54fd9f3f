/*
 * Lays children side by side as full-width horizontal pages and lets the user swipe between them
 * by scrolling. onInterceptTouchEvent takes over a gesture once horizontal travel from the down
 * point passes the touch slop. onTouchEvent then scrolls with each move, and on up or cancel
 * starts a Scroller animation either to the neighbouring page or to the nearest page.
 * computeScroll steps that animation. Every scroll goes through scrollTo, which clamps to the page
 * range, reports to the scroll listener and updates currentPage once the position settles within
 * 10 px of a page. pageCount is set through setPageCount, not taken from the child count.
 */
package com.velvito.android.view;

import android.content.Context;
import android.support.v4.view.VelocityTrackerCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import app.download.DecelerateQuadInterpolator;
import app.download.PageLayoutDataObserver;

import com.velvito.android.utils.view.DynamicPageLayoutAdapter;
import com.velvito.android.utils.view.OnPageChangedListener;
import com.velvito.android.utils.view.OnViewScrollListener;
import com.velvito.android.utils.view.ViewUtils;

public class DynamicPageLayout extends FrameLayout{

	private static final Interpolator SCROLL_INTERPOLATOR = new DecelerateQuadInterpolator();
	
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	/**是否允许拖动当前页面*/
	private boolean canScroll = true;
	/** 当前拖动状态*/
	private boolean dragging = false;
	private int maxFlingVelocity;
	private int flingVelocityThreshold;
	private int flingDistanceThreshold;
	private int touchSlop;
	//----------- 手势判断缓存
	private float lastTouchX;
	private float downX;
	
	/** 当前页面 0,1,2...*/
	private int currentPage = 0;
	/** 页面结构变更之后的页面个数*/
	private int pageCount = 0;
	/** 变更当前页面的回调 */
	private OnPageChangedListener pageChangedListener;
	/** 页面滚动的回调 */
	private OnViewScrollListener scrollListener;
	private DynamicPageLayoutAdapter adapter;
	
	/**
	 * Stores the page count that bounds scrollTo and the fling target; it is returned so callers
	 * can chain on it.
	 */
	public static int setPageCount(DynamicPageLayout layout, int pageCount){
		layout.pageCount = pageCount;
		return layout.pageCount;
	}
	
	public static DynamicPageLayoutAdapter getAdapter(DynamicPageLayout layout){
		return layout.adapter;
	}
	
	public static int getPageCount(DynamicPageLayout layout){
		return layout.pageCount;
	}

	public DynamicPageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public DynamicPageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	/**
	 * Unregisters the previous adapter's observer before registering one bound to this layout,
	 * then calls notifyDataChanged on the new adapter straight away.
	 */
	public void setAdapter(DynamicPageLayoutAdapter adapter){
		if(null!=this.adapter){
			this.adapter.unRegisterDataObserver();
		}
		adapter.registerDataObserver(new PageLayoutDataObserver(this));
		this.adapter = adapter;
		this.adapter.notifyDataChanged();
	}
	
	/**
	 * Thresholds scale with density: 400 dp per second for a fling and 50 dp of travel, e.g. 1200
	 * px/s and 150 px at density 3. Installing an empty adapter here means adapter is set from
	 * construction on.
	 */
	private void init(Context context, AttributeSet attrs) {
		scroller = new Scroller(context, SCROLL_INTERPOLATOR);
		
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		final float density = context.getResources().getDisplayMetrics().density;
		flingVelocityThreshold = (int) (400 * density);
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
		flingDistanceThreshold = (int) (50 * density);
		setAdapter(new DynamicPageLayoutAdapter<>());
	}
	
	/**取得一个页面的宽度，只实现了水平翻页。*/
	private int getPageWidth() {
		return getWidth();
	}
	
	/**取得当前页面*/
	public int getCurrentPageIndex() {
		return currentPage;
	}
	@Override
	public void computeScroll() {
		if(!scroller.isFinished()){
			if(scroller.computeScrollOffset()){
				scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
				invalidate();
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int width = r - l;
		int height = b - t;
		for(int i = 0; i < childCount; i++){
			layoutPage(getChildAt(i), i * width, 0, width, height);
		}
	}
	/**对每个页面进行布局*/
	private void layoutPage(View child, int left, int top, int rigth,
			int height) {
		child.layout(left, top, left + rigth, top + height);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(!isCanScroll()){
			return super.onInterceptTouchEvent(ev);
		}
		final int action = ev.getAction();
		// Once dragging, each further move is taken without more checks.
		if(action == MotionEvent.ACTION_MOVE && dragging){
			return true;
		}
		final float x = ev.getX();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			break;
		case MotionEvent.ACTION_MOVE:{
			// The slop applies to total travel since the down event, not to movement since the
			// previous event.
			int hDiff = (int) Math.abs(x - downX);
			if(hDiff > touchSlop){
				dragging = true;
			}
		}
			break;
		default:
			break;
		}
		if(dragging){
			ViewUtils.attemptClaimDrag(DynamicPageLayout.this);
		}
		// lastTouchX is kept current here so the first scrollBy in onTouchEvent moves only by
		// travel after the interception.
		lastTouchX = x;
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!isCanScroll()){
			return super.onTouchEvent(event);
		}
		final float x = event.getX();
		if(velocityTracker == null){
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A touch during an animation stops it where it is, so the finger picks up the page
			// from its current position.
			if(!scroller.isFinished()){
				scroller.abortAnimation();
			}
			dragging = true;
			break;
		case MotionEvent.ACTION_MOVE:{
			if(dragging){
				ViewUtils.attemptClaimDrag(this);
				// pending is positive when the finger moves left, scrolling toward the next page.
				int pending = (int) (lastTouchX - x);
				scrollBy(pending, 0);
				lastTouchX = x;
			}
		}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if(dragging){
				dragging = false;
				final VelocityTracker tracker = velocityTracker;
				// Velocity is in pixels per second, capped at the system maximum, and read for
				// pointer id 0.
				tracker.computeCurrentVelocity(1000, maxFlingVelocity);
				final int initialVelocity = (int) VelocityTrackerCompat.getXVelocity(tracker, 0);
				final int totalDelta = (int) (x - downX);
				final int pageWidth = getPageWidth();
				// 滑动距离和速度都足够时翻到相邻页面，否则吸附到最近的页面
				if(Math.abs(totalDelta)>flingDistanceThreshold &&
						Math.abs(initialVelocity)> flingVelocityThreshold){
					final int currentX = getScrollX();
					int nextPage;
					if(totalDelta > 0){
						nextPage = currentPage - 1;
					}else{
						nextPage = currentPage + 1;
					}
					if(nextPage >= pageCount){
						nextPage = pageCount - 1;
					}
					if(nextPage<0){
						nextPage = 0;
					}
					final int distance = nextPage * pageWidth - currentX;
					scroller.startScroll(getScrollX(), getScrollY(), distance, 0);
				}else{
					// deside if go to next page
					if(totalDelta > 0){
						int x2 = getScrollX();
						int distance = (x2 + pageWidth - (pageWidth / 2));
						int intendToPage = distance / pageWidth;
						int snapBy = (intendToPage * pageWidth) - x2;
						scroller.startScroll(getScrollX(), getScrollY(), snapBy, 0);
					}else{
						int x2 = getScrollX();
						int distance = (x2 + (pageWidth/2));
						int intendToPage = distance / pageWidth;
						int snapBy = (intendToPage * pageWidth) - x2;
						scroller.startScroll(getScrollX(), getScrollY(), snapBy, 0);
					}
				}
				invalidate();
				// The tracker is recycled after each gesture and obtained again on the next touch
				// event.
				if(velocityTracker!=null){
					velocityTracker.recycle();
					velocityTracker = null;
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void scrollTo(int x, int y) {
		// The local currentPage holds pageCount; the field is read as this.currentPage below.
		final int currentPage = pageCount;
		final int pageWidth = getPageWidth();
		// x is clamped to 0 through (pageCount - 1) * pageWidth, e.g. 3 pages of 1000 px allow 0
		// to 2000.
		int maxScrollX = (currentPage - 1) * pageWidth;
		if(x<0){
			x = 0;
		}else if(x > maxScrollX){
			x = maxScrollX;
		}
		super.scrollTo(x, y);
		final int pageId = getPageWidth();
		if(scrollListener!=null){
			// The listener gets the clamped position and the total content width, pageWidth times
			// pageCount.
			scrollListener.onScroll(this, x,y, pageId*currentPage,getHeight());
		}
		// judge page change
		float scrollDistance = (float)pageId - 10;
		int pageShouldBe = this.currentPage;
		int delta = Math.abs(x-pageShouldBe * pageId);
		if(delta>=scrollDistance){
			int intendTo = pageShouldBe;
			for(int i = 0; i < currentPage;i++){
				if(Math.abs(x - i * pageId)<10){
					intendTo = i;
					break;
				}
			}
			if(intendTo != pageShouldBe){
				this.currentPage = intendTo;
				if(pageChangedListener!=null){
					pageChangedListener.OnPageChanged(this, intendTo, 0);
				}
			}
		}
	}
	
	/** 注册页面切换事件监听 */
	public void setOnPageChangedListener(OnPageChangedListener listener){
		pageChangedListener = listener;
	}
	/** 注册页面拖动事件监听 */
	public void setOnViewScrollListener(OnViewScrollListener listener){
		scrollListener = listener;
	}

	@Override
	public void scrollBy(int x, int y) {
		// Routed through scrollTo so relative scrolls, including each drag step, are clamped and
		// run the page-change check.
		int scrollByX = getScrollX() + x;
		int scrollByY = getScrollY() + y;
		scrollTo(scrollByX, scrollByY);
	}

	/**
	 * When false, both touch handlers defer to FrameLayout and no paging by touch happens.
	 */
	public boolean isCanScroll() {
		return canScroll;
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}
	
}

/*
 * Wraps its single child in a RelativeLayout so a parallax header can sit above it, and pins the
 * scroll at the bottom of a banner view. Scroll changes go to ParallaxHelper, which moves the
 * header and calls back onPosition here; that callback clips the header wrapper and forwards to
 * any scroll listener. Once the scroll is held at the banner, touches below the tab bar go to the
 * list views of refreshable touch targets instead of this view. setBanner and setTabControler are
 * meant to be called together, because the scroll and touch code reads the tab bar whenever a
 * banner is set.
 */
package com.velvito.android.view.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.download.OnlineThemeBrowser;
import app.download.ViewIdGenerator;
import app.download.ViewMarker;
import app.download.ViewPositionCallback;
import app.download.ViewAnimationState;

import java.util.ArrayList;
import java.util.List;

public class ParallaxScrollView extends ScrollView implements ViewPositionCallback {

	private View contentView;
	private ViewPositionCallback scrollListener;
	private final ParallaxHelper helper;
	private RelativeLayout contentLayout;
	private CustomRelativeWrapper wrapper;
	private ViewMarker scrollToBottomListener;
	private View parallaxView;
	private View scrollChild;
	private int touchCount;
	
	private ArrayList<ViewMarker> bottomListeners=new ArrayList<ViewMarker>();
	private int bannerBottom;
	private boolean touchIntercept=true;
	private View banner;
	private boolean atBanner=true;
	private View tabController;
	private List<OnlineThemeBrowser> touchTargets=new ArrayList<OnlineThemeBrowser>();
	private boolean intercepting;
	private int[] tabLocation;
	private int tabHeight;
	
	public ParallaxScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		helper = new ParallaxHelper(context, attrs);
		bindHelper();
	}
	
	public ParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		helper = new ParallaxHelper(context, attrs);
		bindHelper();
	}
	
	public void setScrollEvent(ViewPositionCallback listener) {
		scrollListener = listener;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		helper.applyScroll(getScrollY());
		// bannerBottom stays 0 until the banner has a height, so the sizes are read lazily;
		// tabController must already be set at that point. While it is 0, every scroll is pulled
		// back to 0.
		if(bannerBottom==0&&banner!=null){
			bannerBottom=banner.getHeight();
			tabHeight=tabController.getHeight();
		}
		// Example: with bannerBottom 300, a scroll to 350 is pulled back to 300 and atBanner
		// becomes false.
		if (getScrollY()>=bannerBottom) {
			scrollTo(getScrollX(), bannerBottom);
			atBanner=false;
		}else{
			atBanner=true;
		}
	}
	
	private void bindHelper(){
		helper.setListener(this);
	}
	
	public ViewAnimationState getParameters() {
		return helper.getParameters();
	}

	public void setParameters(ViewAnimationState parameters) {
		helper.setParameters(parameters);
	}

	public void setParallaxView(View view) {
		// Nothing happens before the content child exists, because contentLayout and contentView
		// are created in addView.
		if(getChildCount()>0&&getChildAt(0)!=null){
			if(wrapper!=null){
				contentLayout.removeView(wrapper);
			}
			
			wrapper = new CustomRelativeWrapper(getContext());
			if(wrapper.getId()<=0){
				wrapper.setId(ViewIdGenerator.nextViewId());
			}
			parallaxView = view;
			wrapper.addView(view);
			helper.setParallaxView(view);
			contentLayout.addView(wrapper,0);
			
			// The RelativeLayout turned the plain params given in addView into its own type, which
			// is why this cast holds.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
			lp.addRule(RelativeLayout.BELOW, wrapper.getId());
		}
	}
	
	@Override
	public void addView(View child, android.view.ViewGroup.LayoutParams params) {
		// Only the first child is taken and wrapped; later calls through this overload are
		// ignored.
		if(getChildCount()==0){
			contentView = child;
			contentLayout = new RelativeLayout(getContext());
			contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			contentLayout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			super.addView(contentLayout, params);
		}
	};
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		tabLocation=new int[2];
		if(tabController!=null){
			tabController.getLocationOnScreen(tabLocation);
			if(!atBanner){
				// Example: tab top 500, tabHeight 100 and bottom padding 10 give a cut-off of 660,
				// so a touch at rawY 600 stays with this view.
				if (ev.getRawY()<tabLocation[1]+tabHeight/2+tabHeight+tabController.getPaddingBottom()) {
					//触点在标签栏区域以上，交给自身处理
					try {
						return super.dispatchTouchEvent(ev);
					} catch (Exception e) {
						return false;
					}
				}else if(!intercepting){
					// The first touch below the cut-off after the scroll is pinned goes straight
					// to the targets.
					intercepting=true;
					return dispatchToTargets(ev);
				}
				if(touchCount>0){
					return dispatchToTargets(ev);
				}else if(touchCount!=0){
					return dispatchToTargets(ev);
				}else if (scrollChild!=null&&scrollChild.getTop()<0) {
					return dispatchToTargets(ev);
				}else if (touchIntercept) {
					return dispatchToTargets(ev);
				}
			}else{
				// While the banner is still visible, each event flips intercepting and re-arms
				// touchIntercept.
				intercepting=!intercepting;
				touchIntercept=true;
			}
			return super.dispatchTouchEvent(ev);
		}else{
			return super.dispatchTouchEvent(ev);
		}
	}
	
	private boolean dispatchToTargets(MotionEvent ev){
		for(OnlineThemeBrowser page:touchTargets){
			if (page.isRefreshable()) {
				// The y shift maps a touch into list coordinates: banner 300, tabHeight 100 and
				// paddings 10 and 10 turn y 700 into 480.
				ev.setLocation(ev.getX(), ev.getY()-banner.getHeight()+tabHeight-tabController.getPaddingTop()-tabController.getPaddingBottom());
				page.getListView().dispatchTouchEvent(ev);
			}
		}
		// The event is reported as consumed even if no target is refreshable.
		return true;
	}

	@Override
	public void onPosition(double position, double offset, View view) {
		// The helper only calls back after setParallaxView has given it a view, which happens
		// after wrapper is created, so wrapper is set here.
		wrapper.setClipY(Math.round((float) offset));
		if(scrollListener!=null)
			scrollListener.onPosition(position, offset, view);
	}
	
	public void setOnScrollToBottomLintener(ViewMarker listener){
		scrollToBottomListener=listener;
		// The field keeps the latest listener, while the list keeps every one passed in,
		// duplicates included.
		bottomListeners.add(listener);
	}
	
	public void setBanner(View view){
		banner=view;
	}
	
	public void setTabControler(View view){
		tabController=view;
	}
}

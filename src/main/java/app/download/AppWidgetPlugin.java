/*
 * Hosts one Android app widget as a movable, scalable workspace item. setActivity must come before
 * init, because init builds the WorkspaceItemLayout from the activity's context, and every view
 * method reads that layout. init either reuses the widget already bound to the stored id or, when
 * none is bound, allocates a new id and hands the bean to the WorkspaceScreen's bindWidget.
 * bindAppWidget or refresh then runs refreshView, which builds the host view inside a
 * ScaledFrameLayout. That inner layout reads scale and zoomScale while drawing and dispatching
 * touches, so both fields are shared with it.
 */
package app.download;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.velvito.android.bean.Size;
import com.velvito.android.graphics.drawable.SelectedBackgroundDrawable;
import com.velvito.android.theme.bean.PluginInfoBean;
import com.velvito.android.utils.view.PercentPosition;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.WorkspaceItemLayout;

public class AppWidgetPlugin implements ItemElementBase {

	private PluginInfoBean pluginInfo;
	private Size itemSize;
	private AppWidgetHost appWidgetHost;
	private AppWidgetHostView appWidgetView;
	private AppWidgetManager appWidgetManager;
	private WorkspaceItemLayout itemLayout;
	private Activity activity;
	private WorkspaceScreen listener;
	private View parent;
	private SelectedBackgroundDrawable selectedBackground;
	/**the scale of the appwidget.*/
	float scale = 1;
	/**
	 * Unlike scale, zoomScale is never written back to pluginInfo, so it lives only in this
	 * object.
	 */
	float zoomScale = 1; //final scale: #scale * #zoomScale
	/**app widget Id*/
	private int appWidgetId = -1;
	private AppWidgetProviderInfo appWidgetInfo;
	/**
	 * Last size computed by createLayoutParams, including the padding.
	 */
	private int layoutWidth,layoutHeight;
	ScaledFrameLayout innerLayout;//实际的布局
	/**
	 * Set in init after allocating a new id, and cleared once refreshView has built the widget
	 * view.
	 */
	private boolean newlyBound;// 仅在新绑定appWidget时为true
	
	public AppWidgetPlugin(WorkspaceScreen listener,AppWidgetHost appWidgetHost, AppWidgetManager appWidgetManager,
			PluginInfoBean pluginInfoBean) {
		this.listener = listener;
		this.appWidgetHost = appWidgetHost;
		this.appWidgetManager = appWidgetManager;
		this.pluginInfo = pluginInfoBean;
		this.scale = pluginInfoBean.scale;
		this.appWidgetId = pluginInfoBean.appWidgetId;
	}

	/**
	 * Adds the item layout only when it has no parent yet, so repeated calls never add it twice.
	 * Wrap-content lets the item take its size from the widget layout inside.
	 */
	public void addToParent(ViewGroup parent) {
		if(!isAttached()){
			this.parent = parent;
			ViewGroup.LayoutParams layoutParams = ViewUtils.generateDefaultLayoutParams(parent);
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			parent.addView(itemLayout,layoutParams);
			onAttached();
		}
	}

	public void removeFromParent(ViewGroup parent) {
		parent.removeView(itemLayout);
	}

	/**
	 * Attached means the item layout has any parent. init must have run first, since itemLayout is
	 * null before it.
	 */
	public boolean isAttached() {
		return itemLayout.getParent() != null;
	}

	public PercentPosition getPosition() {
		return itemLayout.getPosition();
	}

	public void setPosition(PercentPosition position) {
		itemLayout.applyPosition(position.x, position.y, 0, 0, true, 1);
	}

	/**
	 * Also forwards the flag to the inner layout, which swallows every touch while disabled.
	 */
	public void setChildClickable(boolean clickable) {
		itemLayout.setChildClickable(clickable);
		if (innerLayout != null) {//避免触摸内部view
			innerLayout.setTouchEnabled(clickable);
		}
	}

	public void setTouchable(boolean touchable) {
		itemLayout.setTouchable(touchable);
	}

	public void setSelected(boolean selected) {
		applyBackground(selected);
	}
	
	public void setActivity(Activity activity){
		this.activity = activity;
	}

	public Context getContext() {
		// Returns the activity's base context, or null when setActivity has not been called.
		return activity != null? activity.getBaseContext() : null;
	}	
	
	/**
	 * Does nothing until refreshView has created the host view. The highlight drawable is created
	 * on the first selection and reused afterwards.
	 */
	private void applyBackground(boolean selected) {
		if (appWidgetView != null) {
			if (selected) {
				SelectedBackgroundDrawable selectedBackground = this.selectedBackground;
				if (selectedBackground == null) {
					selectedBackground = new SelectedBackgroundDrawable(getContext());
					this.selectedBackground = selectedBackground;
				}
				ViewUtils.setBackgroundDrawable(appWidgetView, selectedBackground);
			} else {
				ViewUtils.setBackgroundDrawable(appWidgetView, null);
			}
		}
	}
	
	public PluginInfoBean getPluginInfo(){
		return pluginInfo;
	}

	public void onLoad() {
	}
	
	public int getAppWidgetId(){
		return appWidgetId;
	}
	
	/**
	 * Stores the scale in the bean as well, so refreshView re-reads the same value from it. It
	 * then invalidates the inner layout so drawChild redraws with scale times zoomScale. Always
	 * returns true.
	 */
	public boolean setScale(float scale) {
		this.scale = scale;
		this.pluginInfo.scale = scale;//scale ( pure )
		if (innerLayout != null) {
			innerLayout.invalidate();
		}
		return true;
	}
	
	public void setPluginInfo(PluginInfoBean pluginInfo){
		this.pluginInfo = pluginInfo;
	}
	
	public Rect getBounds(){
		Rect bounds = new Rect();
		if (innerLayout != null) {
			bounds.set(innerLayout.getLeft(), innerLayout.getTop(), innerLayout.getRight(), innerLayout.getBottom());
		}
		return bounds;
	}
	
	public void init() {
		itemLayout = new WorkspaceItemLayout(getContext());
		itemLayout.setTouchable(true);
		itemLayout.setItem(this);
		
		PluginInfoBean pluginBean = pluginInfo;
		
		itemSize = AppUtils.getScreenSize(getContext());
		// A null provider info means no widget is bound to the stored id.
		appWidgetInfo = appWidgetManager.getAppWidgetInfo(pluginBean.appWidgetId);
		// 没有 绑定此id的widget则添加一个新的
		if (appWidgetInfo == null && Build.VERSION.SDK_INT >=16 ) {
			//判断当前是否在桌面应用,只有所在才能访问..
			if (listener.isAttached()) {
				// A fresh id is allocated only here. When the screen is not attached or the API
				// level is below 16, the item stays unbound, and refreshView only positions and
				// scales it.
				IconLog.debug("AppWidget","===================显示:绑定新appWidget,1");
				appWidgetId = appWidgetHost.allocateAppWidgetId();//必须在桌面上 上面才可
				pluginBean.appWidgetId = appWidgetId;//update widget id
				newlyBound = true;
				listener.bindWidget(pluginBean,this);
			} 
		}
	}

	/**
	 * Replaces both the id and the provider info with the bound ones, then rebuilds the view.
	 */
	public void bindAppWidget(int appWidgetId,AppWidgetProviderInfo appWidgetInfo) {
		this.appWidgetId = appWidgetId;
		this.appWidgetInfo = appWidgetInfo;
		refreshView();
	}
	
	/**
	 * Pads the widget's minimum size by the same margin on both axes: the smaller of a sixth of
	 * the itemSize width and a twelfth of its height. With 1080 by 1920 that is min(180, 160) =
	 * 160, so a 250 by 110 widget gets 410 by 270.
	 */
	private ViewGroup.LayoutParams createLayoutParams(AppWidgetProviderInfo appWidgetInfo) {
		//为widget留出一点空白空间
		int offsetWidth = Math.min((int) (itemSize.width / 6f), (int) (itemSize.height / 12f));
		int offsetHeight = offsetWidth;
		int width = appWidgetInfo.minWidth + offsetWidth;
		int height = appWidgetInfo.minHeight + offsetHeight;
		layoutWidth = width;
		layoutHeight = height;
		return new ViewGroup.LayoutParams(width, height);
	}
	
	/**
	 * Rebuilds only when both the info and the id are set. It clears the item layout and the inner
	 * layout first, so each call leaves exactly one host view, and the inner layout is created
	 * once and reused. Position and scale from the bean are applied in every case, even without a
	 * widget.
	 */
	public void refreshView(){
		if (appWidgetInfo != null && appWidgetId != -1) {
			itemLayout.removeAllViews();
			AppWidgetHostView widgetView = appWidgetHost.createView(getContext(), appWidgetId, appWidgetInfo);
			widgetView.setAppWidget(appWidgetId, appWidgetInfo);
			appWidgetView = widgetView;
			if (innerLayout ==null) {
				innerLayout = new ScaledFrameLayout(this,getContext());//添加小部件
			}
			ViewGroup.LayoutParams layoutParams = createLayoutParams(appWidgetInfo);
			innerLayout.removeAllViews();
			innerLayout.addView(widgetView,layoutParams);
			
			itemLayout.addView(innerLayout, layoutParams);
			newlyBound = false;//clear
		}
		setPosition(new PercentPosition(pluginInfo.positionX, pluginInfo.positionY));//设置最新位置
		setScale(pluginInfo.scale);//设置缩放
	}
	

	@Override
	public void onCreate() {
	}

	@Override
	public void prepare() {
	}

	@Override
	public void onPrepare() {
		prepare();
	}

	@Override
	public void onStart() {
	}

	@Override
	public void refresh() {
		refreshView();
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	public void onAttached() {
	}

	@Override
	public void handleMessage(Message msg) {
	}
	
	/**
	 * Stores the zoom factor, then calls setScale with the unchanged scale only to invalidate the
	 * drawing.
	 */
	public void setZoom(float zoomScale){
		this.zoomScale = zoomScale;
		setScale(scale);
	}

	@Override
	public boolean isVisible() {
		return itemLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Frees the id in the host only when one was assigned. The field keeps its value afterwards.
	 */
	public void deleteAppWidget() {
		if (appWidgetId != -1) {
			appWidgetHost.deleteAppWidgetId(appWidgetId);
		}
	}
	
	public boolean isNewlyBound(){
		return newlyBound;
	}

}

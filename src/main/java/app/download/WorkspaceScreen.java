/*
 * Builds and runs one launcher workspace page: it inflates a layout and fills it with desktop
 * icons, plugin widgets and system app widgets, and it opens folders over that layout. One of
 * three attach paths binds it to a host, and then start() registers listeners, sets up the
 * animators and the widget host, and loads icons. resume, pause and destroy pass the lifecycle on
 * to the held views, and protected on* hooks let subclasses react. Data callbacks handle only
 * events whose workspace id matches, adding, changing or removing views in three id-keyed
 * LongSparseArrays. A system widget goes through binding, optional configuration and then a
 * PluginInfoBean handed to the launcher.
 */
package app.download;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.velvito.android.annotation.view.OnClickEventAttribute;
import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.theme.activities.ChooseWidgetActivity;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.theme.bean.PluginInfoBean;
import com.velvito.android.theme.bean.WorkspaceInfoBean;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.WorkspaceLayout;

import java.util.HashMap;
import java.util.Map;

public class WorkspaceScreen extends DelegatingContextWrapper implements
		DataCallback, PluginEventListener, VisibilityListener ,
		CacheListener<IconEntryInfoBean, Drawable>,
		AppContextProvider ,MessageCallback{
	
	/**
	 * Injected from rootView by ViewUtils in each attach method, so it is null until then; all
	 * icons and widgets are attached to it.
	 */
	@ViewAttribute(id = R.id.desktop_layout)
	private WorkspaceLayout mWorkspaceLayout;
	/**
	 * Folders are attached into this wrapper; its visibility events drive the folder's show and
	 * detach steps in onVisibilityChanged.
	 */
	@ViewAttribute(id = R.id.folder_wrapper)
	private ViewGroup mFolderWrapperView;
	
	private ViewGroup rootView;
	private IconDrawableCache iconManager;
	private WorkspaceManager workspaceProvider;
	private LauncherDataManager launcher;
	private Activity activity;
	private Application app;
	private ViewVisibilityAnimator folderAnimator;
	private ViewVisibilityAnimator workspaceAnimator;
	private FolderView folder;

	private SingletonAppWidgetHost widgetHost;
	private AppWidgetManager appWidgetManager;

	/**
	 * Desktop icon controllers keyed by icon entry id, filled by addIcon.
	 */
	private LongSparseArray<DesktopItemController> widgetViews = new LongSparseArray<DesktopItemController>();
	/**
	 * Plugin widgets (kind 0) keyed by plugin info id.
	 */
	private LongSparseArray<PluginWidget> pluginViews = new LongSparseArray<PluginWidget>();
	/**
	 * System app widgets (kind 1) keyed by plugin info id.
	 */
	private LongSparseArray<AppWidgetPlugin> widgetPluginViews = new LongSparseArray<AppWidgetPlugin>();
	
	/**
	 * One FolderView per folder icon id, created on first open and reused afterwards; each cached
	 * folder gets onDestroy in destroy().
	 */
	private final LongSparseArray<FolderView> folderCache = new LongSparseArray<FolderView>();
	/**
	 * App widgets waiting for a bind result, keyed by appWidgetId; bindWidget fills it, and
	 * updateWidgetInfo throws if the id is absent.
	 */
	private final Map<Integer, AppWidgetPlugin> pendingWidgets = new HashMap<Integer, AppWidgetPlugin>();
	
	private final CommandNode<WorkspaceScreen> presenter = new CommandLink<WorkspaceScreen>(this);
	private ThemeWorkspaceHost host;
	private PluginBridge widgetFactory;
	private boolean attached;
	/**
	 * Passed to each icon's setLaunchable and to each app widget's setChildClickable.
	 */
	private boolean editMode = false;
	/**
	 * True for screens attached to a wallpaper page or preview window, which have no host; every
	 * use of host in this class is skipped when it is set.
	 */
	private boolean standalone = false;
	private boolean paused = false;
	/**
	 * Set by onPluginAdded just before addPlugin so the add hooks receive newAdded true for a live
	 * addition, and false when plugins are added directly.
	 */
	private boolean addingPlugin=false;
	/**
	 * Created in the constructor on the main looper; it delivers to handleMessage, which does
	 * nothing here.
	 */
	private final MessageDispatcher handler;
	private boolean enabled = true;
	
	/**
	 * Instantiates by reflection, so the class needs an accessible no-argument constructor; any
	 * exception yields null with no attach or start. Attaching must come before start because
	 * start uses the injected views.
	 */
	public static <T extends WorkspaceScreen> T create(Class<T> cls, ThemeWorkspaceHost host, long id) {
		T t = null;
		try {
			t = cls.newInstance();
		} catch (Exception e) {
		}
		if(t != null) {
			t.attachHost(host, id);
			t.start();
		}
		return t;
	}
	
	/**
	 * A standalone screen: it has no ThemeWorkspaceHost, and its widget bridge is built from the
	 * page's data source.
	 */
	public static WorkspaceScreen createFromActivity(LauncherWallpaperPage host, long id) {
		WorkspaceScreen subScreen = new WorkspaceScreen();
		subScreen.attachActivity(host, id);
		subScreen.start();
		return subScreen;
	}
	
	public static WorkspaceScreen createFromWindow(LauncherPreviewActivity host, long id) {
		WorkspaceScreen subScreen = new WorkspaceScreen();
		subScreen.attachWindow(host, id);
		subScreen.start();
		return subScreen;
	}
	
	/**
	 * The dispatcher exists before any attach, so getHandler works on every instance.
	 */
	public WorkspaceScreen() {
		handler = HandlerFactory.createOnLooper(this, Looper.getMainLooper());
	}
	
	/**
	 * Only this attach path sets attached, so screens made by the two standalone factories report
	 * isAttached false.
	 */
	void attachHost(ThemeWorkspaceHost host, long id) {
		attachBase(host);
		this.host = host;
		this.standalone = false;
		app = host.getApplication();
		activity = host.getActivity();
		launcher = host.getLauncherState();
		workspaceProvider = new WorkspaceManager(this, id);
		widgetFactory = host.getWorkspaceLoader();
		// This screen is used as the inflation context, so attachBase must run first to give the
		// wrapper its base context.
		rootView = (ViewGroup) View.inflate(this, R.layout.standard_workspace, null);
		// Injection needs the inflated rootView, which is why the view fields are set only after
		// inflation.
		ViewUtils.initInjectedView(WorkspaceScreen.class, this, rootView);
		ViewUtils.injectOnClickEvents(WorkspaceScreen.class, this, rootView);
		attached = true;
	}
	
	void attachActivity(LauncherWallpaperPage host, long id) {
		attachBase(host);
		app = host.getApplication();
		activity = host.getActivity();
		launcher = host.getDataSource();
		standalone = true;
		workspaceProvider = new WorkspaceManager(this, id);
		// Standalone screens build their own PluginBridge from the data source's config store and
		// launcher package instead of taking the host's loader.
		widgetFactory = new PluginBridge(this, host.getDataSource().getConfigStore(),
				host.getDataSource().getLauncherPackage());
		rootView = (ViewGroup) View.inflate(this, R.layout.standard_workspace, null);
		ViewUtils.initInjectedView(WorkspaceScreen.class, this, rootView);
		ViewUtils.injectOnClickEvents(WorkspaceScreen.class, this, rootView);
	}
	
	void attachWindow(LauncherPreviewActivity host, long id) {
		attachBase(host);
		app = host.getApplication();
		activity = host.getActivity();
		standalone = true;
		launcher = host.getThemeInfoLoader();
		workspaceProvider = new WorkspaceManager(this, id);
		widgetFactory = new PluginBridge(this, host.getThemeInfoLoader().getConfigStore(),
				host.getThemeInfoLoader().getLauncherPackage());
		rootView = (ViewGroup) View.inflate(this, R.layout.standard_workspace, null);
		ViewUtils.initInjectedView(WorkspaceScreen.class, this, rootView);
		ViewUtils.injectOnClickEvents(WorkspaceScreen.class, this, rootView);
	}
	
	/**
	 * Must run after an attach method. The icon cache and plugin notifier listeners added here are
	 * removed again in destroy.
	 */
	public void start() {

		iconManager = IconDrawableCache.getInstance(getApplication());
		iconManager.addListener(this);
		PluginEventNotifier.getInstance().addListener(this);
		
		
		folderAnimator = new ViewVisibilityAnimator(mFolderWrapperView);
		folderAnimator.setVisibilityListener(this);
		
		workspaceAnimator = new ViewVisibilityAnimator(mWorkspaceLayout);
		workspaceAnimator.setInAnimationRes(R.anim.alpha_in_middle);
		workspaceAnimator.setOutAnimationRes(R.anim.alpha_out_middle);
		workspaceAnimator.setVisibilityListener(this);
		
		widgetHost = SingletonAppWidgetHost.getInstance(getContext());
		// Starts the shared widget host listening; destroy stops it.
		widgetHost.startListening();
		
		appWidgetManager = AppWidgetManager.getInstance(getContext());
		
		// Only icons are loaded here; plugins and app widgets arrive later through addPlugin.
		loadIcons();
		onStarted();
	}
	
	
	
	/**
	 * Starts every plugin widget, refreshes each icon controller and app widget, and reshows an
	 * open folder before the subclass hook runs.
	 */
	public void resume() {
		paused = true;
		int N = pluginViews.size();
		for(int i = 0; i < N; i++) {
			pluginViews.valueAt(i).onStart();
		}
		N = widgetViews.size();
		for(int i=0;i<N;i++){
			DesktopItemController controller = widgetViews.valueAt(i);
			if(controller!=null){
				controller.refresh();
			}
		}
		N = widgetPluginViews.size();
		for(int i=0;i<N;i++){
			AppWidgetPlugin widgetPlugin = widgetPluginViews.valueAt(i);
			if(widgetPlugin!=null){
				widgetPlugin.refreshView();
			}
		}
		
		if(folder != null) {
			folder.onShow();
		}
		onResumed();
	}
	
	/**
	 * Pauses plugin widgets and hides an open folder before the subclass hook runs.
	 */
	public void pause() {
		int n=widgetViews.size();
		for(int i=0;i<n;i++){
			DesktopItemController controller = widgetViews.valueAt(i) ;
			if(controller!=null){
				controller.onResumed();
			}
		}
		
		n=pluginViews.size();
		for(int i = 0; i < n; i++) {
			pluginViews.valueAt(i).pause();
		}
		
		if(folder != null) {
			folder.onHide();
		}
		
		onPaused();
	}
	
	/**
	 * Listeners are removed first, so no icon or plugin event arrives while the views are torn
	 * down.
	 */
	public void destroy() {
		PluginEventNotifier.getInstance().removeListener(this);
		widgetHost.stopListening();
		iconManager.removeListener(this);
		iconManager.clear();
		int n=widgetViews.size();
		for(int i=0;i<n;i++){
			DesktopItemController controller = widgetViews.valueAt(i);
			if(controller!=null){
				controller.onPaused();
			}
		}
		for(int i = 0; i < pluginViews.size(); i++) {
			pluginViews.valueAt(i).destroy();
		}
		n=folderCache.size();
		for(int i = 0; i < n; i++) {
			folderCache.valueAt(i).onDestroy();
		}
		
		onDestroyed();
	}
	
	protected void onStarted() {
	}
	
	protected void onResumed() {
	}
	
	protected void onPaused() {
	}
	
	protected void onDestroyed() {
	}

	public LongSparseArray<DesktopItemController> getWidgetViews() {
		return widgetViews;
	}

	public LongSparseArray<PluginWidget> getPluginViews() {
		return pluginViews;
	}

	public LongSparseArray<AppWidgetPlugin> getWidgetPluginViews() {
		return widgetPluginViews;
	}

	/**
	 * The host is told about the controller before it is attached and refreshed; the controller is
	 * then stored under the icon id, replacing any earlier entry for that id.
	 */
	private void addIcon(IconEntryInfoBean icon) {
		DesktopItemController controller = new DesktopItemController(
				this, icon);
		controller.createView();
		controller.setLaunchable(isEditMode());
		if(!standalone) host.onAttachEntry(controller);
		controller.attachTo(mWorkspaceLayout);
		controller.refresh();
		widgetViews.put(icon.id, controller);
	}
	
	/**
	 * kind 0 builds a plugin widget through widgetFactory and does nothing if it returns null;
	 * kind 1 builds a system app widget; any other kind is ignored.
	 */
	public void addPlugin(PluginInfoBean info) {
		switch(info.kind) {
		case 0:// plugin widget
			PluginWidget pluginWidget = widgetFactory.createFromBean(info);
			if(pluginWidget != null) {
				pluginWidget.attach(mWorkspaceLayout);
				pluginViews.put(info.id, pluginWidget);
				
				// Outside the editor the plugin starts at once; the editor subclass gets the hook
				// call instead.
				if(!(this instanceof WorkspaceEditor)) {
					pluginWidget.onStart();
				}else {
					// the editor is told about the new plugin instead of starting it
					onPluginAdded(pluginWidget, addingPlugin);
					addingPlugin = false;
				}
				
				
			}
			break;
		case 1:// system app widget
			IconLog.debug("workspace", "===================显示添加:1");
			// The widget needs the activity set and init called before it is added and refreshed.
			AppWidgetPlugin widgetPlugin = new AppWidgetPlugin(this,widgetHost,appWidgetManager,info);
			widgetPlugin.setActivity(activity);
			widgetPlugin.init();
			widgetPlugin.addToParent(mWorkspaceLayout);
			widgetPlugin.refreshView();
			widgetPluginViews.put(info.id, widgetPlugin);
			onWidgetAdded(widgetPlugin, addingPlugin);
			addingPlugin = false;
			break;
		}
	}
	
	protected void onPluginAdded(PluginWidget plugin, boolean newAdded) {
	}
	
	/**
	 * By default app widget children stay clickable; subclasses may override this hook.
	 */
	protected void onWidgetAdded(AppWidgetPlugin widgetPlugin, boolean newAdded) {
		widgetPlugin.setChildClickable(true);
	}
	
	public FolderView getFolder() {
		return folder;
	}

	public LauncherDataManager getLauncher() {
		return launcher;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if(folder != null) {
			folder.setEnabled(enabled);
		}
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * The root view fills the group at the given index, and onViewAdded runs only after it is
	 * inserted.
	 */
	public void addToGroup(ViewGroup group,int index) {
		ViewGroup.LayoutParams lp = ViewUtils.generateDefaultLayoutParams(group);
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		group.addView(rootView, index, lp);
		onViewAdded();
	}
	
	/**
	 * Does nothing when rootView has no parent.
	 */
	public void detachView() {
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null) {
			parent.removeView(rootView);
		}
	}
	
	protected void onViewAdded() {}
	
	protected final ViewGroup getRootView() {
		return rootView;
	}

	public final MessageDispatcher getHandler() {
		return handler;
	}

	/**
	 * The widget goes into pendingWidgets before the bind request, because a bind that succeeds
	 * with show false goes straight to updateWidgetInfo, which requires the entry.
	 */
	public void bindWidget(PluginInfoBean info,
			AppWidgetPlugin widget) {
		IconLog.debug("workspace", "===================显示添加:3");
		pendingWidgets.put(info.appWidgetId,widget);
		ComponentName name = new ComponentName(info.packagename, info.clazz);
		requestBind(name, info.appWidgetId,false);
	}
	
	/**
	 * Below API 16 nothing happens unless show is set, in which case the chooser opens with flag
	 * 2. From API 16 a refused bind opens the chooser with flag 1 and key_is_add_new_widget set to
	 * !show. An allowed bind configures the widget when show is true, or updates the pending
	 * widget when show is false.
	 */
	public void requestBind(ComponentName name,int appWidgetId,boolean show){
		int sdkVersion = Build.VERSION.SDK_INT;
		// bindAppWidgetIdIfAllowed needs API 16
		if(sdkVersion < 16) {
			if(show) {
				Intent intent = new Intent(getApplicationContext(), ChooseWidgetActivity.class);
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				intent.putExtra("choose_widget_flag", 2);
				getActivity().startActivity(intent);
			}
		}else if(!appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, name)) {
			// binding was not allowed, ask for permission through the chooser
			IconLog.debug("workspace", "=========请求添加:2:注册:id",appWidgetId,name,show);
			Intent intent = new Intent(getContext(), ChooseWidgetActivity.class);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, name);
			intent.putExtra("key_is_add_new_widget", !show);
			intent.putExtra("choose_widget_flag", 1);
			getActivity().startActivity(intent);
		}else{
			if(show) {
				IconLog.debug("workspace", "===================显示添加:4:配置");
				configureWidget(appWidgetId);
				
			}else {
				updateWidgetInfo(appWidgetId,appWidgetManager.getAppWidgetInfo(appWidgetId));
			}
		}
	}
	
	
	
	public void configureWidget(int appWidgetId) {
		AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);
		IconLog.debug("workspace", "===================配置添加:",appWidgetId,info);
		startConfigure(appWidgetId, info);
	}
	
    
    /**
     * Null provider info stops here. With a configure activity the chooser opens with flag 3 plus
     * the configure and provider components; without one the widget counts as bound at once.
     */
    public void startConfigure(int appWidgetId, AppWidgetProviderInfo info) {
    	if(info == null) return;
		ComponentName componentName = info.configure;
		if(componentName != null) {
			Intent intent = new Intent(getContext(), ChooseWidgetActivity.class);
			intent.putExtra("choose_widget_flag", 3);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intent.putExtra("appWidget_configure", info.configure);
			intent.putExtra("appWidget_provider", info.provider);
			getActivity().startActivity(intent);
		}else {
			onWidgetBound(appWidgetId, info.provider);
		}
	}
	
	
	public void updateWidget(int appWidgetId) {
		AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);
		updateWidgetInfo(appWidgetId, info);
	}
	
    /**
     * Both paths here need bindWidget to have stored this id first.
     */
    public void updateWidgetInfo(int appWidgetId, AppWidgetProviderInfo info) {
    	IconLog.debug("workspace", "===================显示添加:5");
		if (!pendingWidgets.containsKey(appWidgetId)) throw new RuntimeException("---------erro:have you put SystemPluginItem to Map?---------");
		AppWidgetPlugin pluginItem = pendingWidgets.get(appWidgetId);
		// A newly bound widget has its plugin record updated in the launcher before the view is
		// bound.
		if (pluginItem.isNewlyBound()) {
			getLauncher().updatePlugin(pluginItem.getPluginInfo());
			IconLog.debug("workspace", "===================更新AppWidget信息");
		}
		pluginItem.bindAppWidget(appWidgetId, info);
	}
	
	
	/**
	 * Turns a bound appWidgetId into an enabled kind 1 PluginInfoBean for this launcher and
	 * workspace, using the provider's package and class names; a null component is ignored.
	 */
	public void onWidgetBound(int appWidgetId, ComponentName componentName) {
		IconLog.debug("workspace", "=========添加成功:5");
		if(componentName == null) return;
		PluginInfoBean info = new PluginInfoBean();
		info.enable = true;
		info.launcherId = getLauncher().getLauncherId();
		info.workspaceId = getWorkspaceId();
		info.kind = 1;
		info.appWidgetId = appWidgetId;
		info.packagename = componentName.getPackageName();
		info.clazz = componentName.getClassName();
		getLauncher().addPlugin(info);
	}

	public WorkspaceLayout getWorkspaceLayout() {
		return mWorkspaceLayout;
	}


	/**
	 * True only when the icon, plugin and app widget maps are all empty; cached folders do not
	 * count.
	 */
	public boolean isEmpty() {
		return widgetViews.size() <= 0 &&
				pluginViews.size() <= 0 &&
				widgetPluginViews.size() <= 0;
	}
	
	public boolean isAttached() {
		return attached;
	}
	
	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Re-enables host scrolling even when no folder is open; returns true only if a folder was
	 * detached, hidden and cleared.
	 */
	private boolean closeFolder() {
		boolean closed = false;
		if(!standalone) host.setScrollEnabled(true);
		if(folder != null) {
			folder.detach();
			folder.onHide();
			folder = null;
			closed = true;
		}
		return closed;
	}
	
	public long getWorkspaceId() {
		return workspaceProvider.getWorkspaceId();
	}
	
	public WorkspaceInfoBean getWorkspaceInfo() {
		return workspaceProvider.getWorkspace();
	}
	
	/**
	 * A tap on the wrapper around an open folder collapses it, unless the screen is disabled.
	 */
	@OnClickEventAttribute(R.id.folder_wrapper)
	private void folderWrapperClick() {
		if(folder != null && isEnabled()) {
			collapseFolder();
		}
	}
	
	/**
	 * The controller is detached and run through its hooks before its id is dropped; an unknown id
	 * changes nothing.
	 */
	public void removeIcon(IconEntryInfoBean icon) {
		DesktopItemController wv = widgetViews.get(icon.id);
		 if (wv != null) {
             wv.detach();
             wv.onResumed();
             wv.onPaused();
         }
         widgetViews.remove(icon.id);
	}
	
	/**
	 * A null result from createFolderView is not cached, so the next open tries to create it
	 * again.
	 */
	private FolderView obtainFolder(IconEntryInfoBean icon) {
		FolderView folderView = folderCache.get(icon.id);;
		if(folderView == null) {
			folderView = FolderView.createFolderView(getFolderClass(), getActivity(), icon.id);
			if(folderView != null) {
				folderCache.put(icon.id, folderView);
			}
		}
		return folderView;
	}
	
	/**
	 * Opening the folder that is already open returns it with no animation. Otherwise the old
	 * folder is closed, and the new one is made current, attached, animated from its icon and
	 * shown while the workspace fades out.
	 */
	public FolderView openFolder(IconEntryInfoBean folderIcon) {
		FolderView newFolder = obtainFolder(folderIcon);
		if(newFolder != null && folder != newFolder) {
			// close the currently open folder first
			closeFolder();
			newFolder.setEnabled(isEnabled());
			if(!standalone) host.setScrollEnabled(false);
			folder = newFolder;
			newFolder.setCallback(this);
			newFolder.attachTo(mFolderWrapperView);
			animateFolder(folderIcon);
			folderAnimator.show();
			workspaceAnimator.hide();
			if(!standalone) host.showBlurBackground();
		}
		return newFolder;
	}
	
	/**
	 * This only starts the animations; the folder stays current until the wrapper reports hidden,
	 * and only then does closeFolder detach it.
	 */
	public void collapseFolder() {
		if(!standalone) host.hideBlurBackground();
		folderAnimator.hide();
		workspaceAnimator.show();
	}
	
	/**
	 * Results from any folder other than the current one are ignored.
	 */
	@Override
	public void onResult(FolderView closingFolder) {
		if(folder == closingFolder) {
			collapseFolder();
			closingFolder.setCallback(null);
		}
	}
	
	/**
	 * Applies to icon controllers and app widgets but not plugin widgets; icons added later take
	 * the mode in addIcon.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
          int N = widgetViews.size();
          for (int i=0; i<N; i++) {
                  DesktopItemController wv = widgetViews.valueAt(i);
                  wv.setLaunchable(editMode);
          }
          N = widgetPluginViews.size();
          for (int i=0; i<N; i++) {
                  AppWidgetPlugin wv = widgetPluginViews.valueAt(i);
                  wv.setChildClickable(editMode);
          }
	}

	// The folder scales in and out around the folder icon's position
	private void animateFolder(IconEntryInfoBean folderIcon) {
		// With RELATIVE_TO_SELF the pivot values are fractions of the folder view's size, so
		// positionX 0.5 and positionY 0 scale from the top centre over 300 ms.
		ScaleAnimation inAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
				(float) folderIcon.positionX, Animation.RELATIVE_TO_SELF, (float) folderIcon.positionY);
		inAnimation.setDuration(300);
		folderAnimator.setInAnimation(inAnimation);
		ScaleAnimation outAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF,
				(float) folderIcon.positionX, Animation.RELATIVE_TO_SELF, (float) folderIcon.positionY);
		outAnimation.setDuration(300);
		folderAnimator.setOutAnimation(outAnimation);
	}
	
	public void setDraggable(boolean enabled) {
		mWorkspaceLayout.setDraggable(enabled);
	}

	public WorkspaceManager getWorkspaceProvider() {
		return workspaceProvider;
	}
	
	/**
	 * Subclasses return a FolderView subclass here, and obtainFolder uses it for every new folder.
	 */
	protected Class<? extends FolderView> getFolderClass() {
		return FolderView.class;
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * Only icon controllers and plugin widgets get the new size; app widgets are not passed it.
	 */
	public void notifyLayoutChanged(int layoutWidth, int layoutHeight,
			boolean maxArea) {
		int n=widgetViews.size();
		for(int i=0;i<n;i++){
			DesktopItemController controller = widgetViews.valueAt(i) ;
			if(controller!=null){
				controller.setOrigin(layoutWidth, layoutHeight, maxArea);
			}
		}
		n=pluginViews.size();
		for(int i = 0; i < n; i++) {
			pluginViews.valueAt(i).setCellSize(layoutWidth, layoutHeight, maxArea);
		}
	}

	private void loadIcons() {
		for(IconEntryInfoBean icon : getWorkspaceProvider().listIconEntries()) {
			addIcon(icon);
		}
	}

	/**
	 * The id is the presenter's current size.
	 */
	public int getPresenterId() {
		return getPresenter().size();
	}

	public CommandNode<WorkspaceScreen> getPresenter() {
		return presenter;
	}
	
	/**
	 * Only starts the collapse; since folder is cleared when the wrapper reports hidden, a second
	 * call during the animation also returns true.
	 */
	public boolean closeFolderIfOpen() {
		boolean closed = false;
		if(folder != null) {
			collapseFolder();
			closed = true;
		}
		return closed;
	}
	
	/**
	 * Behaves the same as closeFolderIfOpen.
	 */
	public boolean hideFolderIfOpen() {
		boolean closed = false;
		if(folder != null) {
			collapseFolder();
			closed = true;
		}
		return closed;
	}
	
	/**
	 * Returns true only for a non-null icon of this workspace, which is then added.
	 */
	@Override
	public boolean onIconEntryAdded(IconEntryInfoBean icon) {
		boolean consumed = false;
		if(icon != null && icon.workspaceId == getWorkspaceId()) {
			addIcon(icon);
			consumed = true;
		}
		return consumed;
	}

	@Override
	public boolean onIconEntryRemoved(IconEntryInfoBean icon) {
		boolean consumed = false;
		if(icon != null && icon.workspaceId == getWorkspaceId()) {
			removeIcon(icon);
			consumed = true;
		}
		return consumed;
	}
	
	/**
	 * Sets addingPlugin before addPlugin so the add hooks see newAdded true.
	 */
	@Override
	public boolean onPluginAdded(PluginInfoBean info) {
		boolean consumed = true;
		if(info != null && info.workspaceId == getWorkspaceId()) {
			addingPlugin = true;
			addPlugin(info);
		}else {
			consumed = false;
		}
		return consumed;
	}
	
	/**
	 * Counts as consumed for any icon of this workspace, even when no controller exists to save.
	 */
	@Override
	public boolean onIconEntryChanged(IconEntryInfoBean icon) {
		boolean consumed = false;
		if(icon != null && icon.workspaceId == getWorkspaceId()) {
			DesktopItemController controller = widgetViews.get(icon.id);
			if(controller != null) {
				controller.saveItem();
			}
			consumed = true;
		}
		return consumed;
	}
	
	/**
	 * A plugin widget is restarted with pause then onStart; an app widget takes the new info and
	 * refreshes. The event counts as consumed only if one of them exists.
	 */
	@Override
	public boolean onPluginChanged(PluginInfoBean info) {
		boolean consumed = false;
		if(info.workspaceId == getWorkspaceId()) {
			PluginWidget plugin = pluginViews.get(info.id);
			if(plugin != null) {
				plugin.pause();
				plugin.onStart();
				consumed = true;
			}
			AppWidgetPlugin widgetPlugin = widgetPluginViews.get(info.id);
			if(widgetPlugin != null) {
				widgetPlugin.setPluginInfo(info);
				widgetPlugin.refreshView();
				consumed = true;
			}
		}
		return consumed;
	}
	
	/**
	 * kind 0 removes, detaches and destroys the plugin widget; any other kind is treated as an app
	 * widget, which is removed and its appWidgetId deleted. The event counts as consumed only when
	 * a view existed.
	 */
	@Override
	public boolean onPluginRemoved(PluginInfoBean info) {
		boolean consumed = false;
		if(info.workspaceId == getWorkspaceId()) {
			if(info.kind == 0) {
				PluginWidget plugin = pluginViews.get(info.id);
				if(pluginViews != null) {
					pluginViews.remove(info.id);
					if(plugin != null) {
						plugin.detach(mWorkspaceLayout);
						plugin.destroy();
						consumed = true;
					}
				}
			}else {
				AppWidgetPlugin widgetPlugin = widgetPluginViews.get(info.id);
				if(widgetPluginViews != null) {
					widgetPluginViews.remove(info.id);
					if(widgetPlugin != null) {
						widgetPlugin.removeFromParent(mWorkspaceLayout);
						widgetPlugin.onStart();
						widgetPlugin.deleteAppWidget();
						consumed = true;
					}
				}
			}
		}
		return consumed;
	}

	@Override
	public void onEntryLoaded(IconEntryInfoBean icon, Drawable drawable) {
		if(icon == null) return;
		for(int i = 0; i < widgetViews.size(); i++) {
			DesktopItemController wv = widgetViews.valueAt(i);
			wv.setIconDrawable(icon, drawable);
		}
	}
	
	@Override
	public Context getContext() {
		// Intents and widget services use the activity as context; a host without an activity (a
		// desktop drawn by a service) gives its own context.
		return getActivity() != null ? getActivity() : getBaseContext();
	}

	@Override
	public Application getApplication() {
		// Set in the attach methods, so null before attach.
		return app;
	}

	@Override
	public void handleMessage(Message msg) {
	}

	/**
	 * Only the folder wrapper's events count. Showing marks the folder shown and attached; hiding
	 * detaches its page and then closeFolder clears it, so folder must be set when the wrapper's
	 * visibility changes.
	 */
	@Override
	public void onVisibilityChanged(View v, boolean visible) {
		if(v == mFolderWrapperView) {
			if(visible) {
				folder.onShow();
				folder.onPageAttached(folder);
			}else {
				folder.onPageDetached(folder);
				closeFolder();
			}
		}
	}
	
}

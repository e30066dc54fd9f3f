/*
 * Runs a screen as its own application window over a host activity. attach binds the activity, its
 * window and its window manager, and builds an AppWindow whose callbacks come back to this page.
 * show then applies the page theme, which loads the animations, and adds the decor view to the
 * window manager; input, menu and accessibility events return through the WindowCallbacks methods.
 * hide plays the exit animation or sends a finish message, and PageAnimationListener and
 * PageMessageHandler2 finish the work on the page's message dispatcher. attach must run before
 * show, findView or any dispatch, since appWindow and windowManager stay null until then.
 */
package app.download;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.method.TextKeyListener;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velvito.android.context.AppWindow;
import com.velvito.android.context.R;
import com.velvito.android.utils.view.ViewUtils;

/**
 * An application page.
 */
public class Page extends ThemedContext implements
		KeyEvent.Callback, View.OnCreateContextMenuListener, WindowCallbacks{

	private PageCallbacks host;
	private Activity activity;

	private Window window = null;
	/**
	 * Non-null from the add in show until the teardown in PageMessageHandler2 sets it back to
	 * null; package-private so that handler can read and clear it.
	 */
	View decorView = null;
	private View contentView = null;

	/**
	 * Selects how onKeyDown treats keys other than back: 0 leaves them unhandled, 2 sends them to
	 * options panel shortcuts, and other values feed keyBuffer.
	 */
	private int menuMode = 0;
	private SpannableStringBuilder keyBuffer = null;
	private boolean hidden = false;

    /**
     * Guards injectViews so click events and injected views are bound once per page, by whichever
     * of show or setContentView2 first finds a decor view.
     */
    private boolean injected = false;

    /**
	 * Binds with a host instance.
	 *
	 * @param host
	 *            the host instance.
	 */
	public void attach(PageCallbacks host) {
		// Binding happens only while no base context is set, so a second attach, even with another
		// host, changes nothing.
		if (getBaseContext() == null) {
			this.host = host;
			activity = host.getActivity();
			attachBaseContext(activity);
			window = activity.getWindow();

			initWindow();
		}
	}

	/**
	 * Returns the host instance, which is attached to this instance.
	 */
	public PageCallbacks getHost() {
		return host;
	}

	public Activity getActivity() {
		return activity;
	}

	public Window getWindow() {
		return window;
	}

	/**
	 * Initializes the window.
	 */
	private void initWindow() {
		WindowManager windowManager = getActivity().getWindowManager();
		AppWindow appWindow = new AppWindow(this);
        appWindow.setContainer(getWindow());
        appWindow.setWindowCallbacks(this);
        // API 11 and up take the four-argument overload with true as its last argument; lower
        // levels use the three-argument form.
        if (Build.VERSION.SDK_INT >= 11) {
            appWindow.setWindowManager(windowManager, null, null, true);
        } else {
            appWindow.setWindowManager(windowManager, null, null);
        }
		this.windowManager = windowManager;
		this.appWindow = appWindow;
	}

	public View findView(int id) {
		return appWindow.findViewById(id);
	}

    AppWindow appWindow;
    WindowManager windowManager;

    /**
     * Show this page.
     *
     * Adds the page window to the window manager on the first call and marks the
     * lifecycle as started.
     */
    public void show(){
        // Adds the window only when no decor view is held: a second show while shown only marks
        // the lifecycle started again, and show after teardown cleared decorView runs the add
        // again.
        if(decorView == null){
            setTheme(R.style.PageTheme);
            onShow();
            decorView = appWindow.getDecorView();
            injectViews();
            WindowManager.LayoutParams params = createLayoutParams();
            contentView = appWindow.getContentView();
            windowManager.addView(decorView, params);
            // With no enter animation the window is made active at once; otherwise activation
            // waits until PageAnimationListener sees the enter animation end and posts the message
            // that PageMessageHandler2 answers with makeActive.
            if(enterAnimation == null){
                appWindow.makeActive();
            }
        }
        lifecycle.markStarted();
    }

    /**
     * Creates layout params for current page view.
     *
     * @return layout params applied to this page view.
     *
     * @see android.view.WindowManager.LayoutParams
     */
    private WindowManager.LayoutParams createLayoutParams(){
        appWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        WindowManager.LayoutParams params = appWindow.getAttributes();
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        return params;
    }

    /**
     * Resume this page.
     *
     * Calls {@link #onActive()} and marks the lifecycle as resumed.
     */
	public void resume(){
        onActive();
        lifecycle.markResumed();
	}

    /**
     * Pause this page.
     *
     * Calls {@link #onHide()} and marks the lifecycle as shown.
     */
	public void pause(){
        onHide();
		hidden = true;
        lifecycle.markShown();
    }

    protected void onHide(){}

    protected void onShow(){}

    protected void onActive(){}

    /**
     * Sets content view of this page.
     * @param contentView The layout resource of the content view.
     */
    public void setContentView2(int contentView){
        getAppWindow().setContentView(contentView);
        injectViews();
    }

    private void injectViews() {
        if (!injected && decorView != null) {
            injected = true;
            ViewUtils.injectOnClickEvents(this, decorView);
            ViewUtils.initInjectedView(this, decorView);
        }
    }

    @Override
    public boolean onKeyUp2(KeyEvent event) {
        prepareDispatch();
        // && binds tighter than ||: on API 11 and up the window gets the shortcut first, and
        // onKeyShortcut runs whenever the window does not consume it, and always below API 11.
        return Build.VERSION.SDK_INT >= 11
                && getAppWindow().superDispatchKeyShortcutEvent(event)
                || onKeyShortcut(event.getKeyCode(), event);
    }

    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Unlike the other dispatchers, prepareDispatch runs only for ACTION_DOWN, once per
        // gesture instead of once per event.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            prepareDispatch();
        return getAppWindow().superDispatchTouchEvent(event)
                || onTouchEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        prepareDispatch();
        return getAppWindow().superDispatchTrackballEvent(event)
                || onTrackballEvent(event);
    }

    public boolean onTrackballEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onGenericMotion(MotionEvent event) {
        prepareDispatch();
        return Build.VERSION.SDK_INT >= 12
                && getAppWindow().superDispatchGenericMotionEvent(event)
                || onGenericMotionEvent(event);
    }

    public final void leftTitleButtonClick(View v) {
        onLeftTitleButtonClick();
    }

    public final void rightTitleButtonClick(View v) {
        onRightTitleButtonClick();
    }

    public void onLeftTitleButtonClick() {
        goBack();
    }

    public void onRightTitleButtonClick() {
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return false;
    }

	@Override
	public boolean dispatchAccessibilityEvent(AccessibilityEvent event) {
		event.setClassName(getClass().getName());
		event.setPackageName(getPackageName());
		WindowManager.LayoutParams params = getAppWindow().getAttributes();
		// Full screen is reported only when both dimensions are MATCH_PARENT; width MATCH_PARENT
		// with height WRAP_CONTENT reports false. The method returns true in every case.
		boolean isFullScreen = (params.width == WindowManager.LayoutParams.MATCH_PARENT) &&
			(params.height == WindowManager.LayoutParams.MATCH_PARENT);
		event.setFullScreen(isFullScreen);
        return true;
	}

    @Override
    @Nullable public View findViewById(int id) {
        // WindowCallbackDelegate.onCreatePanelView passes a feature id here, so returning null
        // supplies no custom panel view; findView is the lookup that searches the page window.
        return null;
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return featureId == Window.FEATURE_OPTIONS_PANEL
                && onCreateMenu(menu);
    }

    /**
     * Creates the contents of the options menu.
     *
     * @param menu
     *            The options menu in which you place your items.
     * @return true for the menu to be displayed.
     */
    public boolean onCreateMenu(Menu menu) {
        return true;
    }

    @Override
	public boolean onCreatePanelView(int featureId, View view, Menu menu) {
        // Reached from the delegate's onPreparePanel: other features and a null menu count as
        // prepared, while the options menu defers to onPrepareMenu.
        return featureId != Window.FEATURE_OPTIONS_PANEL || menu == null
                || onPrepareMenu(menu);
	}

    public boolean onPrepareMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPreparePanel(int featureId, Menu menu) {
		return false;
	}

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return false;
    }

    @Override
    public void setWindowAttributes(WindowManager.LayoutParams attributes) {
        View v = decorView;
        // The decor view has a parent only while it is added to the window manager, so attribute
        // changes before show or after teardown are not pushed.
        if (v != null && v.getParent() != null) {
            getWindowManager2().updateViewLayout(v, attributes);
        }
    }

    @Override
	public void onStop() {
	}

    @Override
    public void setMenuEnabled(boolean enabled) {
    }

    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resid,
            boolean first) {
        super.onApplyThemeResource(theme, resid, first);
        TypedArray a = theme.obtainStyledAttributes(R.styleable.Page);
        if (null != a) {
            // Each field takes loadAnimation's result, so applying a theme that lacks one of these
            // attributes sets that field to null.
            enterAnimation = loadAnimation(a, R.styleable.Page_pageEnterAnimation,
                    enterAnimation);
            exitAnimation = loadAnimation(a, R.styleable.Page_pageExitAnimation, exitAnimation);
            showAnimation = loadAnimation(a, R.styleable.Page_pageShowAnimation, showAnimation);
            hideAnimation = loadAnimation(a, R.styleable.Page_pageHideAnimation, hideAnimation);
            a.recycle();
        }
    }

    public WindowManager getWindowManager2() {
        return windowManager;
    }

    Animation enterAnimation, exitAnimation;
    private Animation showAnimation, hideAnimation;

    @Override
    public void onDestroy(){
        // WindowCallbackDelegate routes onAttachedToWindow here, so attaching the window starts
        // the enter animation, whose end later activates the window.
        playAnimation(enterAnimation);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPanelClosed(int i, Menu menu) {
    }

    @Override
    public boolean hasOptionsMenu() {
        return false;
    }

    @Override
    public @Nullable
    ActionMode startActionMode(ActionMode.Callback callback) {
        return null;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
    }

    /*
     * Menu modes: 1 dials the typed number, 2 runs options panel shortcuts,
     * 3 and 4 pass the typed text to navigate().
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is always consumed on key down and tracked, so onKeyUp can tell a full press from a
		// stray release.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.startTracking();
            handled = true;
		} else if (menuMode == 0){
			handled = false;
		} else if(menuMode == 2) {
			handled = getAppWindow().performPanelShortcut(Window.FEATURE_OPTIONS_PANEL,
                    keyCode, event, Menu.FLAG_ALWAYS_PERFORM_CLOSE);
		} else {
			boolean clearBuffer;
			// Only the first press of a non-system key is fed to the buffer; repeats and system
			// keys go unhandled and empty it.
			if(event.getRepeatCount() == 0 && !event.isSystem()){
				handled = TextKeyListener.getInstance().onKeyDown(null, keyBuffer, keyCode, event);
				// Text left after a handled key is acted on and then cleared; if a key leaves 5 in
				// the buffer, mode 1 dials the URI tel:5.
				if(handled && keyBuffer.length() > 0){
					String text = keyBuffer.toString();
					switch(menuMode){
					case 1:
						Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + text));
                        dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(dialIntent);
						break;
					case 3:
						navigate(text, false, null, false);
						break;
					case 4:
						navigate(text, false, null, true);
						break;
					default:
						break;
					}
					clearBuffer = true;
				} else {
					clearBuffer = false;
				}
			} else{
				handled = false;
				clearBuffer = true;
			}
			if(clearBuffer){
				keyBuffer.clear();
				keyBuffer.clearSpans();
				Selection.setSelection(keyBuffer, 0);
			}
		}
		return handled;
	}

	/**
	 * Receives the text typed in menu modes 3 and 4; does nothing by default.
	 */
	public void navigate(@Nullable String target, boolean isId, @Nullable Bundle initData, boolean forward) {
	}

	/**
	 * Leaves this page by hiding it.
	 */
	public void goBack(){
		hide();
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled;
		// Goes back only on a back release that onKeyDown tracked and that was not canceled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() &&
				!event.isCanceled()) {
			goBack();
			handled = true;
		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// intentionally empty
	}

    public void prepareDispatch() {
        // Do nothing.
    }

    public AppWindow getAppWindow() {
        return appWindow;
    }

	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        prepareDispatch();
        Window pageWindow = getAppWindow();
		// The window's views get the key first; if none consumes it, KeyEvent.dispatch calls this
		// page's onKeyDown, onKeyUp and related callbacks with the decor view's dispatcher state,
		// which tracking and long press rely on. Before show, the window's own decor view supplies
		// that state.
		if (pageWindow.superDispatchKeyEvent(event)) {
            return true;
        }
        View v = decorView;
        if (v == null) {
            v = pageWindow.getDecorView();
        }
        return event.dispatch(this, v != null ? v.getKeyDispatcherState() : null, this);
	}

	public void hide() {
		// With an exit animation, teardown waits until PageAnimationListener sees it end;
		// otherwise the finish message is sent at once.
		if(playAnimation(exitAnimation)){
		} else{
			sendFinishMessage();
		}
	}

    boolean playAnimation(Animation animation){
        if(animation != null){
            animation.cancel();
            contentView.clearAnimation();
            contentView.startAnimation(animation);
            return true;
        }
        return false;
    }

    void sendFinishMessage(){
        // Nothing is sent if the dispatcher returns no message; PageMessageHandler2 answers code
        // 1884291097 by pausing the page and removing its window.
        final Message message = messageSource.obtainMessageWhat(1884291097);
        if(message != null){
            message.sendToTarget();
        }
    }

    private Animation loadAnimation(TypedArray a, int resId,
            Animation source) {
        Animation result = null;
        // Returns null when the attribute has no resource or loading yields none; a newly loaded
        // animation replaces the old one, which is cancelled and loses the listener so its end no
        // longer drives teardown or activation.
        int animId = a.getResourceId(resId, 0);
        if (animId != 0) {
            Animation anim = AnimationUtils.loadAnimation(activity, animId);
            if (anim != null) {
                if(source != null){
                    source.cancel();
                    source.setAnimationListener(null);
                }
                anim.setAnimationListener(animationListener);
                result = anim;
            }
        }
        return result;
    }
    
    /**
     * Shared by every loaded animation; the listener tells them apart by identity against
     * enterAnimation and exitAnimation.
     */
    private final Animation.AnimationListener animationListener = new PageAnimationListener(this); 

    private final MessageCallback messageHandler = new PageMessageHandler2(this);

    final MessageDispatcher messageSource;

    final PageLifecycle2 lifecycle;

    {
        // Instance initializers run in textual order, so messageHandler above is already set when
        // the dispatcher is created, before any constructor body or attach.
        messageSource = HandlerFactory.createOnMainLooper(messageHandler);
        lifecycle = new PageLifecycle2(this);
	}

}

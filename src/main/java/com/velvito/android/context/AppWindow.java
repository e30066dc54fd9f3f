package com.velvito.android.context;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.InputQueue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.download.DecorLayout;
import app.download.SavedStateCreator;
import app.download.WindowCallbackDelegate;
import app.download.WindowCallbacks;

/**
 * An in-app window for pages and dialogs. Its decor (a DecorLayout) holds a background view and a
 * vertical column of status bar space, content space and navigation bar space; the decor view is
 * added to the WindowManager by the owner.
 */
public class AppWindow extends Window {

    /**
     * State of a feature panel (the options menu panel).
     */
    public static final class PanelFeatureState {
        public int featureId;
        public boolean isPrepared;
        public boolean isHandled;
        public boolean isOpen;

        public static class SavedState implements Parcelable {
            int featureId;
            boolean isOpen;
            Bundle menuState;

            public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

            public static SavedState fromParcel(Parcel source) {
                SavedState state = new SavedState();
                state.featureId = source.readInt();
                state.isOpen = source.readInt() == 1;
                if (state.isOpen) {
                    state.menuState = source.readBundle();
                }
                return state;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(featureId);
                dest.writeInt(isOpen ? 1 : 0);
                if (isOpen) {
                    dest.writeBundle(menuState);
                }
            }
        }
    }

    /**
     * Spacer drawn under the system status bar; its height follows the top inset.
     */
    public static class StatusBarView extends View {
        private int statusBarHeight;

        public StatusBarView(Context context) {
            super(context);
        }

        public void setStatusBarHeight(int height) {
            statusBarHeight = height;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), statusBarHeight);
        }
    }

    private final WindowCallbackDelegate callbackDelegate = new WindowCallbackDelegate();
    private final LayoutInflater inflater;

    private DecorLayout decor;
    private View backgroundView;
    private StatusBarView statusBar;
    private View statusBarSpace;
    private FrameLayout contentSpace;
    private View navigationBarSpace;
    private View contentView;

    private final TypedValue portWidth = new TypedValue();
    private final TypedValue landWidth = new TypedValue();
    private final TypedValue portHeight = new TypedValue();
    private final TypedValue landHeight = new TypedValue();
    private final TypedValue portMinWidth = new TypedValue();
    private final TypedValue landMinWidth = new TypedValue();

    private long volumeKeyUpTime;
    private int volumeControlStreamType = AudioManager.USE_DEFAULT_STREAM_TYPE;
    private int panelChordingKey;
    private boolean panelMayLongPress;
    private PanelFeatureState preparedPanel;
    private int decorOpacity;

    public AppWindow(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        setCallback(callbackDelegate);
        // Fixed sizes are not themeable here; only the minimum widths come from the theme.
        portWidth.type = TypedValue.TYPE_NULL;
        landWidth.type = TypedValue.TYPE_NULL;
        portHeight.type = TypedValue.TYPE_NULL;
        landHeight.type = TypedValue.TYPE_NULL;
        TypedArray a = context.obtainStyledAttributes(new int[]{
                android.R.attr.windowMinWidthMinor, android.R.attr.windowMinWidthMajor});
        readValue(a, 0, portMinWidth);
        readValue(a, 1, landMinWidth);
        a.recycle();
    }

    private static void readValue(TypedArray a, int index, TypedValue out) {
        if (!a.getValue(index, out)) {
            out.type = TypedValue.TYPE_NULL;
        }
    }

    public void setWindowCallbacks(WindowCallbacks callbacks) {
        callbackDelegate.setCallback(callbacks);
    }

    private void installDecor() {
        if (decor != null) {
            return;
        }
        Context context = getContext();
        decor = new DecorLayout(this, context, -1);
        backgroundView = new View(context);
        decor.addView(backgroundView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        statusBarSpace = new View(context);
        column.addView(statusBarSpace, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        contentSpace = new FrameLayout(context);
        column.addView(contentSpace, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        navigationBarSpace = new View(context);
        column.addView(navigationBarSpace, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        decor.addView(column, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        statusBar = new StatusBarView(context);
        statusBar.setVisibility(View.GONE);
        decor.addView(statusBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getContentView() {
        return contentView;
    }

    /* Accessors used by DecorLayout */

    public static long getVolumeKeyUpTime(AppWindow w) {
        return w.volumeKeyUpTime;
    }

    public static int getVolumeControlStreamType(AppWindow w) {
        return w.volumeControlStreamType;
    }

    public static int getPanelChordingKey(AppWindow w) {
        return w.panelChordingKey;
    }

    public static PanelFeatureState getPreparedPanel(AppWindow w) {
        return w.preparedPanel;
    }

    public static void setPanelMayLongPress(AppWindow w, boolean mayLongPress) {
        w.panelMayLongPress = mayLongPress;
    }

    public static boolean performPanelShortcut(AppWindow w, PanelFeatureState panel, int keyCode,
            KeyEvent event, int flags) {
        // No panel menus are built in this window, so there is no shortcut to run.
        return false;
    }

    public static StatusBarView getStatusBar(AppWindow w) {
        return w.statusBar;
    }

    public static View getBackgroundView(AppWindow w) {
        return w.backgroundView;
    }

    public static View getContentSpace(AppWindow w) {
        return w.contentSpace;
    }

    public static View getStatusBarSpace(AppWindow w) {
        return w.statusBarSpace;
    }

    public static View getNavigationBarSpace(AppWindow w) {
        return w.navigationBarSpace;
    }

    public static TypedValue getPortWidth(AppWindow w) {
        return w.portWidth;
    }

    public static TypedValue getPortHeight(AppWindow w) {
        return w.portHeight;
    }

    public static TypedValue getPortMinWidth(AppWindow w) {
        return w.portMinWidth;
    }

    public static TypedValue getLandWidth(AppWindow w) {
        return w.landWidth;
    }

    public static TypedValue getLandHeight(AppWindow w) {
        return w.landHeight;
    }

    public static TypedValue getLandMinWidth(AppWindow w) {
        return w.landMinWidth;
    }

    public static void onDecorAttached(AppWindow w) {
    }

    public static void setDecorOpacity(AppWindow w, int opacity) {
        w.decorOpacity = opacity;
    }

    public void onInsetsChanged(int left, int top, int right, int bottom) {
    }

    public boolean onKeyDown(int featureId, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.adjustSuggestedStreamVolume(keyCode == KeyEvent.KEYCODE_VOLUME_UP
                        ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                        volumeControlStreamType, AudioManager.FLAG_SHOW_UI);
            }
            return true;
        }
        return false;
    }

    public boolean onKeyUp(int featureId, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            volumeKeyUpTime = SystemClock.uptimeMillis();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && featureId >= 0) {
            closePanel(featureId);
            return true;
        }
        return false;
    }

    /* Window */

    @Override
    public void takeSurface(SurfaceHolder.Callback2 callback) {
    }

    @Override
    public void takeInputQueue(InputQueue.Callback callback) {
    }

    @Override
    public boolean isFloating() {
        return false;
    }

    @Override
    public void alwaysReadCloseOnTouchAttr() {
    }

    @Override
    public void setContentView(int layoutResID) {
        installDecor();
        contentSpace.removeAllViews();
        contentView = inflater.inflate(layoutResID, contentSpace, false);
        contentSpace.addView(contentView);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        installDecor();
        contentSpace.removeAllViews();
        contentView = view;
        contentSpace.addView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        installDecor();
        contentSpace.addView(view, params);
    }

    @Override
    public void clearContentView() {
        if (contentSpace != null) {
            contentSpace.removeAllViews();
        }
        contentView = null;
    }

    @Override
    public View getCurrentFocus() {
        return decor != null ? decor.findFocus() : null;
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return inflater;
    }

    @Override
    public void setTitle(CharSequence title) {
    }

    @Override
    public void setTitleColor(int textColor) {
    }

    @Override
    public void openPanel(int featureId, KeyEvent event) {
    }

    @Override
    public void closePanel(int featureId) {
    }

    @Override
    public void togglePanel(int featureId, KeyEvent event) {
    }

    @Override
    public void invalidatePanelMenu(int featureId) {
    }

    @Override
    public boolean performPanelShortcut(int featureId, int keyCode, KeyEvent event, int flags) {
        return performPanelShortcut(this, preparedPanel, keyCode, event, flags);
    }

    @Override
    public boolean performPanelIdentifierAction(int featureId, int id, int flags) {
        return false;
    }

    @Override
    public void closeAllPanels() {
    }

    @Override
    public boolean performContextMenuIdentifierAction(int id, int flags) {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        installDecor();
        decor.setPanelBackground(drawable);
    }

    @Override
    public void setFeatureDrawableResource(int featureId, int resId) {
    }

    @Override
    public void setFeatureDrawableUri(int featureId, Uri uri) {
    }

    @Override
    public void setFeatureDrawable(int featureId, Drawable drawable) {
    }

    @Override
    public void setFeatureDrawableAlpha(int featureId, int alpha) {
    }

    @Override
    public void setFeatureInt(int featureId, int value) {
    }

    @Override
    public void takeKeyEvents(boolean get) {
        installDecor();
        decor.setFocusable(get);
    }

    @Override
    public boolean superDispatchKeyEvent(KeyEvent event) {
        installDecor();
        return decor.superDispatchKeyEvent(event);
    }

    @Override
    public boolean superDispatchKeyShortcutEvent(KeyEvent event) {
        installDecor();
        return decor.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean superDispatchTouchEvent(MotionEvent event) {
        installDecor();
        return decor.superDispatchTouchEvent(event);
    }

    @Override
    public boolean superDispatchTrackballEvent(MotionEvent event) {
        installDecor();
        return decor.superDispatchTrackballEvent(event);
    }

    @Override
    public boolean superDispatchGenericMotionEvent(MotionEvent event) {
        installDecor();
        return decor.dispatchGenericMotionEvent(event);
    }

    @Override
    public View getDecorView() {
        installDecor();
        return decor;
    }

    @Override
    public View peekDecorView() {
        return decor;
    }

    @Override
    public Bundle saveHierarchyState() {
        return new Bundle();
    }

    @Override
    public void restoreHierarchyState(Bundle savedInstanceState) {
    }

    @Override
    protected void onActive() {
    }

    @Override
    public void setChildDrawable(int featureId, Drawable drawable) {
    }

    @Override
    public void setChildInt(int featureId, int value) {
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void setVolumeControlStream(int streamType) {
        volumeControlStreamType = streamType;
    }

    @Override
    public int getVolumeControlStream() {
        return volumeControlStreamType;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public void setStatusBarColor(int color) {
    }

    @Override
    public int getNavigationBarColor() {
        return 0;
    }

    @Override
    public void setNavigationBarColor(int color) {
    }

    @Override
    public void setDecorCaptionShade(int decorCaptionShade) {
    }

    @Override
    public void setResizingCaptionDrawable(Drawable drawable) {
    }

    @Override
    public void onMultiWindowModeChanged() {
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
    }
}

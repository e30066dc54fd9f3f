/*
 * Root frame view for an AppWindow. It serves as the main decor when featureId is negative and as
 * a panel container when featureId is zero or more. For the main decor, input, focus and attach
 * events go to the window's Callback first; a panel handles them through the normal view path and
 * closes when touched outside its bounds. Measurement splits the screen height among status bar,
 * content and navigation bar spaces using the latest insets, and it can clamp the size to themed
 * values. Padding and opacity are derived from the foreground and background drawables.
 */
package app.download;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.velvito.android.context.AppWindow;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.CustomFrameLayout;

public final class DecorLayout extends CustomFrameLayout {
    /**
     * Holds the PixelFormat value last computed by updatePadding, and -1 until the first update.
     */
    public int opacity = -1;
    final AppWindow window;
    /**
     * A negative value routes events through the window Callback. Zero or more identifies a panel
     * feature, and -1 additionally triggers onDecorAttached.
     */
    private final int featureId;
    private final Rect backgroundPadding = new Rect();
    private final Rect foregroundPadding = new Rect();
    /**
     * Latest system window insets, refreshed by fitSystemWindows or onApplyWindowInsets and read
     * by onMeasure.
     */
    private final Rect insets = new Rect();
    /**
     * Caches two thirds of the shorter screen side, and -1 until computeWidthLimit first runs.
     */
    private int widthLimit = -1;
    /**
     * While this is true, updatePadding does nothing.
     */
    private boolean layoutFrozen;

    public DecorLayout(AppWindow wx, Context context, int featureId) {
        super(context);
        this.window = wx;
        this.featureId = featureId;
    }

    @Override
    public void dispatchConfigurationChanged(Configuration newConfig) {
        super.dispatchConfigurationChanged(newConfig);
        onConfigurationChanged(newConfig);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int keyCode = event.getKeyCode();
        final boolean isDown = event.getAction() == KeyEvent.ACTION_DOWN;

        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            // For any key other than volume up or down that arrives less than 300 ms after the
            // window's recorded volume-key time, the suggested stream volume is adjusted by 0 with
            // sound and vibration removed. Example: a recorded time of 1000 and an uptime of 1250
            // give 1300 > 1250, so the adjustment runs.
            if (AppWindow.getVolumeKeyUpTime(this.window) + 300L > SystemClock.uptimeMillis()) {
                AudioManager am = (AudioManager) this.getContext()
                        .getSystemService("audio");
                if (am != null) {
                    am.adjustSuggestedStreamVolume(0,
                            AppWindow.getVolumeControlStreamType(this.window),
                            AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
            }
        }

        if (isDown && event.getRepeatCount() == 0) {
            // While a chording key other than this one is set, the prepared panel is offered the
            // shortcut with 1 as the last argument. If it declines, normal shortcut dispatch is
            // tried, and a hit marks the panel as handled.
            if (AppWindow.getPanelChordingKey(this.window) > 0
                    && AppWindow.getPanelChordingKey(this.window) != keyCode) {
                boolean handled = AppWindow.performPanelShortcut(this.window,
                        AppWindow.getPreparedPanel(this.window), keyCode, event,
                        1);
                if (!handled) {
                    handled = this.dispatchKeyShortcutEvent(event);
                    if (handled && AppWindow.getPreparedPanel(this.window) != null) {
                        AppWindow.getPreparedPanel(this.window).isHandled = true;
                    }
                }

                if (handled) {
                    return true;
                }
            }

            // Otherwise a prepared panel gets a second chance, with 0 as the last argument.
            if (AppWindow.getPreparedPanel(this.window) != null
                    && AppWindow.getPreparedPanel(this.window).isPrepared) {
                if (AppWindow.performPanelShortcut(this.window,
                        AppWindow.getPreparedPanel(this.window), keyCode, event,
                        0)) {
                    return true;
                }
            }
        }

        boolean handled = false;
        Window.Callback cb = this.window.getCallback();
        // The main decor goes through the Callback. Panels, and the case with no Callback, use
        // normal view dispatch.
        if (cb != null && this.featureId < 0) {
            handled = cb.dispatchKeyEvent(event);
        } else {
            handled = super.dispatchKeyEvent(event);
        }

        // Unhandled keys fall back to the window's onKeyDown or onKeyUp for this featureId,
        // depending on whether the action is down.
        return handled ? true
                : (isDown ? this.window.onKeyDown(this.featureId,
                        event.getKeyCode(), event) : this.window.onKeyUp(
                        this.featureId, event.getKeyCode(), event));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Window.Callback cb = this.window.getCallback();
        return cb != null && this.featureId < 0 ? cb.dispatchTouchEvent(ev)
                : super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev) {
        Window.Callback cb = this.window.getCallback();
        return cb != null && this.featureId < 0 ? cb
                .dispatchTrackballEvent(ev) : super
                .dispatchTrackballEvent(ev);
    }

    /**
     * These bypass the Callback routing, so a Callback that wants the default view dispatch can
     * reach it without re-entering the overrides above.
     */
    public boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public boolean superDispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public boolean superDispatchTrackballEvent(MotionEvent event) {
        return super.dispatchTrackballEvent(event);
    }

    /**
     * Touches that reach this view unconsumed reuse the outside-bounds check, so a panel still
     * closes on a down event outside its bounds.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.onInterceptTouchEvent(event);
    }

    /**
     * Allows 5 pixels of slop around the view. Example: in a view 100 wide, x = 104 counts as
     * inside and x = 106 as outside.
     */
    private boolean isOutsideBounds(int x, int y) {
        return x < -5 || y < -5 || x > this.getWidth() + 5 || y > this.getHeight() + 5;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        int action = event.getAction();
        // Only panels intercept. A down event outside the bounds closes the panel and is consumed,
        // and every other event goes on to the children.
        if (this.featureId >= 0 && action == MotionEvent.ACTION_DOWN
                && this.isOutsideBounds((int) event.getX(), (int) event.getY())) {
            this.window.closePanel(this.featureId);
            intercept = true;
        }

        return intercept;
    }

    @Override
    public void sendAccessibilityEvent(int eventType) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) this
                .getContext().getSystemService(
                        Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager.isEnabled()) {
            // For the options panel and feature ids 6, 2 and 5, a panel with exactly one child
            // forwards the event to that child. Otherwise this view sends the event itself.
            // Nothing is sent when accessibility is off.
            if (this.featureId != Window.FEATURE_OPTIONS_PANEL
                    && this.featureId != 6
                    && this.featureId != 2
                    && this.featureId != 5
                    || this.getChildCount() != 1) {
                super.sendAccessibilityEvent(eventType);
            } else {
                this.getChildAt(0).sendAccessibilityEvent(eventType);
            }
        }
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(
            AccessibilityEvent event) {
        Window.Callback cb = this.window.getCallback();
        // The Callback gets the first chance to populate the event. This view's own population
        // runs only when there is no Callback or the Callback returns false.
        return cb == null || !cb.dispatchPopulateAccessibilityEvent(event) ? super
                .dispatchPopulateAccessibilityEvent(event) : true;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        return false;
    }

    public void freezeLayout() {
        layoutFrozen = true;
    }

    public void unfreezeLayout() {
        layoutFrozen = false;
        updatePadding();
    }

    /**
     * Acts only when the drawable actually changes. The drawable is placed on the window's
     * background view, but its padding still feeds this view's padding.
     */
    public void setPanelBackground(Drawable background) {
        if (AppWindow.getBackgroundView(window).getBackground() != background) {
            ViewUtils.setBackgroundDrawable(AppWindow.getBackgroundView(window), background);
            if (background != null) {
                background.getPadding(backgroundPadding);
            } else {
                backgroundPadding.setEmpty();
            }
            updatePadding();
        }
    }

    /**
     * Works like setPanelBackground but for this view's own foreground, and a null drawable clears
     * the foreground padding.
     */
    public void setPanelForeground(Drawable foreground) {
        if (getForeground() != foreground) {
            setForeground(foreground);
            if (foreground != null) {
                foreground.getPadding(foregroundPadding);
            } else {
                foregroundPadding.setEmpty();
            }
            updatePadding();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Example: a 1080x1920 screen gives min(1080, 1920) * 2 / 3 = 720. The value is computed once,
     * so later screen size changes do not update it.
     */
    private synchronized int computeWidthLimit(DisplayMetrics metrics) {
        if (widthLimit < 0) {
            widthLimit = ((metrics.widthPixels <= metrics.heightPixels) ? metrics.widthPixels
                    : metrics.heightPixels) * 2 / 3;
        }
        return widthLimit;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Portrait means strictly taller than wide, so a square screen is measured as landscape.
        final boolean isPortrait = metrics.widthPixels < metrics.heightPixels;
        {
            final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            final Rect insets = this.insets;
            int difHeight = metrics.heightPixels;
            AppWindow.getStatusBar(window).setStatusBarHeight(insets.top);
            // A visible status bar is measured with the top inset as its height. Its height is
            // then subtracted from the screen height and assigned to the status-bar space; when
            // hidden, that space keeps its previous height.
            if (AppWindow.getStatusBar(window).getVisibility() == View.VISIBLE) {
                AppWindow.getStatusBar(window).measure(
                        MeasureSpec.makeMeasureSpec(metrics.widthPixels,
                                MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(metrics.widthPixels,
                                MeasureSpec.UNSPECIFIED));
                int statusBarHeight = AppWindow.getStatusBar(window).getMeasuredHeight();
                if (AppWindow.getStatusBar(window).getVisibility() == View.VISIBLE) {
                    difHeight -= statusBarHeight;
                }

                AppWindow.getStatusBarSpace(window).getLayoutParams().height = statusBarHeight;
            }

            int measuredHeight = difHeight;
            // The bottom inset is removed from the content height only when it exceeds
            // computeWidthLimit or the ViewUtils smart-bar check is true. Example: with a limit of
            // 720, a 126-pixel bottom inset stays inside the content height.
            if (insets.bottom > this.computeWidthLimit(metrics)
                    || ViewUtils.hasOldFlymeSmartBar()) {
                measuredHeight -= insets.bottom;
            }
            // The navigation-bar space always takes the bottom inset, even when the content height
            // was not reduced.
            AppWindow.getNavigationBarSpace(window).getLayoutParams().height = insets.bottom;
            AppWindow.getContentSpace(window).getLayoutParams().height = measuredHeight;

            int measuredWidth;
            boolean fixedWidth = false;
            // With an AT_MOST width, the themed width for the current orientation becomes an
            // EXACTLY spec capped by the parent's size. Example: a fraction of 0.9 on a 1080-wide
            // screen gives 972, and a parent limit of 800 yields exactly 800. Non-positive results
            // leave the spec untouched.
            if (widthMode == MeasureSpec.AT_MOST) {
                TypedValue tvw = isPortrait ? AppWindow.getPortWidth(window) : AppWindow.getLandWidth(window);
                if (tvw != null && tvw.type != TypedValue.TYPE_NULL) {
                    if (tvw.type == TypedValue.TYPE_DIMENSION) {
                        measuredWidth = (int) tvw.getDimension(metrics);
                    } else if (tvw.type == TypedValue.TYPE_FRACTION) {
                        measuredWidth = (int) tvw
                                .getFraction(metrics.widthPixels,
                                        metrics.widthPixels);
                    } else {
                        measuredWidth = 0;
                    }

                    if (measuredWidth > 0) {
                        widthMeasureSpec = MeasureSpec
                                .makeMeasureSpec(
                                        Math.min(measuredWidth,
                                                MeasureSpec
                                                        .getSize(widthMeasureSpec)),
                                        MeasureSpec.EXACTLY);
                        fixedWidth = true;
                    }
                }
            }

            // Height follows the same rule, using the themed height and the screen height as the
            // fraction base.
            if (heightMode == MeasureSpec.AT_MOST) {
                TypedValue tvh = isPortrait ? AppWindow.getPortHeight(window) : AppWindow.getLandHeight(window);
                if (tvh != null && tvh.type != TypedValue.TYPE_NULL) {
                    if (tvh.type == TypedValue.TYPE_DIMENSION) {
                        measuredWidth = (int) tvh.getDimension(metrics);
                    } else if (tvh.type == TypedValue.TYPE_FRACTION) {
                        measuredWidth = (int) tvh.getFraction(metrics.heightPixels, metrics.heightPixels);
                    } else {
                        measuredWidth = 0;
                    }

                    if (measuredWidth > 0) {
                        heightMeasureSpec = MeasureSpec
                                .makeMeasureSpec(
                                        Math.min(measuredWidth,
                                                MeasureSpec
                                                        .getSize(heightMeasureSpec)),
                                        MeasureSpec.EXACTLY);
                    }
                }
            }

            // measure children
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            measuredWidth = getMeasuredWidth();
            boolean measure = false;

            TypedValue tv;
            // When no fixed width was applied, a measured width below the themed minimum forces a
            // second measure pass at exactly that minimum. Example: a measured width of 400 with a
            // minimum of 540 is remeasured at 540.
            if (!fixedWidth && widthMode == MeasureSpec.AT_MOST) {
                tv = isPortrait ? AppWindow.getPortMinWidth(window) : AppWindow.getLandMinWidth(window);
                if (tv.type != TypedValue.TYPE_NULL) {
                    final int min;
                    if (tv.type == TypedValue.TYPE_DIMENSION) {
                        min = (int) tv.getDimension(metrics);
                    } else if (tv.type == TypedValue.TYPE_FRACTION) {
                        min = (int) tv
                                .getFraction(metrics.widthPixels,
                                        metrics.widthPixels);
                    } else {
                        min = 0;
                    }

                    if (measuredWidth < min) {
                        widthMeasureSpec = MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY);
                        measure = true;
                    }
                }
            }

            if (measure) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Copies the insets into the field and applies them there, while the caller's rect is
        // passed to super unchanged.
        this.insets.set(insets);
        this.applyInsets(this.insets);
        return super.fitSystemWindows(insets);
    }

    @TargetApi(20)
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Reads the rect reflectively, and falls back to the four separate getters when that
        // returns no Rect (API 29 on gives an Insets).
        Object r = ReflectUtils.invokeMethod(insets, "getSystemWindowInsets", new Object[0]);
        if (r instanceof Rect) {
            this.insets.set((Rect) r);
        } else {
            this.insets.set(insets.getSystemWindowInsetLeft(),
                    insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(),
                    insets.getSystemWindowInsetBottom());
        }

        this.applyInsets(this.insets);
        return insets;
    }

    private void applyNavigationBarPadding(Rect insets) {
        if (ViewUtils.hasOldFlymeSmartBar()) {
            // When the smart-bar check is true and no bottom inset is reported, the ViewUtils
            // navigation bar height is used instead, so onMeasure still reserves that space.
            if (insets.bottom <= 0) {
                insets.bottom = ViewUtils.getNavigationBarHeight();
            }
        }
    }

    /**
     * Adjusts the given rect before notifying the window, so both the window and onMeasure see the
     * adjusted bottom inset.
     */
    private void applyInsets(Rect insets) {
        this.applyNavigationBarPadding(insets);

        if (this.getForeground() != null) {
            this.updatePadding();
        }
        this.window.onInsetsChanged(insets.left, insets.top, insets.right,
                insets.bottom);
    }

    /**
     * Padding is the per-side sum of foreground and background padding. Opacity is then resolved
     * as follows: no background counts as opaque; a background alone uses its own opacity; a
     * padded foreground leaves gaps, so the result is translucent. Otherwise an opaque layer wins,
     * an unknown layer defers to the other, and two known values go through resolveOpacity.
     */
    private void updatePadding() {
        if (!layoutFrozen) {
            setPadding(
                    foregroundPadding.left + backgroundPadding.left,
                    foregroundPadding.top + backgroundPadding.top,
                    foregroundPadding.right + backgroundPadding.right,
                    foregroundPadding.bottom + backgroundPadding.bottom);
            requestLayout();
            invalidate();
            final Drawable background = getBackground();
            final Drawable foreground = getForeground();
            int opacity = PixelFormat.OPAQUE;
            if (background == null) {
                opacity = PixelFormat.OPAQUE;
            } else if (foreground == null) {
                opacity = background.getOpacity();
            } else if (foregroundPadding.left > 0 || foregroundPadding.top > 0
                    || foregroundPadding.right > 0
                    || foregroundPadding.bottom > 0) {
                opacity = PixelFormat.TRANSLUCENT;
            } else {
                int fop = foreground.getOpacity();
                int bop = background.getOpacity();
                if (fop == PixelFormat.OPAQUE || bop == PixelFormat.OPAQUE) {
                    opacity = PixelFormat.OPAQUE;
                } else if (fop == PixelFormat.UNKNOWN) {
                    opacity = bop;
                } else if (bop == PixelFormat.UNKNOWN) {
                    opacity = fop;
                } else {
                    opacity = Drawable.resolveOpacity(fop, bop);
                }
            }

            this.opacity = opacity;
            // Only the main decor reports its opacity to the window.
            if (this.featureId < 0) {
                AppWindow.setDecorOpacity(this.window, opacity);
            }

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Every focus change clears the long-press flag. Losing focus while a chording key is
        // recorded closes the options panel.
        AppWindow.setPanelMayLongPress(this.window, false);
        if (false == hasWindowFocus
                && AppWindow.getPanelChordingKey(this.window) != KeyEvent.KEYCODE_UNKNOWN) {
            this.window.closePanel(Window.FEATURE_OPTIONS_PANEL);
        }

        Window.Callback cb = this.window.getCallback();
        if (cb != null && this.featureId < 0) {
            cb.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window.Callback cb = this.window.getCallback();
        if (cb != null && this.featureId < 0) {
            cb.onAttachedToWindow();
        }

        // Only featureId -1 notifies the window of decor attachment, although other negative ids
        // still reach the Callback.
        if (this.featureId == -1) {
            AppWindow.onDecorAttached(this.window);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Window.Callback cb = this.window.getCallback();
        if (cb != null && this.featureId < 0) {
            cb.onDetachedFromWindow();
        }
    }

}

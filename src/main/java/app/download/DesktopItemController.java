/*
 * Controls one desktop icon. It builds the icon's inflated layout and keeps the icon image, label
 * text, style, size and position in step with an IconEntryInfoBean. createView must run before any
 * method that touches views, and attachTo and detach add the layout to a WorkspaceLayout and
 * remove it. Taps on the touch area go through a GestureDetector to onSingleTapUp, which starts
 * the tap animation; ItemAnimationListener then calls launch and clears the tapped flag. Edit mode
 * and the item's showlb flag decide which label text, style and visibility apply, while
 * savePosition and saveItem go through the WorkspaceManager.
 */
package app.download;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvito.android.graphics.drawable.SelectedBackgroundDrawable;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.utils.view.PercentPosition;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.ShadowTextView;
import com.velvito.android.view.WorkspaceItemLayout;
import com.velvito.android.view.WorkspaceLayout;

public class DesktopItemController implements GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * Set by attachTo and cleared by detach; null means the layout is in no container, which makes
     * detach do nothing.
     */
    private ViewGroup container;

    private Animation tapAnimation;
    private WorkspaceScreen host;

    private WorkspaceItemLayout layout;

    private IconEntryInfoBean item;

    private RelativeLayout touchArea;
    private ShadowTextView titleView;
    private ShadowTextView subtitleView;
    private ShadowTextView labelView;
    private ImageView iconView;

    private IconDrawableCache iconDrawableCache;
    private WorkspaceManager workspaceProvider;
    private FontManager fontManager;

    /**
     * Origin and mirroring are passed to the layout on every setPosition call; they change only
     * through setOrigin, which then re-applies the item's stored position.
     */
    private int originX, originY;
    private boolean mirrored;

    /**
     * Both are computed in createView: the icon base is a third of the screen width and the text
     * base is a dimension resource in pixels. Every final size is base × item factor × scale.
     */
    private float baseIconSize, baseTextSize;
    /**
     * Global size multiplier. setScale only stores it, so a new value takes effect on the next
     * setIconScale, setTextScale or setPosition call.
     */
    private float scale = 1.0f;

    /**
     * Static, so every controller shares one listener; openItem calls it instead of launching an
     * app for the package named by the message_package_name string.
     */
    public static SettingsRequestListener listener;
    private SelectedBackgroundDrawable selectedBackground;

    private GestureDetector gestureDetector;

    /**
     * When false, a tap still plays the animation but ItemAnimationListener skips launch.
     */
    private boolean launchable = true;

    /**
     * 是否true编辑模式，false普通模式
     */
    private boolean editMode = false;
    /**
     * 是否正在播放点击动画
     */
    boolean tapped;

    /**
     * Records whether labelView currently has the entry_border background, so setHighlighted can
     * skip calls that change nothing.
     */
    private boolean highlighted;

    public ShadowTextView getLabelView() {
        return labelView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void setLabelText(CharSequence text) {
        labelView.setText(text);
    }

    /**
     * Only gathers shared services from the host; no views exist until createView runs.
     */
    public DesktopItemController(WorkspaceScreen host, IconEntryInfoBean item) {
        super();
        this.host = host;
        this.item = item;
        iconDrawableCache = IconDrawableCache.getInstance(host.getApplication());
        workspaceProvider = host.getWorkspaceProvider();
        fontManager = FontManager.getInstance(host.getApplication());
        // The detector reports gestures back to this object's OnGestureListener methods, and
        // onTouch feeds it the touch area's events.
        gestureDetector = new GestureDetector(host.getContext(), this);

    }

    /**
     * Needs the layout from createView; the position is in the same percentage units that
     * getPosition returns.
     */
    public void setPosition(double x, double y) {
        layout.applyPosition(x, y, originY, originX, mirrored, scale);
    }

    public PercentPosition getPosition() {
        return layout.getPosition();
    }

    public void createView() {
        Resources resources = host.getResources();

        // Example: a screen width of 1080 gives a base of 360, so an item iconSize of 0.5 at scale
        // 1 yields a 180-pixel icon in setIconScale.
        baseIconSize = AppUtils.getScreenSize(host.getApplication()).width / 3.0f;
        baseTextSize = resources.getDimension(R.dimen.icon_entry_text_size);

        layout = (WorkspaceItemLayout) View.inflate(host, R.layout.workspace_item_layout, null);

        layout.setItem(this);
        touchArea = (RelativeLayout) layout.findViewById(R.id.touchArea);
        iconView = (ImageView) layout.findViewById(R.id.entryIcon);

        tapAnimation = AnimationUtils.loadAnimation(host, R.anim.tap_animation);
        // The listener launches the item when the animation ends, so a launch waits for the
        // animation to finish.
        tapAnimation.setAnimationListener(animationListener);

        titleView = (ShadowTextView) layout.findViewById(R.id.titleText);
        subtitleView = (ShadowTextView) layout.findViewById(R.id.labelText);
        // This picks titleView as labelView before updateView runs, because updateView writes
        // through labelView.
        selectLabelView(true);

        touchArea.setOnTouchListener(this);

        updateView();

        // The controller is stored as the layout's tag, so code holding only the view can reach it
        // through getTag.
        layout.setTag(this);
        layout.setTouchable(true);

        onCreated();
    }

    /**
     * Switches which text view serves as labelView and shows it. The other view is hidden with
     * INVISIBLE, so it still takes space. updateView is then re-applied to the chosen view.
     */
    public void selectLabelView(boolean useTitle) {
        this.labelView = useTitle ? this.titleView : this.subtitleView;
        if (useTitle) {
            subtitleView.setVisibility(View.INVISIBLE);
            this.titleView.setVisibility(View.VISIBLE);
        } else {
            this.titleView.setVisibility(View.INVISIBLE);
            subtitleView.setVisibility(View.VISIBLE);

        }

        updateView();
    }

    /**
     * Re-reads everything from item: the view state first, then the position from positionX and
     * positionY, then the onPositionChanged hook.
     */
    public void refresh() {
        updateView();
        setPosition(item.positionX, item.positionY);
        onPositionChanged();
    }

    public void onResumed() {
        onShown();
    }

    public void onPaused() {
        onHidden();
    }

    /**
     * Empty hooks for subclasses: onCreated runs at the end of createView, onPositionChanged after
     * refresh, and onShown and onHidden from onResumed and onPaused.
     */
    protected void onCreated() {

    }

    protected void onPositionChanged() {

    }

    protected void onShown() {

    }

    protected void onHidden() {

    }

    /**
     * Adds the layout at wrap-content size and remembers the container so detach can remove it
     * later.
     */
    public void attachTo(WorkspaceLayout container) {
        ViewGroup.LayoutParams layoutParams = ViewUtils.generateDefaultLayoutParams(container);
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        container.addView(layout, layoutParams);

        this.container = container;
    }

    /**
     * Does work only when the state actually changes.
     */
    void setHighlighted(boolean highlighted) {
        if (this.highlighted != highlighted) {
            // Padding is saved and restored because setting a background drawable can replace a
            // view's padding with the drawable's own padding.
            int left = labelView.getPaddingLeft();
            int right = labelView.getPaddingRight();
            int top = labelView.getPaddingTop();
            int bottom = labelView.getPaddingBottom();
            if (highlighted) {
                labelView.setBackgroundResource(R.drawable.entry_border);
            } else {
                ViewUtils.setBackgroundDrawable(labelView, null);
            }
            labelView.setPadding(left, top, right, bottom);
            this.highlighted = highlighted;
        }
    }

    /**
     * With concrete true, type 0 gets a fixed placeholder text, and types 1 to 3 show label or
     * labelNative depending on showlb; any other type leaves the text unchanged. With concrete
     * false, the plain label is always used.
     */
    public void updateLabel(boolean concrete) {
        IconEntryInfoBean entry = getItem();
        if (concrete) {
            switch (entry.type) {
                case 0:
                    labelView.setText("未设置");
                    break;
                case 1:
                case 2:
                case 3:
                    if (entry.showlb) {
                        labelView.setText(entry.label);
                    } else {
                        labelView.setText(entry.labelNative);
                    }
                    break;
            }
        } else {
            labelView.setText(entry.label);
        }
    }

    /**
     * The selected drawable is created on first use and then reused; deselecting clears the icon
     * background.
     */
    private void setSelectedBackground(boolean selected) {
        if (selected) {
            if (selectedBackground == null) {
                selectedBackground = new SelectedBackgroundDrawable(host.getContext());
            }
            setHighlighted(true);
            ViewUtils.setBackgroundDrawable(iconView, selectedBackground);
        } else {
            ViewUtils.setBackgroundDrawable(iconView, null);
        }
    }

    /**
     * Fixed fallback look: border highlight, size 12, white text, no glow and the default
     * typeface.
     */
    public void applyDefaultStyle() {
        setHighlighted(true);
        labelView.setTextSize(12);
        labelView.setFluorescence(null);
        labelView.setTextColor(Color.WHITE);
        labelView.setTypeface(null);
    }

    /**
     * Re-applies the item's own colour, glow, icon scale, text scale and font; if fontManager
     * finds no font, the current typeface stays.
     */
    public void applyLabelStyle() {
        setHighlighted(false);
        labelView.setTextColor(item.labelColor);
        labelView.setFluorescence(item.getShadowLayer());
        setIconScale(item.iconSize);
        setTextScale(item.labelSize);

        FontFace font = fontManager.getFont(item.labelFontUri);
        if (font != null) {
            labelView.setTypeface(font.getTypeface());
        }
    }

    /**
     * 更新界面
     */
    public void updateView() {
        // Without a cache, the icon image is left as it was.
        if (iconDrawableCache != null) {
            Drawable icon = iconDrawableCache.get(item);
            iconView.setImageDrawable(icon);
        }

        labelView.setText(item.label);
        labelView.setTextColor(item.labelColor);
        labelView.setFluorescence(item.getShadowLayer());
        setIconScale(item.iconSize);
        setTextScale(item.labelSize);
        setHighlighted(false);
        FontFace font = fontManager.getFont(item.labelFontUri);
        if (font != null) {
            labelView.setTypeface(font.getTypeface());
        }

        // In edit mode, type 0 hides the label, and an item with showlb false is shown in the
        // default style; an item with showlb true keeps its current visibility. Outside edit mode,
        // the label is visible exactly when showlb is true.
        if (editMode) {
            if (item.type == 0) {
                labelView.setVisibility(View.INVISIBLE);
            } else {
                if (!item.showlb) {
                    applyDefaultStyle();
                    labelView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (!item.showlb) {
                labelView.setVisibility(View.INVISIBLE);
            } else {
                labelView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The icon background and the label text are set first; style and visibility are then chosen
     * by type and showlb.
     */
    public void setEditMode(boolean selectMode) {
        this.editMode = selectMode;
        setSelectedBackground(selectMode);
        updateLabel(selectMode);

        // Example: entering edit mode with type 2 and showlb false gives a visible label in the
        // white, size-12 default style.
        if (selectMode) {
            switch (item.type) {
                case 0:
                    labelView.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                case 2:
                    if (item.showlb) {
                        applyLabelStyle();
                        labelView.setVisibility(View.VISIBLE);
                    } else {
                        applyDefaultStyle();
                        labelView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } else {
            // Leaving edit mode: showlb false always hides the label; otherwise type 0 hides it,
            // and types 1 and 2 get the item's own style back.
            if (item.showlb) {
                switch (item.type) {
                    case 0:
                        labelView.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                    case 2:
                        applyLabelStyle();
                        labelView.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                labelView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void showSelected() {
        setSelectedBackground(true);
    }

    /**
     * A second call does nothing, because container is cleared after removal.
     */
    public void detach() {
        if (container != null) {
            container.removeView(layout);
            container = null;
        }
    }

    public WorkspaceItemLayout getLayout() {
        return layout;
    }

    /**
     * 启动app或打开文件夹
     */
    final void launch() {
        // Called by ItemAnimationListener after the tap animation. Type 1 goes through openItem
        // and type 2 asks the host to open a folder for the item, each followed by an analytics
        // event; other types do nothing.
        switch (getItem().type) {
            case 1:
                openItem();
                UmengAnalytics.onEvent(host.getActivity(), "start_app_from_desktop");
                break;
            case 2:
                host.openFolder(getItem());
                UmengAnalytics.onEvent(host.getActivity(), "show_folder");
                break;
        }
    }

    /**
     * Holds this controller so the end of the tap animation can call launch and reset tapped.
     */
    Animation.AnimationListener animationListener = new ItemAnimationListener(this);

    public boolean isLaunchable() {
        return launchable;
    }

    public void setLaunchable(boolean launchable) {
        this.launchable = launchable;
    }

    public IconEntryInfoBean getItem() {
        return item;
    }

    /**
     * Hands item to workspaceProvider.loadIconEntry, then redraws the view from it.
     */
    public void saveItem() {
        workspaceProvider.loadIconEntry(item);
        updateView();
    }

    public void setIconScale(float iconScale) {
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        // The result is truncated to int, so an iconScale or scale of 0 gives a zero-size icon.
        int size = (int) (baseIconSize * iconScale * scale);
        layoutParams.width = size;
        layoutParams.height = size;
        iconView.setLayoutParams(layoutParams);
    }

    private void setTextScale(float textScale) {
        float size = baseTextSize * textScale * scale;
        // Uses pixel units because baseTextSize comes from getDimension, which returns pixels.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Repositions at once at the item's stored percentage position, using the new origin.
     */
    public void setOrigin(int originX, int originY, boolean mirrored) {
        this.originY = originY;
        this.mirrored = mirrored;
        this.originX = originX;
        setPosition(item.positionX, item.positionY);
    }

    private void openItem() {
        // Items whose package name matches the message_package_name string don't launch an app;
        // they notify the static listener, if one is set.
        if (item.getPackageName().equals(host.getActivity().getResources().getString(R.string.message_package_name))) {
            if (listener != null) {
                listener.onSettingsRequested();
            }
        } else {
            LauncherUtils.launchApp(this.host.getActivity(), item);
        }
    }

    /**
     * A drawable for any item that isn't equal to this.item is ignored.
     */
    public void setIconDrawable(IconEntryInfoBean item, Drawable icon) {
        if (item.equals(this.item)) {
            iconView.setImageDrawable(icon);
        }
    }

    /**
     * Passes item to loadIconEntry first, then overwrites positionX and positionY with the
     * layout's current percentage position and writes the item through updateIconEntry.
     */
    public void savePosition() {
        workspaceProvider.loadIconEntry(item);
        PercentPosition position = getPosition();
        item.positionX = position.x;
        item.positionY = position.y;

        workspaceProvider.updateIconEntry(item);
    }

    public static void setListener(SettingsRequestListener settingsListener) {
        DesktopItemController.listener = settingsListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean ret = false;
        // Only the touch area's events reach the gesture detector; any other view gets false.
        switch (v.getId()) {
            case R.id.touchArea:
                ret = gestureDetector.onTouchEvent(event);
                break;

        }
        return ret;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The tapped guard ignores taps while an animation is playing; ItemAnimationListener
        // clears it when the animation ends.
        boolean ret = tapped == false;
        if (tapped) {
            return false;
        } else {
            tapped = true;
            // Cancelling first resets any earlier run of the shared animation object.
            tapAnimation.cancel();
            // Brought to the front so the animated item draws above its siblings.
            getLayout().bringToFront();
            touchArea.startAnimation(tapAnimation);
        }
        return ret;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

}

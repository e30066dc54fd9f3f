/*
 * Base class of a workspace item that owns a WorkspaceItemLayout with a background frame and two
 * title texts, and positions, scales, shows and highlights it inside a container. The views do not
 * exist until inflateViews runs, which ItemElementWrapper.getElement triggers and which needs host
 * already set, so every call touching layout must come after that. A subclass fills the background
 * frame once with inflate and reacts through the empty hooks onScaleChanged, onRefreshed,
 * onResumed and onPaused, which setScale and the lifecycle methods onStart, onResume and onPause
 * call.
 */
package app.download;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.velvito.android.graphics.drawable.SelectedBackgroundDrawable;
import com.velvito.android.utils.view.PercentPosition;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.ShadowTextView;
import com.velvito.android.view.WorkspaceItemLayout;

/**
 * Item基类，所有View的Layout是`view_workspace_item_layout.xml`，子类修改中间区域即可。
 * <p/>
 * 但`ItemView`的layout可通过{@link #setTouchable(boolean)}来设置响应和失效
 * <p/>
 * 并且`ItemView`对外部可响应的事件有{@link #onAttached()}、{@link #onResume()}、{@link #onPause()}和{@link #onScaleChanged(float, float)}
 */
public abstract class ItemView implements ItemElementBase {
	private ShadowTextView normalText;
	private ShadowTextView selectedText;
	/**
	 * Points at either normalText or selectedText, whichever setSelectedText last chose;
	 * updateBackground shows or hides it.
	 */
	private ShadowTextView currentText;
	private FrameLayout background;

	private boolean centered;
	private int cellWidth;
	private int cellHeight;

	private boolean positionEnabled = true;
	private boolean anchored = false;
	private boolean touchable = false;

	private WorkspaceItemLayout layout;

	private boolean initialized = false;
	private boolean animationEnabled = true;

	private float scale = 1;
	/**
	 * False until the first setScale, which makes the first call notify even when the value is
	 * unchanged.
	 */
	private boolean scaled = false;

	/**
	 * Created on first selection and reused afterwards.
	 */
	private SelectedBackgroundDrawable selectedDrawable;

	public ItemView() {}

	static void inflateViewsOf(ItemView item) {
		item.inflateViews();
	}

	public final void attach(ViewGroup container) {
		// Adding is skipped when the layout already has a parent, so repeated calls do not add it
		// twice.
		if (!isAttached()) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			container.addView(layout, params);

			// Invisible items are added as GONE with no animation; visible ones fade in over 300
			// ms unless animation is disabled.
			if (!isVisible()) {
				layout.setVisibility(View.GONE);
			} else if (animationEnabled) {
				AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
				fadeIn.setDuration(300);
				layout.startAnimation(fadeIn);
			}

			onAttached();
		}
	}

	public void detach(ViewGroup container) {
		container.removeView(layout);
	}

	public boolean isAttached() {
		return layout.getParent() != null;
	}

	public void setChildClickable(boolean mayClick) {
		layout.setChildClickable(mayClick);
	}

	public void setTouchable(boolean mayTouch) {
		touchable = mayTouch;
		layout.setTouchable(mayTouch);
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		updateBackground(selected);
	}

	private void updateBackground(boolean selected) {
		// Before the views exist background is null, so this does nothing; the selected flag is
		// still recorded by setSelected.
		if (background != null) {
			if (selected) {
				SelectedBackgroundDrawable bg = selectedDrawable;
				if (bg == null) {
					bg = new SelectedBackgroundDrawable(getContext());
					selectedDrawable = bg;
				}
				ViewUtils.setBackgroundDrawable(background, bg);
				currentText.setVisibility(View.VISIBLE);
			} else {
				currentText.setVisibility(View.INVISIBLE);
				ViewUtils.setBackgroundDrawable(background, null);
			}
		}
	}

	public void setPositionEnabled(boolean enabled) {
		if (!enabled) {
			// Disabling snaps the item to the center at once, using the current cell size and
			// scale.
			layout.applyPosition(0.5d, 0.5d, cellWidth, cellHeight, centered,
					scale);
		}
		positionEnabled = enabled;
	}

	public PercentPosition getPosition() {
		return layout.getPosition();
	}

	public void applyPosition(PercentPosition position) {
		// With positions disabled the given position is ignored and the item stays centered.
		if (positionEnabled) {
			layout.applyPosition(position.x, position.y, cellWidth, cellHeight, centered, scale);
		} else {
			layout.applyPosition(0.5d, 0.5d, cellWidth , cellHeight, centered, scale);
		}
	}

	public WorkspaceItemLayout getLayout() {
		return layout;
	}

	public final View findView(int id) {
		return layout != null ? layout.findViewById(id) : null;
	}

	public final void setScale(float scale) {
		float oldScale = this.scale;
		this.scale = scale;
		// Notifies on a real change or on the first call; setting 1 on a fresh item still calls
		// onScaleChanged(1, 1).
		if (oldScale != this.scale || !scaled) {
			scaled = true;
			onScaleChanged(oldScale, this.scale);
		}
	}

	/**
	 * Height comes before width in the parameters; the current position is reapplied so the new
	 * cell size takes effect at once.
	 */
	public void setCellSize(int cellHeight, int cellWidth, boolean centered) {
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.centered = centered;

		this.applyPosition(getPosition());
	}

	public final float getScale() {
		return this.scale;
	}

	/**
	 * 将布局填充到中间区域，只填充一次
	 *
	 * @param layout 布局资源id
	 */
	public final void inflate(int layout) {
		// Later calls are ignored, so the content area can only be filled with one layout.
		if (!initialized) {
			// Content goes into the background frame, the middle area of the item layout.
			View.inflate(host.getContext(), layout, background);
			initialized = true;
		}
	}

	public void setAnimationEnabled(boolean enabled) {
		animationEnabled = enabled;
	}

	@Override
	public void onStart() {
		refresh();
	}

	@Override
	public void onPrepare() {
		prepare();
	}

	@Override
	public void refresh() {
		updateVisibility();
		onRefreshed();
	}

	protected void updateVisibility() {
		// Visibility is only set when it differs, avoiding needless view updates.
		int visible = layout.getVisibility();
		if (!isVisible()) {
			if (visible != View.GONE) {
				layout.setVisibility(View.GONE);
			}
		} else if (visible != View.VISIBLE) {
			layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		onResumed();
	}

	@Override
	public void onPause() {
		onPaused();
	}

	public void onScaleChanged(float oldScale, float newScale) {
	}

	public void onRefreshed() {
	}

	public void onResumed() {
	}

	public void onPaused() {
	}

	public final void onAttached() {
	}

	AppContextProvider host;

	public Application getApplication() {
		return host.getApplication();
	}

	public Context getContext() {
		return host.getContext();
	}

	boolean selected;

	public boolean isSelected() {
		return selected;
	}

	private void inflateViews() {
		// Inflated with no parent; attach later adds it to a container.
		layout = (WorkspaceItemLayout) View.inflate(host.getContext(), R.layout.view_workspace_item_layout, null);
		background = (FrameLayout) findView(R.id.background);
		normalText = (ShadowTextView) findView(R.id.title);
		selectedText = (ShadowTextView) findView(R.id.title_selected);
		// New items start with the selected title shown and the normal title hidden.
		setSelectedText(true);
		// Links the layout back to this item.
		layout.setItem(this);
	}

	/**
	 * 设置是否选中<br/>
	 * @param selected 是否选中字体
	 */
	public void setSelectedText(boolean selected) {
		// Exactly one of the two titles is visible afterwards.
		this.currentText = selected ? this.selectedText : this.normalText;
		if(selected) {
			normalText.setVisibility(View.INVISIBLE);
			selectedText.setVisibility(View.VISIBLE);
		} else {
			selectedText.setVisibility(View.INVISIBLE);
			normalText.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Both titles get the same text so switching with setSelectedText shows no change in wording.
	 */
	protected void setText(int id) {
		normalText.setText(id);
		selectedText.setText(id);
		currentText.setText(id);
	}
}

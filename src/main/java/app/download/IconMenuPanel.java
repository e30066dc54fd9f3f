/*
 * A full-screen menu overlay whose item list slides in and out through a ViewVisibilityAnimator.
 * onEnter inflates and wires the views, and it must run before attachTo, show, hide or isShowing.
 * Every click on an item or the backdrop closes the menu. It closes at once when the
 * MenuDismissFilter says so, and otherwise through the animated hide, after which
 * onVisibilityChanged hides the root.
 */
package app.download;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velvito.android.utils.view.ViewUtils;

public class IconMenuPanel extends PageLifecycle implements View.OnClickListener, VisibilityListener {
	private ViewGroup rootLayout;
	private View contentView;
	private ViewVisibilityAnimator slidingPanel;
	private MenuDismissFilter clickFilter;
	private Context context;
	public IconMenuPanel(Context context) {
		this.context = context;
	}

	public void setClickFilter(MenuDismissFilter filter) {
		this.clickFilter = filter;
	}

	@Override
	protected void onEnter() {
		rootLayout = (ViewGroup) View.inflate(context, R.layout.list_item_container_margin, null);
		contentView = rootLayout.findViewById(R.id.menu_items);
		rootLayout.findViewById(R.id.setting).setOnClickListener(this);
		rootLayout.findViewById(R.id.appStore).setOnClickListener(this);
		rootLayout.findViewById(R.id.settings).setOnClickListener(this);
		contentView.setVisibility(View.GONE);
		rootLayout.setVisibility(View.GONE);
		rootLayout.setOnClickListener(this);

		slidingPanel = new ViewVisibilityAnimator(contentView);
		slidingPanel.setInAnimationRes(R.anim.editor_menu_open_enter);
		slidingPanel.setOutAnimationRes(R.anim.editor_menu_open_exit);
		slidingPanel.setVisibilityListener(this);

		// Lifts the item list above the navigation bar by that bar's height; the cast assumes the
		// inflated content has margin-capable params.
		if (ViewUtils.needFitNavigationBar()) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
			params.bottomMargin = ViewUtils.getNavigationBarHeight();
			contentView.setLayoutParams(params);
		}
	}

	public void attachTo(ViewGroup viewParent) {
		ViewGroup.LayoutParams params = ViewUtils.generateDefaultLayoutParams(viewParent);
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		viewParent.addView(rootLayout,params);
	}

	public void show() {
		rootLayout.setVisibility(View.VISIBLE);
		slidingPanel.show();
	}

	public void hide() {
		slidingPanel.hide();
	}
	
	public boolean isShowing() {
		return slidingPanel.isShown();
	}

	@Override
	public void onClick(View view) {
		// Without a filter the result is false, so the animated hide path runs.
		boolean handled = clickFilter != null ? clickFilter.shouldDismissMenu(view) : false;
		if (handled) {
			rootLayout.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			slidingPanel.hideImmediately();
		}else{
			hide();
		}
	}

	/**
	 * Registered with the animator in onEnter. Only the content's hide clears the root, so the
	 * backdrop stays until the out animation finishes.
	 */
	@Override
	public void onVisibilityChanged(View view, boolean shown) {
		if (view == contentView) {
			if (!shown) {
				rootLayout.setVisibility(View.GONE);
			}
		}
	}
}

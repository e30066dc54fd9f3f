/*
 * A top-anchored bar of three text buttons whose content slides in and out through a
 * ViewVisibilityAnimator. onEnter inflates the layout and fills every view field, so it must run
 * before attachTo, show, hide, isShowing or the count setters. show and hide drive the animator
 * and tell the IconActionListener. When the out animation reports the content hidden,
 * onVisibilityChanged also hides the root. Clicks on the buttons or the root go to onClick, where
 * the ClickDismissFilter alone decides whether the panel closes at once.
 */
package app.download;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvito.android.utils.view.ViewUtils;

public class IconActionPanel extends PageLifecycle implements View.OnClickListener, VisibilityListener {
	private ViewGroup rootLayout;
	private View contentView;
	private ViewVisibilityAnimator slidingPanel;
	private IconActionListener listener;
	private TextView countView;
	private TextView visibilityView;
	private TextView actionView;
	private ClickDismissFilter clickFilter;
	private Context context;
	public IconActionPanel(Context context) {
		this.context = context;
	}

	public void setListener(IconActionListener listener) {
		this.listener = listener;
	}

	public void setClickFilter(ClickDismissFilter filter) {
		this.clickFilter = filter;
	}

	@Override
	protected void onEnter() {
		rootLayout = (ViewGroup) View.inflate(context, R.layout.list_item_container_top, null);
		contentView = rootLayout.findViewById(R.id.container);
		countView = (TextView) rootLayout.findViewById(R.id.list_menu_back);
		visibilityView = (TextView) rootLayout.findViewById(R.id.list_menu_hide);
		actionView = (TextView) rootLayout.findViewById(R.id.list_menu_del);
		countView.setOnClickListener(this);
		visibilityView.setOnClickListener(this);
		actionView.setOnClickListener(this);
		contentView.setVisibility(View.GONE);
		rootLayout.setVisibility(View.GONE);
		// Taps on the root outside the buttons also reach onClick, so the filter decides for them
		// as well.
		rootLayout.setOnClickListener(this);

		slidingPanel = new ViewVisibilityAnimator(contentView);
		slidingPanel.setInAnimationRes(R.anim.drawer_top_open_enter);
		slidingPanel.setOutAnimationRes(R.anim.drawer_top_open_exit);
		slidingPanel.setVisibilityListener(this);
	}
	
	public void setCount(int count){
		this.visibilityView.setText(count);
		this.countView.setText(R.string.app_manager_hide_icon_none_select);
	}
	public void updateCount(int selectCount){
		// For example, a selectCount of 3 is passed as the argument of the select_icon format
		// string.
		this.countView.setText(String.format(context.getResources().getString(R.string.app_manager_hide_icon_select_icon), selectCount));
		// Picks the hide or show wording from how the current text starts.
		if(visibilityView.getText().toString().startsWith(context.getResources().getString(R.string.list_menu_hide_app)))
			this.visibilityView.setText(String.format(context.getResources().getString(R.string.app_manager_hide_icon), selectCount));
		else
			this.visibilityView.setText(String.format(context.getResources().getString(R.string.app_manager_show_icon), selectCount));
	}
	
	public void attachTo(ViewGroup container) {
		// The cast needs the container's default params to be FrameLayout.LayoutParams, so gravity
		// can pin the full-width, content-high panel to the top; other params throw
		// ClassCastException.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ViewUtils.generateDefaultLayoutParams(container);
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.gravity =Gravity.TOP;
		container.addView(rootLayout,params);
	}

	public void show() {
		rootLayout.setVisibility(View.VISIBLE);
		slidingPanel.show();
		if (listener != null) {
			listener.onShown();
		}
	}

	public void hide() {
		slidingPanel.hide();
		// onHidden fires right away, before the out animation ends; the root is hidden later by
		// onVisibilityChanged.
		if (listener != null) {
			listener.onHidden();
		}
	}
	public boolean isShowing() {
		return slidingPanel.isShown();
	}
	@Override
	public void onClick(View view) {
		// With no filter set, nothing counts as handled, so this method then does nothing.
		boolean handled = clickFilter != null ? clickFilter.shouldDismiss(view) : false;
		if (handled) {
			rootLayout.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			slidingPanel.hideImmediately();
			if (listener != null) {
				listener.onHidden();
			}
		}
	}

	@Override
	public void onVisibilityChanged(View view, boolean shown) {
		if (view == contentView) {
			if (!shown) {
				rootLayout.setVisibility(View.GONE);
			}
		}
	}
}

/*
 * Hosts four tabbed pages: the local user center, the online theme browser, the album grid and the
 * settings menu, each a PageDelegate kept in pages in tab order. OnPageChanged makes the chosen
 * delegate currentPage, resumes it and pauses the rest. Showing and hiding the host is forwarded
 * to currentPage, and destroying it is forwarded to every page. The order of pages, tabViews and
 * the setCurrentPage indices must stay aligned, because index 0 is also cast to UserCenterPage
 * when a changed user icon comes back.
 */
package app.download;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.bean.Size;
import com.velvito.android.graphics.drawable.PageLayoutIndicatorDrawable;
import com.velvito.android.graphics.drawable.SelectPictureTitleIndicatorDrawable;
import com.velvito.android.icons.bean.IconBean;
import com.velvito.android.theme.activities.SettingActivity;
import com.velvito.android.utils.view.OnPageChangedListener;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.PageLayout;

import java.util.ArrayList;
import java.util.List;

public class ThemePickerActivity extends
		InjectingPage implements View.OnClickListener, OnPageChangedListener,
		MessageCallback {

	@ViewAttribute(id = R.id.mPageLayout)
	private PageLayout mPageLayout;

	@ViewAttribute(id = R.id.tab_online_layout)
	private ViewGroup mTitleTab;

	@ViewAttribute(id = R.id.local_page_layout)
	private ViewGroup mLocalSelectPageLayout;

	@ViewAttribute(id = R.id.tab_local)
	private TextView mLocalTabTextView;

	@ViewAttribute(id = R.id.tab_online)
	private TextView mOnlineTabTextView;

	@ViewAttribute(id = R.id.tab_ablum)
	private TextView mAlbumTextView;

	@ViewAttribute(id = R.id.tab_menu)
	private TextView mTabMenu;

	@ViewAttribute(id = R.id.page_conatiner)
	private ViewGroup mOnlinePageLayout;

	@ViewAttribute(id = R.id.ablum_page_layout)
	private ViewGroup mAlbumPageLayout;
	
	@ViewAttribute(id = R.id.menu_page_layout)
	private ViewGroup mMenuPageLayout;

	@ViewAttribute(id = R.id.view_title)
	private View titleView;

	@ViewAttribute(id = R.id.view_2_fake_layout)
	private View mTopView;

	private TextView[] tabViews;

	private PageLayoutIndicatorDrawable indicator;

	private float density;

	private Size screenSize;

	private ConfigManager configManager;

	private LauncherDao settings;
	
	public static boolean initialized = true;

	@Override
	public void onCreatePage() {
		setContentView(R.layout.mail_2_layout);
		settings = LauncherDao.getInstance(getApplication());
		// configManager is fetched as the configure_manager service. It feeds the online page and
		// the picture-chooser settings written on tab changes.
		configManager = (ConfigManager) this
				.getSystemService("configure_manager");
		this.screenSize = AppUtils.getScreenSize(getContext());
		density = getResources().getDisplayMetrics().density;

		indicator = new SelectPictureTitleIndicatorDrawable(
				3.0f * density, density);
		indicator.setPageCount(1);
		ViewUtils.setBackgroundDrawable(mTopView,
				indicator);

		mPageLayout.setOnPageChangedListener(this);
		// pages is cleared first so a repeated create does not stack a second set of delegates.
		// The add order fixes each page's tab index, from 0 to 3.
		pages.clear();
		UserCenterPage localPage = new UserCenterPage(this,mLocalSelectPageLayout, settings);
		pages.add(localPage);
		OnlineThemeBrowser onlinePage = new OnlineThemeBrowser(this,mOnlinePageLayout, configManager);
		pages.add(onlinePage);
		ImageCoverGridView albumPage = new ImageCoverGridView(this,mAlbumPageLayout);
		pages.add(albumPage);
		SettingsPageView menuPage = new SettingsPageView(this,mMenuPageLayout);
		pages.add(menuPage);
		this.currentPage = localPage;

		// Every page finishes its setup here, before the tabs are wired, even though only the
		// local page starts as current.
		for (PageDelegate page : this.pages) {
			page.onFinish();
		}
		tabViews = new TextView[this.pages.size()];
		tabViews[0] = mLocalTabTextView;
		tabViews[1] = mOnlineTabTextView;
		tabViews[2] = mAlbumTextView;
		tabViews[3] = mTabMenu;
		mTabMenu.setOnClickListener(this);
		mLocalTabTextView.setOnClickListener(this);
		mOnlineTabTextView.setOnClickListener(this);
		mAlbumTextView.setOnClickListener(this);
		// From API 19 the title gets a top margin for the status bar; older versions set
		// mTopView's height to the zero_zero_one_dp dimension instead.
		if (Build.VERSION.SDK_INT >= 19) {
			ViewUtils.addTopStatusBarMargin(titleView);
		} else {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTopView.getLayoutParams();
			layoutParams.height = (int) getApplication().getResources().getDimension(R.dimen.zero_zero_one_dp);
			mTopView.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onNewPageIntent(Intent it) {
		super.onNewPageIntent(it);
		// Only USER_ICON_CHANGED is handled. The icon bean arrives as JSON in an extra and goes to
		// the local page at index 0; UserInfoDialog sets this action before it opens the picture
		// chooser.
		if (it != null && it.getAction() != null) {
			switch (it.getAction()) {
			case "com.velvito.android.theme.USER_ICON_CHANGED":
				IconBean icon = IconBean.fromJSON(
						it.getStringExtra("velvito_icon_bean"),
						IconBean.class);
				((UserCenterPage) pages.get(0)).onIconSelected(icon);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu is offered to each page in list order, and the first page that consumes it ends the
		// search. An unconsumed menu press returns false, and back always finishes the page.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			for (PageDelegate pd : pages) {
				if (pd.onKeyDown(keyCode, event))
					return true;
			}
		}
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishPage();
			handled = true;
		}
		return handled;
	}

	@Override
	public void onShowPage() {
		super.onShowPage();
		IconConfig.getInstance().setOpenFromEditPage(false);
		// currentPage is first assigned in onCreatePage (the local page). Tab changes in
		// OnPageChanged reassign it.
		PageDelegate currentPage = getCurrentPage();
		if (currentPage != null) {
			currentPage.onResumePage();
		}
		if (Build.VERSION.SDK_INT >= 19) {
			int statusBarHeight = AppUtils.getStatusBarHeight(getApplication());
			titleView.setPadding(0,statusBarHeight,0,0);
		}
	}

	@Override
	public void onPageStopped(boolean isChangingConfigurations) {
		super.onPageStopped(isChangingConfigurations);
	}

	@Override
	public void onHidePage() {
		super.onHidePage();
		PageDelegate currentPage = getCurrentPage();
		if (currentPage != null) {
			currentPage.onPausePage();
		}
	}

	@Override
	public void onDestroyPage() {
		// Every page is stopped, not just the current one, so each delegate gets its teardown.
		for (PageDelegate pd : pages) {
			pd.onStopPage();
		}
	}

	@Override
	public void onFocusChanged(boolean hasFocus) {
	}

	private PageDelegate getCurrentPage() {
		return currentPage;
	}

	private PageDelegate currentPage;

	@Override
	public boolean isCancelable() {
		return true;
	}

	private List<PageDelegate> pages = new ArrayList<PageDelegate>();

	@Override
	public boolean isStateful() {
		return true;
	}

	@Override
	public void handleMessage(Message msg) {
	}


	@Override
	public void OnPageChanged(View view, int id, int position) {
		int size = this.pages.size();
		for (int i = 0; i < size; i++) {
			PageDelegate pageDelegate = pages.get(i);
			if (pageDelegate != null) {
				if (i == id) {
					currentPage = pageDelegate;
					pageDelegate.onResumePage();
					pageDelegate.showInitial();
				} else {
					pageDelegate.onPausePage();
				}
			}
			// With four pages, this runs on every call when the loop reaches index 3, whatever id
			// is. It writes the same chooser settings as the album tab click.
			if (i == 3) {
				configManager.getDiskEnvConfig().setChooseImageType(4102);
				configManager.getDiskEnvConfig().setChooseImgBackClassName(
						SettingActivity.class.getName());
				ConfigManager.setOpenPicSource(ConfigManager.openPicFromMainKey);
			}
		}
		// The selected tab's text takes the accent color and the others the primary color;
		// tabViews was sized from pages, so both share the same indices.
		for (int i = 0; i < tabViews.length; i++) {
			if (i == id) {
				tabViews[i].setTextColor(getResources().getColor(
						R.color.theme_accent));
			} else {
				tabViews[i].setTextColor(getResources().getColor(
						R.color.theme_primary));
			}
		}

	}

	@Override
	public void onClick(View view) {
		// Tab ids map to page indices 0 to 3; any other clicked view is handed to the current
		// page's bindView.
		switch (view.getId()) {
		case R.id.tab_local:
			mPageLayout.setCurrentPage(0);
			break;
		case R.id.tab_online:
			mPageLayout.setCurrentPage(1);
			break;
		case R.id.tab_ablum:
			mPageLayout.setCurrentPage(2);
			// The album tab also prepares the picture chooser to return to SettingActivity.
			configManager.getDiskEnvConfig().setChooseImageType(4102);
			configManager.getDiskEnvConfig().setChooseImgBackClassName(
					SettingActivity.class.getName());
			ConfigManager.setOpenPicSource(ConfigManager.openPicFromMainKey);
			break;
		case R.id.tab_menu:
			mPageLayout.setCurrentPage(3);
			break;
		default:
			PageDelegate currentPage = getCurrentPage();
			if (currentPage != null) {
				currentPage.bindView(view);
			}
			break;
		}

	}
}

/*
 * Activity showing icon categories as tabs: one IconDiySubPage per category, followed by a
 * CustomIconPage. onCreate wires the views, registers with IconRepository and shows a wait bar;
 * the first onShown calls loadCategories and results arrive through onCategoriesLoaded, which
 * rebuilds the pager or shows an open-network link when the list is empty. Tab switches resume the
 * selected page and pause the others, and onDestroyed unregisters and stops every page.
 */
package app.download;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvito.android.bean.Bean;
import com.velvito.android.icons.R;
import com.velvito.android.icons.bean.IconBean;
import com.velvito.android.icons.bean.IconCategoryBean;
import com.velvito.android.icons.bean.IconSubCategoryBean;
import com.velvito.android.utils.view.OnPageChangedListener;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.PageLayout;
import com.velvito.android.view.SlidingTabLayout;
import com.velvito.android.view.TitleView;

import java.util.ArrayList;
import java.util.List;

@PageName(name = "IconCategoriesPage")
public class IconCategoriesPage extends BaseStoreActivity implements OnPageChangedListener, IconListListener, NetworkRetryListener {

	private IconRepository iconManager;
	private PageLayout pager;
	private List<PageDelegate> pages;
	private SlidingTabLayout tabs;

	TitleView titleView;

	TextView titleHeightView;

	private TextView openNetworkView;
	private View waitBar;

	private List<IconCategoryBean> categories = null;
	private boolean loaded = false;
	/**
	 * Read from the start intent in onCreate, default true; when false no request is made and the
	 * page acts as if an empty list arrived.
	 */
	private boolean showOnlineImages = true;

	private ArrayList<String> tabTitles = new ArrayList<String>();

	@Override
	public void onPrepared(boolean firstTime) {
	}

	@Override
	public void onCreate() {
		super.onCreate();

		setContentLayout(R.layout.icon_categories_page);

		showOnlineImages = getStartIntent().getBooleanExtra("show_online_images", showOnlineImages);
		iconManager = IconRepository.getInstance(this.getApplication());
		// Registered here and removed again in onDestroyed.
		iconManager.addListener((IconListListener) this);

		String backPage = getStartIntent().getStringExtra("velvito_icon_back_page_class");
		boolean isPop = getStartIntent().getBooleanExtra("velvito_is_pop", false);
		String action = getStartIntent().getStringExtra("velvito_icon_back_action");

		// Back-navigation settings from the start intent are stored in the IconConfig singleton
		// rather than on this page.
		IconConfig.getInstance().setIconBackPageClass(backPage);
		IconConfig.getInstance().setIconBackAction(action);
		IconConfig.getInstance().setPop(isPop);

		pager = (PageLayout) findContentView(R.id.pager);
		tabs = (SlidingTabLayout) findContentView(R.id.sliding_tabs);
		tabs.setTabSelectDrawable(R.drawable.tab_bg_selector);
		titleView = (TitleView) findContentView(R.id.icon_page_titleview);
		titleHeightView = (TextView) findContentView(R.id.title_height);

		openNetworkView = (TextView) findContentView(R.id.open_network);
		openNetworkView.setTextColor(getResources().getColor(R.color.text_underline_color));
		openNetworkView.setOnClickListener(new OpenNetworkClickListener3(this));
		underlineText(openNetworkView);
		waitBar = findContentView(R.id.wait_bar);

		setupTitleHeight();

		// The wait bar stays up until refreshPages shows the pages or the open-network link; both
		// paths hide it.
		showWaitBar();
	}

	/**
	 * Rebuilds the pager from scratch on every call. Tab i matches page i because titles and pages
	 * are appended in the same loop, with the custom tab added last to both.
	 */
	private void setupPages(List<IconCategoryBean> list) {
		pager.removeAllViews();

		tabTitles.clear();

		pages = new ArrayList<PageDelegate>();
		for (int i = 0; i < list.size(); i++) {
			tabTitles.add(list.get(i).getName());

			FrameLayout page = new FrameLayout(getApplication());
			final IconDiySubPage iconPage = new IconDiySubPage(this, page);
			iconPage.onFinish();
			iconPage.setNetworkRetryListener(this);
			iconPage.setCategory(list.get(i));
			pager.addView(page);
			pages.add(iconPage);
		}

		// Runs before the custom page is appended, so pages holds only IconDiySubPage entries and
		// the cast holds. With three categories and current page 0, the first sub-page loads its
		// sub-categories; an index of 3 or more loads nothing.
		int currentPage = pager.getCurrentPage();
		if (currentPage < pages.size() && currentPage >= 0 && pages.size() > 0) {
			((IconDiySubPage) pages.get(currentPage)).loadSubCategories();
		}

		FrameLayout page = new FrameLayout(getApplication());
		PageDelegate customPage = new CustomIconPage(this, page);
		customPage.onFinish();
		pager.addView(page);
		pages.add(customPage);

		tabTitles.add(getResources().getString(R.string.icon_diy_tab_custom));
		tabs.setTitles(tabTitles);
		tabs.setDividerColors(getResources().getColor(R.color.sliding_tab_strip_line));
		tabs.setSelectedIndicatorColors(getResources().getColor(R.color.sliding_tab_strip_line));
		tabs.setPager(pager);
		pager.setOnPageChangedListener(this);
	}

	private void setupTitleHeight() {
		titleView.getViewTreeObserver().addOnGlobalLayoutListener(new TitleHeightSyncListener(this));
	}

	@Override
	public boolean onBack() {
		onDestroyed();
		return super.onBack();
	}

	@Override
	public void onResumed() {
		super.onResumed();
		if (Build.VERSION.SDK_INT >= 19) {
			getContentRoot().setPadding(0, ViewUtils.getStatusBarHeight(), 0, 0);
		}
	}

	@Override
	public void onDestroyed() {
		iconManager.removeListener((IconListListener) this);
		if (pages != null) {
			for (int i = 0, c = pages.size(); i < c; i++) {
				PageDelegate p = pages.get(i);
				if (p != null) {
					p.onStopPage();
				}
			}
		}
		super.onDestroyed();
		// Only a request; the VM may ignore it.
		System.gc();
	}

	@Override
	public void onShown(boolean firstTime) {
		super.onShown(firstTime);
		// loaded limits the automatic load to the first show; later loads come from the
		// open-network link or onOpenNetwork.
		if (!loaded) {
			loaded = true;
			loadCategories();
		}

		if (firstTime) {
			// On the first show, an icon passed as JSON in the start intent opens IconsPage for
			// that icon's category and sub-category.
			IconBean iconBean = Bean.fromJSON(getStartIntent().getStringExtra("velvito_icon_bean"), IconBean.class);
			if (iconBean != null) {
				Intent intent = new Intent(this, IconsPage.class);
				intent.putExtra("velvito_icon_category", iconBean.getCategory().toJSONString());
				intent.putExtra("velvito_icon_sub_category", iconBean.getSubCategory().toJSONString());
				startPage(intent, false);
			}
		}
	}

	final void loadCategories() {
		// Offline mode passes an empty list straight to onCategoriesLoaded, which shows the
		// open-network link instead of tabs.
		if (showOnlineImages) {
			iconManager.loadIconList();
		} else {
			onCategoriesLoaded(new ArrayList<IconCategoryBean>(0));
		}
	}

	private void refreshPages() {
		// A null or empty list leaves nothing to show, so the open-network link replaces the tabs;
		// any other list rebuilds all pages.
		if (categories == null || categories.size() <= 0) {

			showOpenNetwork();

		} else {

			hideOpenNetwork();
			setupPages(categories);
		}
	}

	@Override
	public void onCategoriesLoaded(List<IconCategoryBean> categories) {
		this.categories = categories;
		refreshPages();
	}

	@Override
	public void onSubCategoriesLoaded(IconCategoryBean category, List<IconSubCategoryBean> subCategories) {

	}

	@Override
	public void onIconsLoaded(IconSubCategoryBean subCategory, List<IconBean> iconList) {

	}

	@Override
	public void onLoadStart() {
		// With no categories yet this shows the open-network link and hides the wait bar; with an
		// earlier list it rebuilds the pages from it.
		refreshPages();
	}

	@Override
	public void onLoadCancel() {

	}

	@Override
	public void onLoadEnd() {

	}

	@Override
	public void OnPageChanged(View targetView, int page, int item) {
		int c = pages.size();
		for (int i = 0; i < c; i++) {
			PageDelegate p = pages.get(i);
			if (p != null) {
				if (i == page) {
					p.onResumePage();
					p.showInitial();
				} else {
					p.onPausePage();
				}
			}
		}
	}

	@Override
	public void onOpenNetwork() {
		loadCategories();
	}

	public void showOpenNetwork() {
		openNetworkView.setVisibility(View.VISIBLE);
		waitBar.setVisibility(View.GONE);
	}

	public void hideOpenNetwork() {
		openNetworkView.setVisibility(View.GONE);
		waitBar.setVisibility(View.GONE);
	}

	public final void showWaitBar() {
		waitBar.setVisibility(View.VISIBLE);
	}

	public static void underlineText(TextView pTextView) {

		Paint pTextPaint = pTextView.getPaint();

		pTextPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);

		pTextPaint.setAntiAlias(true);

	}

	@Override
	public void onPaused() {
		super.onPaused();
		// With 3 categories pages holds 4 entries, so the loop visits i = 0 to 2 and reports only
		// for 1 and 2.
		if (pages != null) {
			// the last page is the custom page, not an IconDiySubPage
			for (int i = 0; i < pages.size() - 1; i++) {
				if (i != 0) {
					((IconDiySubPage) pages.get(i)).reportVisibleIcons();
				}
			}
		}
	}
}

/*
 * Drives the online theme page, which shows themes three per row in one ListView under three tabs
 * whose mode is kept in dataType: "fine", "intime" (themes of one tag chosen from a popup) and
 * "search". onFinish wires the views and binds one ThemeListUpdateListener per mode to the shared
 * OnlineThemeListManager, and onStopPage unbinds them. In fine mode each new page goes through
 * loadThemes to the native ad loader, whose NativeAdLoadCallback appends it to fineThemes. The
 * other modes replace themes with pages from the manager. ThemeListAdapter reads whichever list
 * dataType selects, and onLoadThemeListResalt turns load results into error views and toasts.
 */
package app.download;

import android.view.animation.AnimationUtils;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvito.android.account.LoginState;
import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.theme.bean.LauncherListTag;
import com.velvito.android.theme.bean.OnlineThemeData;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.ShadowTextView;
import com.velvito.android.view.Tag;
import com.velvito.android.view.TagListView;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线主题浏览页面
 */
public class OnlineThemeBrowser extends PageDelegate implements OnClickListener,
		OnScrollListener, CacheListener<OnlineThemeData, Drawable>,
		MessageCallback {
	/**
	 * Posts to the main thread with this page as the callback; handleMessage applies the tag name
	 * that TagClickListener sends.
	 */
	final MessageDispatcher messageSender = HandlerFactory
			.createOnMainLooper(this);

	private AccountManager2 accountManager;

	@ViewAttribute(id = R.id.theme_browser_tab_fine)
	private TextView mTabFine;

	@ViewAttribute(id = R.id.theme_browser_tab_cate)
	private TextView mTabCate;

	@ViewAttribute(id = R.id.theme_browser_tab_search)
	private TextView mTabSearch;

	@ViewAttribute(id = R.id.theme_browser_tab_all_tag_tab_button_container)
	private LinearLayout mTagTabButtonContainer;

	@ViewAttribute(id = R.id.theme_browser_tab_all_tag_tab_button)
	private Button mTagTabButton;

	@ViewAttribute(id = R.id.online_theme_list)
	ListView mListView;

	@ViewAttribute(id = R.id.search_content)
	EditText mSearchContent;

	@ViewAttribute(id = R.id.search_sure)
	private TextView mSearchSure;

	@ViewAttribute(id = R.id.theme_browser_net_excption)
	private View mNoInternetView;

	@ViewAttribute(id = R.id.theme_browser_wait_bar)
	RelativeLayout mWaitBar;

	@ViewAttribute(id = R.id.open_network)
	private TextView mOpenNetwork;

	/*
	 * 登录状态
	 */

	private boolean loginPending = false;
	/**
	 * Per-mode guards read through hasMoreFor: while one is true, reaching the list bottom
	 * requests no more pages. Fine's guard is set when a page request goes out and cleared when
	 * NativeAdLoadCallback appends the page. A mode's guard is also set once a load reports the
	 * end with 9 or more themes shown.
	 */
	private boolean fineHasMore = false;
	private boolean intimeHasMore = false;
	private boolean searchHasMore = false;
	/**
	 * Index 0 is the unselected tab text color, index 1 the selected one.
	 */
	private int[] tabTextColors = { R.color.hot_tab_title_color, R.color.hot_tab_title_color_selected };

	private List<LauncherListTag> tagList;
	
	/**
	 * Current mode, one of "fine", "intime" or "search". It picks the list ThemeListAdapter reads,
	 * the load path, and the key prefix in cacheKey; SearchConfirmListener and TagClickListener
	 * also set it.
	 */
	String dataType = "fine";

	/**
	 * 缓存的网络图片列表
	 */
	Map<String, ImageView> thumbViews = new HashMap<String, ImageView>();

	/**
	 * List shown in the "intime" and "search" modes. loadFirstPage, showThemes and the category
	 * tab replace the whole list rather than refilling it.
	 */
	List<OnlineThemeData> themes = new ArrayList<OnlineThemeData>();
	/**
	 * List shown in "fine" mode. NativeAdLoadCallback appends pages to it with ads inserted, and
	 * loadThemes starts it over while pageCount is 1.
	 */
	List<OnlineThemeData> fineThemes = new ArrayList<OnlineThemeData>();

	/**
	 * Praise-count labels keyed by theme id, updated together with the image in onEntryLoaded.
	 */
	LongSparseArray<ShadowTextView> labelViews = new LongSparseArray<ShadowTextView>();

	ThemeListAdapter themeAdapter;
	OnlineThemeCache themeConfigLoader;

	OnlineThemeListManager dataManager;
	/**
	 * Holds the three per-mode listeners bound in onFinish so that onStopPage can unregister each
	 * one.
	 */
	private List<ThemeListUpdateListener> dataSources;

	/**
	 * These popups are created on first use and then reused; categoryPopup is a full-screen
	 * backdrop shown behind tagPopup.
	 */
	PopupWindow searchPopup;
	PopupWindow categoryPopup;
	PopupWindow tagPopup;
	private Resources resources;
	/**
	 * Only the account manager is taken here; views and data are set up in onFinish.
	 */
	public OnlineThemeBrowser(Page2 context,
			ViewGroup contentContainer, ConfigManager config) {
		super(context, contentContainer);
		accountManager = config.getAccountManager();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// Inflated first, because the view fields used below are only touched after this.
		inflateContent(2130903176);
		resources = getResources();
		themeConfigLoader = OnlineThemeCache.create(getApplication(), "small");
		themeConfigLoader.addListener(this);
		EventRegistry.getInstance().register(this);
		this.dataManager = OnlineThemeListManager.getInstance(getApplication());
		// One listener per mode, each bound to that mode's key only.
		dataSources = new ArrayList<ThemeListUpdateListener>(3);
		OnlineThemeListManager manager = dataManager;
		ThemeListUpdateListener sourceListener = new ThemeListUpdateListener(
				this, "search");
		manager.bind(sourceListener, new String[] { "search" });
		dataSources.add(sourceListener);
		sourceListener = new ThemeListUpdateListener(this, "fine");
		manager.bind(sourceListener, new String[] { "fine" });
		dataSources.add(sourceListener);
		sourceListener = new ThemeListUpdateListener(this, "intime");
		manager.bind(sourceListener, new String[] { "intime" });
		dataSources.add(sourceListener);
		dataManager.register(this);
		themeAdapter = new ThemeListAdapter(this);
		mListView.setAdapter(themeAdapter);
		mListView.setOnScrollListener(this);
		mNoInternetView.setOnClickListener(this);
		mOpenNetwork.setOnClickListener(this);
		mOpenNetwork.getPaint().setUnderlineText(true);
		// Requested only after all listeners and the adapter are in place.
		dataManager.refreshThemes();
		mTagTabButton.setText("全部");
		mTagTabButton.setVisibility(View.GONE);
		mTagTabButton.setOnClickListener(this);
		mTabCate.setOnClickListener(this);
		mTabSearch.setOnClickListener(this);
		mTabFine.setOnClickListener(this);
		// Matches the initial dataType of "fine".
		selectTab(R.id.theme_browser_tab_fine);
	}

	@Override
	public void onFocusChanged(boolean isInFocus) {
		// On gaining focus, fine mode requests its next page and the other modes reload their
		// first page. Losing focus outside fine mode refreshes the cache of all three modes.
		super.onFocusChanged(isInFocus);
		if ("fine".equals(dataType)) {
			if (isInFocus) {
				loadNextPage();
			}
		} else {
			if (isInFocus) {
				loadFirstPage();
			} else {
				dataManager.refreshCache("fine", "intime", "search");
			}
		}
		// Built once, as soon as the manager has tags. It gets a leading "全部" entry with id 0, the
		// same as the initial selectedTagId.
		if (tagList == null && dataManager.getLauncherTags() != null) {
			tagList = new ArrayList<LauncherListTag>();
			tagList.clear();
			tagList.add(new LauncherListTag(0, "全部"));
			tagList.addAll(dataManager.getLauncherTags());
		}

	}

	@Override
	public void onResumePage() {
		super.onResumePage();
		// Restores the tab highlight and the tag button for the saved mode; an unexpected mode
		// falls back to highlighting the category tab.
		switch (dataType) {
		case "fine":
			selectTab(R.id.theme_browser_tab_fine);
			hideTagButton();
			break;
		case "intime":
			// Closes the tag popup and its backdrop if they are still up when the page resumes in
			// category mode.
			categoryPopup.dismiss();
			tagPopup.dismiss();
			selectTab(R.id.theme_browser_tab_cate);
			showTagButton();
			break;
		case "search":
			selectTab(R.id.theme_browser_tab_search);
			hideTagButton();
			break;
		default:
			selectTab(R.id.theme_browser_tab_cate);
			break;
		}

	}

	@Override
	public void onStopPage() {
		super.onStopPage();
		// Undoes the registrations made in onFinish: the image listener, the event registry, the
		// three mode listeners and the page itself.
		themeConfigLoader.removeListener(this);
		EventRegistry.getInstance().unregister(this);
		accountManager.removeListener(this);
		for (ThemeListUpdateListener listener : dataSources) {
			dataManager.unregister(listener);
		}
		dataManager.unregister(this);
	}

	public void showWaitBar() {
		mWaitBar.setVisibility(View.VISIBLE);
	}

	public void hideWaitBar() {
		mWaitBar.setVisibility(View.GONE);
	}

	private void hideTagButton() {
		mTagTabButton.setVisibility(View.GONE);
		mTagTabButtonContainer.setVisibility(View.GONE);
	}

	private void showTagButton() {
		mTagTabButton.setVisibility(View.VISIBLE);
		mTagTabButtonContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * 选中某个tab
	 * 
	 * @param tabId
	 *            被选中的tab id
	 */
	private void selectTab(int tabId) {
		// Each of the three tabs separately gets its selected or unselected icon and color.
		// Choosing the category tab also shows the tag button, and any other tab hides it.
		if (tabId == R.id.theme_browser_tab_fine) {
			mTabFine.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(2130837743), null,
					null, null);
			mTabFine.setTextColor(getResources().getColor(tabTextColors[1]));
		} else {
			mTabFine.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(2130837742), null,
					null, null);
			mTabFine.setTextColor(getResources().getColor(tabTextColors[0]));
		}
		if (tabId == R.id.theme_browser_tab_cate) {
			mTabCate.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(2130837740),
					null, null, null);
			mTabCate.setTextColor(getResources().getColor(tabTextColors[1]));
			showTagButton();
		} else {
			mTabCate.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(2130837739), null, null,
					null);
			mTabCate.setTextColor(getResources().getColor(tabTextColors[0]));
			hideTagButton();
		}
		if (tabId == R.id.theme_browser_tab_search) {
			mTabSearch.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(2130837746), null,
					null, null);
			mTabSearch.setTextColor(getResources().getColor(tabTextColors[1]));
		} else {
			mTabSearch
					.setCompoundDrawablesWithIntrinsicBounds(getResources()
							.getDrawable(2130837745),
							null, null, null);
			mTabSearch.setTextColor(getResources().getColor(tabTextColors[0]));
		}
	}

	/**
	 * 显示 搜索框
	 */
	private void showSearchPopup() {
		// The first call builds the popup and rebinds mSearchContent and mSearchSure to its views,
		// which SearchConfirmListener reads; later calls only show it again.
		if (searchPopup == null) {
			View search_page = LayoutInflater.from(getApplication()).inflate(
					2130903190, null);
			mSearchContent = (EditText) search_page
					.findViewById(R.id.search_content);
			mSearchSure = (TextView) search_page.findViewById(R.id.search_sure);

			// Made focusable (last argument true) so the text field can take keyboard input.
			searchPopup = new PopupWindow(search_page, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			searchPopup.setAnimationStyle(R.style.PopupAnimation);
			searchPopup.setTouchable(true);
			searchPopup.setBackgroundDrawable(getResources().getDrawable(
					2130837596));
			searchPopup.update();
			searchPopup.showAtLocation(getContentView(), Gravity.CENTER_HORIZONTAL, 0, 0);
			// 延时弹出软键盘
			ViewUtils.showInputMethodDelayed(mSearchContent, true, 100);
			mSearchSure.setOnClickListener(new SearchConfirmListener(this));

		} else {
			searchPopup.update();
			searchPopup.showAtLocation(getContentView(), Gravity.CENTER_HORIZONTAL, 0, 0);
			ViewUtils.showInputMethodDelayed(mSearchContent, true, 100);
		}
	}

	/**
	 * 创建 标签类别背景弹窗
	 */
	private void ensureCategoryPopup() {
		// Fills the whole screen and is not focusable; it is created once and reused each time the
		// tag popup opens.
		if (categoryPopup == null) {
			View search_page = LayoutInflater.from(getApplication()).inflate(
					2130903189, null);
			categoryPopup = new PopupWindow(search_page,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
			categoryPopup.setBackgroundDrawable(getResources().getDrawable(
					2130837595));
			categoryPopup.setTouchable(true);
		}
	}

	/**
	 * 显示 所有标签展示
	 */
	private void showTagPopup() {
		// The backdrop is ensured even when there is no tag list yet.
		ensureCategoryPopup();
		if (tagPopup == null) {
			// With no tag list nothing is shown; the popup is built on a later call once tagList
			// has been filled.
			if (tagList == null) {
				return;
			}
			View search_page = LayoutInflater
					.from(getApplication())
					.inflate(
							2130903088,
							null);
			// Adds the navigation bar height to the bottom padding so the tags are not drawn under
			// that bar.
			int padd18 = (int) resources
					.getDimension(R.dimen.mPopupWindow_contentView_paddingLR);
			int padd12 = (int) resources
					.getDimension(R.dimen.mPopupWindow_contentView_paddingTB);
			search_page.setPadding(padd18, padd12, padd18,
					padd12 + ViewUtils.getNavigationBarHeight());
			tagPopup = new PopupWindow(search_page,
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			tagPopup.setAnimationStyle(R.style.PopupAnimation);
			tagPopup.setTouchable(true);
			tagPopup.setBackgroundDrawable(getResources().getDrawable(
					2130837757));
			List<Tag> tags = new ArrayList<Tag>();
			TagListView hotTagListView = (TagListView) search_page
					.findViewById(R.id.view_selector);
			hotTagListView.setTagViewTextColorRes(R.color.green);
			for (LauncherListTag data : tagList) {
				Tag tag = new Tag();
				// Each tag's position carries its type id, which TagClickListener reads back as
				// the id to load.
				tag.setTagPosition(data.getTypeId());
				tag.setTagText(data.getTypeName());
				tags.add(tag);
			}
			hotTagListView.setTags(tags);
			hotTagListView.setOnTagClickListener(new TagClickListener(this));
			// Dismissing the tag popup also dismisses the backdrop.
			tagPopup.setOnDismissListener(new PopupDismissListener2(this));
			// The backdrop is shown first so that the tag popup appears on top of it.
			categoryPopup.showAtLocation(getContentView(), Gravity.BOTTOM, 0, 0);
			tagPopup.showAtLocation(getContentView(), Gravity.BOTTOM, 0, 0);
		} else {
			categoryPopup.showAtLocation(getContentView(), Gravity.BOTTOM, 0, 0);
			tagPopup.showAtLocation(getContentView(), Gravity.BOTTOM, 0, 0);
		}
		// tagPopup is non-null here, because the only path that leaves it null has already
		// returned.
		tagPopup.update();

	}

	@Override
	public void handleMessage(Message msg) {
		// Handles the message TagClickListener posts with the chosen tag's text: it scrolls to the
		// top and shows that text on the tag button.
		switch (msg.what) {
		case 1879114012:
			mListView.setSelection(0);
			mTagTabButton.setText(msg.obj.toString());
			mTagTabButton.setVisibility(View.VISIBLE);
			mTagTabButtonContainer.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Type id of the chosen tag, used for every category load. 0 is the "全部" entry, and the value
	 * is kept across tab switches.
	 */
	int selectedTagId = 0;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Switching to fine keeps fineThemes as it stands and requests the next page; tapping fine
		// again does nothing.
		case R.id.theme_browser_tab_fine:
			if (!dataType.equals("fine")) {
				dataType = "fine";
				selectTab(v.getId());
				hideTagButton();
				loadNextPage();
			}
			break;

		// The search popup opens on every tap, but the list is cleared only when entering search
		// mode from another mode.
		case R.id.theme_browser_tab_search:
			selectTab(v.getId());
			showSearchPopup();
			hideTagButton();
			if (!dataType.equals("search")) {
				dataType = "search";
				themes.clear();
				themeAdapter.notifyDataSetChanged();
			}
			break;
		// Switches to category mode only when tags are loaded, then shows page 1 for the last
		// chosen tag. Without tags it only shows a toast and stays in the current mode.
		case R.id.theme_browser_tab_cate:
			showTagPopup();
			selectTab(v.getId());
			showTagButton();
			if (!dataType.equals("intime")) {
				if (tagList != null) {
					dataType = "intime";
					themes = dataManager.loadThemes(dataType,
							selectedTagId, 1);
					if (themes != null && !themes.isEmpty()) {
						themeAdapter.notifyDataSetChanged();

					}
				} else {
					Toast.makeText(this, R.string.load_tag_fail, Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		// Retrying from the error view uses the current mode's load path.
		case R.id.theme_browser_net_excption:
		case R.id.open_network:
			if (dataType.equals("fine")) {
				loadNextPage();
			} else {
				loadFirstPage();
			}
			break;
		case R.id.theme_browser_tab_all_tag_tab_button:
			if (tagList != null) {
				showTagPopup();
			} else {
				Toast.makeText(this, R.string.load_tag_fail, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}

	}

	// 监听登录状态
	@EventTag(value = "acc-act-4")
	private void onLoginStateUpdate(
			@EventParam(value = "acc-param-4") LoginState oldState,
			@EventParam(value = "acc-param-5") LoginState loginState) {
		if (loginPending
				&& accountManager.getLoginState() == LoginState.LOGIN) {
		}

	}

	@EventTag(value = "ol-3")
	public void onLoadThemeListResalt(
			@EventParam(value = "ol-p-8") int type,
			@EventParam(value = "ol-p-12") int resalt,//获取主题列表的结果
			@EventParam(value = "ol-p-11") String msg) {

		Logger.debug("test_onlineTheme", "===onLoadThemeListResalt===");
        // Only the result code is used. Code 1 shows the network error view when the current list
        // is empty and a toast otherwise, and code 2 hides that view. Code 3 marks the end: with 9
        // or more themes it sets the mode's flag and toasts; with none it falls back as below;
        // with 1 to 8 it only hides the error view. The wait bar is hidden for every code.
        switch (resalt) {
		case 1:
			if ("fine".equals(dataType)) {
				if (fineThemes.size() == 0) {
					// 当前仍然无主题，则显示错误
					mNoInternetView.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(this, getString(R.string.no_internet),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (themes.size() == 0) {
					// 当前仍然无主题，则显示错误
					mNoInternetView.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(this, getString(R.string.no_internet),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 2:
			mNoInternetView.setVisibility(View.GONE);
			break;
		case 3:
			if ("fine".equals(dataType)) {
				// Example: with 12 fine themes shown this sets fineHasMore, so
				// onScrollStateChanged stops calling loadNextPage.
				if (fineThemes.size() >= 9) {
					setHasMore(dataType, true);
					Toast.makeText(this,
							getString(R.string.no_data_end), Toast.LENGTH_SHORT)
							.show();
				} else if (fineThemes.size() == 0) {
					// 当前仍然无主题，则加载缓存或提示
					if (pageCount > 1) {
						loadThemes(dataType, null);
					} else {
						Toast.makeText(this, getString(R.string.no_data),
								Toast.LENGTH_SHORT).show();
					}
				}
				mNoInternetView.setVisibility(View.GONE);
			} else {
				if (themes.size() >= 9) {
					setHasMore(dataType, true);
					Toast.makeText(this,
							getString(R.string.no_data_end), Toast.LENGTH_SHORT)
							.show();
				} else if (themes.size() == 0) {
					// 当前仍然无主题，则加载缓存或提示
					if (dataManager.getCachePageCount(dataType) > 0) {
						// Shows whatever pages the manager has already cached for this mode.
						loadThemes(dataType, null);
					} else {
						Toast.makeText(this, getString(R.string.no_data),
								Toast.LENGTH_SHORT).show();
					}
				}
				mNoInternetView.setVisibility(View.GONE);
			}
			break;
		}
		hideWaitBar();
	}

	@Override
	public void onEntryLoaded(OnlineThemeData key, Drawable content) {
		// The key uses the current dataType, so after a mode switch only views registered under
		// the new mode are updated.
		ImageView iconView = thumbViews.get(cacheKey(key));
		if (iconView != null) {
			ShadowTextView labelView = labelViews.get(key.getId());
			if (iconView != null) {
				// Fades in only when the view had no image before; replacing an existing image is
				// not animated.
				boolean isFirstSet = iconView.getDrawable() == null;
				iconView.setImageDrawable(content);
				labelView.setText(key.getPraiseNumber() + "");
				if (isFirstSet) {
					iconView.startAnimation(AnimationUtils.loadAnimation(iconView.getContext(), android.R.anim.fade_in));
				}
			}
		}
	}

	private boolean hasMoreFor(String type) {
		// An unknown mode name counts as not set, so paging stays allowed.
		switch (type) {
		case "fine":
			return fineHasMore;
		case "intime":
			return intimeHasMore;
		case "search":
			return searchHasMore;
		}
		return false;

	}

	String cacheKey(OnlineThemeData key) {
		// Example: mode "fine" and id 42 give "fine42".
		return dataType + Long.toString(key.getId());
	}

	//声明一个记录当前页和当前已加载的页数的参数
	private int loadedPage = 0;

	/**
	 * 加载下一页
	 */
	private void loadNextPage() {
		Log.e("1111111111111111", "nextPage.mDataType===" + dataType);
		// Fine mode sets its flag before requesting page pageCount. NativeAdLoadCallback clears
		// the flag and advances pageCount once that page is appended, so scrolling does not
		// request again while a page is pending.
		if ("fine".equals(dataType)) {
			setHasMore("fine", true);
			dataManager.getThemeList(dataType, pageCount);
			showWaitBar();
		} else {
			// Other modes ask for the page after those already cached, so 2 cached pages give page
			// 3. Category mode loads for selectedTagId, and search goes through getThemeList.
			int index = dataManager.getCachePageCount(dataType) + 1;
			if (dataType.equals("intime")) {

				dataManager
						.loadThemes(dataType, selectedTagId, index);
			} else {
				dataManager.getThemeList(dataType, index);
			}
			showWaitBar();
		}
	}

	/**
	 * 重新点击Tab标签项加载首页数据
	 */
	private void loadFirstPage() {
		Log.e("1111111111111111", "loadOnlineThemes.mDataType===" + dataType);
		// While loadedPage is 0, page 1 is requested with the wait bar shown; otherwise page
		// loadedPage is requested without it.
		if(loadedPage == 0){
			showWaitBar();
			themes = dataManager.getThemeList(dataType, 1);
		}else{
			themes = dataManager.getThemeList(dataType, loadedPage);
		}
		// The returned list replaces themes. It is shown, and the wait bar hidden, only when it is
		// non-empty, so an empty result leaves the bar up.
		if (themes.size() > 0) {
			showThemes(themes);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Loads more only when scrolling stops with the last row visible, the mode's flag is clear
		// and the mode is not search.
		case OnScrollListener.SCROLL_STATE_IDLE:
			// 即在最后一个条目显示的时候进行的处理
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				if (!hasMoreFor(dataType) && !"search".equals(dataType)) {
					loadNextPage();
				}
			}
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	private void showThemes(List<OnlineThemeData> data) {
		// Replaces themes, the list used by the intime and search modes; fineThemes is not
		// touched.
		themes = data;
		themeAdapter.notifyDataSetChanged();
		hideWaitBar();
	}

	/**
	 * Ads count as duplicates by title alone, compared against every ad inserted so far.
	 */
	public boolean isDuplicateAd(NativeADDataRef adItem) {
		boolean same = false;
		for (int adIndex = 0; adIndex < adRefs.size(); adIndex++) {
			if (adItem.getTitle().equals(adRefs.get(adIndex).getTitle())) {
				same = true;
				break;
			}
		}
		return same;
	}

	// 记录插入广告数据
	List<NativeADDataRef> adRefs = new ArrayList<>();

	// 记录显示的页的数量
	int pageCount = 1;

	/**
	 * The fine page whose ads were last requested; ThemeListUpdateListener loads each page once.
	 */
	int adPageIndex = 0;

	/**
	 * The three cells of a list row (onlinetheme_list_item).
	 */
	static final int[] tabResIds = { R.id.theme_0, R.id.theme_1, R.id.theme_2 };
	/**
	 * Static, so it is shared by all browser instances. Each inserted ad takes the next value as
	 * its id, the first being 1.
	 */
	public static int adCounter = 0;

	void loadThemes(String nextPageType,
			final List<OnlineThemeData> onlineThemes) {
		// In fine mode a non-empty page goes to the native ad loader, asking for 10 ads, and the
		// page is skipped when its first id equals the first id in fineThemes. Example: with page
		// 1 shown, page 1 arriving again is dropped and page 2 is sent. The other modes ignore
		// onlineThemes and show a copy of the manager's whole cache for the mode.
		Log.e("1111111111111111", "loadAllCachedData==" + pageCount);
		// 加载新的精选主题之前,先清空原来的记录当前显示集合数据
		if (pageCount == 1) {
			Log.e("1111111111111111", " mCurrentFineThemeList.clear()");
			// pageCount 1 means no fine page has been appended yet, so the list starts over as a
			// new object.
			fineThemes.clear();
			fineThemes = null;
			fineThemes = new ArrayList<>();
		}
		if ("fine".equals(dataType)) {
			if (onlineThemes != null && onlineThemes.size() > 0) {
				if (fineThemes.size() <= 0
						|| (fineThemes.size() > 0 && (fineThemes.get(0)
								.getId() != onlineThemes.get(0).getId()))) {
					NativeAdLoader.getInstance().loadAd(getApplication(), 10,
							new NativeAdLoadCallback(this, onlineThemes));
				}
			}
		} else {
			// A fresh copy, so later changes to the manager's cached list do not change the list
			// shown.
			List<OnlineThemeData> onlineAllThemes =new ArrayList<>();
			onlineAllThemes.addAll(dataManager
					.getCachedThemes(dataType));
			Logger.debug("test_onlineTheme", "===加载缓存==" + nextPageType + ","
					+ loadedPage + "," + onlineAllThemes.size());
			showThemes(onlineAllThemes);
		}
	}

	public boolean onFocusedChangedDummy() {
		return true;
	}   
    
    /**
     * Touch events are passed on to the list only while the page is shown.
     */
    public boolean isRefreshable() {
    	return isVisible();
    }

    public ListView getListView(){
    	return mListView;
    }

	void setHasMore(String dataType, boolean hasMore) {
		// An unknown mode name is ignored.
		switch (dataType) {
		case "fine":
			this.fineHasMore = hasMore;
			break;
		case "intime":
			this.intimeHasMore = hasMore;
			break;
		case "search":
			this.searchHasMore = hasMore;
			break;
		}
	}
}

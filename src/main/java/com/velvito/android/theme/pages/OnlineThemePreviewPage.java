/*
 * Shows a swipeable preview pager over online themes of one data type taken from the launching
 * intent, where the selected page sets mCurrentTheme and drives the title, author picture and
 * praise label. onCreate loads the list (from the intent for "fine", otherwise from the list
 * manager's cache), and setThemeList hands it to the pager adapter; reaching the last page asks
 * for the next cached page. Buttons start a package download, a praise request or the comment
 * page, and results return through handleMessage and the tagged event methods. onPause sends the
 * collected view reports, and onDestroy removes the listeners that onCreate registered.
 */
package com.velvito.android.theme.pages;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvito.android.annotation.view.OnClickEventAttribute;
import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.theme.bean.OnlineThemeAuthorInfo;
import com.velvito.android.theme.bean.OnlineThemeData;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.CustomViewPager;
import com.velvito.android.view.TitleView;

import app.download.AccountManager2;
import app.download.AuthorThemeListPage;
import app.download.CacheListener;
import app.download.CommentPage;
import app.download.ConfigManager;
import app.download.EditPageActivity;
import app.download.EventParam;
import app.download.EventTag;
import app.download.HandlerFactory;
import app.download.IconCache;
import app.download.InjectingPage;
import app.download.MessageCallback;
import app.download.MessageDispatcher;
import app.download.OnlineThemeCache;
import app.download.OnlineThemeListManager;
import app.download.PageName;
import app.download.PreviewImageCallback;
import app.download.PreviewPagerAdapter;
import app.download.ReportClient;
import app.download.TaskExecutor;
import app.download.ThemePackageDownloadTask;
import app.download.ThemePackageInfo;
import app.download.IconLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageName("OnlineThemePreviewPage")
public class OnlineThemePreviewPage extends InjectingPage implements
		ViewPager.OnPageChangeListener, CacheListener<OnlineThemeData, Drawable>, MessageCallback {

	private PreviewPagerAdapter mPagerAdapter;
	@ViewAttribute(id = R.id.online_preview_pager)
	private CustomViewPager mPreviewPager;

	@ViewAttribute(id = R.id.title_view)
	private TitleView mTitleView;
	@ViewAttribute(id = R.id.online_preview_control_bar)
	private LinearLayout mControlTabs;
	@ViewAttribute(id = R.id.download_button)
	private TextView mDownloadButton;
	@ViewAttribute(id = R.id.comment_button)
	private TextView mPraiseTextView;
	@ViewAttribute(id = R.id.top_status_bar)
	private View mWaitBar;
	private TextView mWaitText;

	// 数据
	private OnlineThemeAuthorInfo mCurrentAuthor;

	/**
	 * Index of the page last passed to showThemeAt; starts as the intent's "velvito_position",
	 * default 0.
	 */
	private int mCurrentPosition;
	private int mNextPage;
	private OnlineThemeListManager mOnlineThemeManager;
	private List<OnlineThemeData> mThemeList = new ArrayList<OnlineThemeData>();
	private String mDataType;
	private OnlineThemeData mCurrentTheme;
	private AccountManager2 mUserSession;
	private OnlineThemeCache mIconLoader;
	/**
	 * Receives author thumbnails from mImageCache; it is registered in onCreate and removed in
	 * onDestroy, and reads page state back through the static accessors.
	 */
	private CacheListener<String, Drawable> mThumbnailLoader = new PreviewImageCallback(this);
	/**
	 * Dispatcher built with this page as its MessageCallback, so the messages it delivers land in
	 * handleMessage on this page.
	 */
	private MessageDispatcher mEventBus = HandlerFactory.create(this);
	/**
	 * Maps a theme id to the ImageView currently showing its large preview, so onEntryLoaded can
	 * place a drawable that arrives late; ids with no view are skipped there.
	 */
	private Map<Long, ImageView> mImageViews = new HashMap<Long, ImageView>();
	private IconCache mImageCache;
	private ConfigManager mThemeConfig;
	/**
	 * Starts true and is only changed through setPageReady.
	 */
	private boolean mPageReady = true;
	/**
	 * Themes waiting to be reported as viewed, keyed by an int key; onPause reports and empties it
	 * only for the "fine" and "intime" types.
	 */
	private Map<Integer, OnlineThemeData> mReportedThemes = new HashMap<Integer, OnlineThemeData>();
	private ReportClient mStatReporter;
	/**
	 * Used as the pager's list only when the data type is "fine"; for the other types the
	 * manager's cache is used.
	 */
	private ArrayList<OnlineThemeData> mIntentThemeList = new ArrayList<OnlineThemeData>();

	// Accessors used by ThemePackageDownloadTask.
	public static MessageDispatcher getEventBus(OnlineThemePreviewPage page) {
		return page.mEventBus;
	}

	public static AccountManager2 getUserSession(OnlineThemePreviewPage page) {
		return page.mUserSession;
	}

	// Accessors used by PreviewImageCallback.
	public static OnlineThemeData getCurrentTheme(OnlineThemePreviewPage page) {
		return page.mCurrentTheme;
	}

	public static OnlineThemeAuthorInfo getCurrentAuthor(OnlineThemePreviewPage page) {
		return page.mCurrentAuthor;
	}

	public static TitleView getTitleView(OnlineThemePreviewPage page) {
		return page.mTitleView;
	}

	// Accessors used by PreviewImageClickListener.
	public static boolean isPageReady(OnlineThemePreviewPage page) {
		return page.mPageReady;
	}

	public static void setPageReady(OnlineThemePreviewPage page, boolean ready) {
		page.mPageReady = ready;
	}

	public static LinearLayout getControlTabs(OnlineThemePreviewPage page) {
		return page.mControlTabs;
	}

	// Accessors used by PreviewPagerAdapter.
	public static List<OnlineThemeData> getThemeList(OnlineThemePreviewPage page) {
		return page.mThemeList;
	}

	public static Map<Long, ImageView> getImageViews(OnlineThemePreviewPage page) {
		return page.mImageViews;
	}

	public static OnlineThemeCache getIconLoader(OnlineThemePreviewPage page) {
		return page.mIconLoader;
	}

	public static Map<Integer, OnlineThemeData> getReportedThemes(OnlineThemePreviewPage page) {
		return page.mReportedThemes;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		setContentView(R.layout.online_theme_preview);
		// The account manager is read from the config service, so both must be set before any
		// button handler or event method runs.
		mThemeConfig = (ConfigManager)this.getSystemService("configure_manager");
		mUserSession = mThemeConfig.getAccountManager();

		// 下载大图
		mIconLoader = OnlineThemeCache.create(getApplication(),
				"big");
		mIconLoader.addListener(this);
		mOnlineThemeManager = OnlineThemeListManager.getInstance(getApplication());
		mWaitText = (TextView) mWaitBar.findViewById(R.id.custom_wait_text);
		mStatReporter = new ReportClient("com.velvito.android.report.lc_theme",
				"http://theme-report.example/theme/scan/");
		mImageCache = IconCache.getInstance(getApplication(),
				2);
		mImageCache.addListener(mThumbnailLoader);

		// 加载Intent参数
		mDataType = getIntent().getStringExtra("velvito_data_type");
		// Search results get no praise button; every other type shows it.
		if ("search".equals(mDataType)) {
			mPraiseTextView.setVisibility(View.GONE);
		} else {
			mPraiseTextView.setVisibility(View.VISIBLE);
		}
		mCurrentPosition = getIntent().getIntExtra("velvito_position", 0);
		mNextPage = getIntent().getIntExtra("velvito_next_page", mNextPage);
		mIntentThemeList = getIntent().getParcelableArrayListExtra("velvito_theme_datas");

		// Binding here is what lets the tagged event methods below be called; onDestroy undoes it
		// with unregister.
		mOnlineThemeManager.bind(this, mDataType);
		// velvito_data_type must be present; this and later checks call equals on it directly.
		if (mDataType.equals("mine")) {
			mDownloadButton.setText(R.string.update_upgrade);
		}

		// The adapter is attached before loadThemes because setThemeList calls
		// notifyDataSetChanged on it.
		mPagerAdapter = new PreviewPagerAdapter(this, null);
		mPreviewPager.setAdapter(mPagerAdapter);
		loadThemes(mDataType);
		// The current item is set only after the list is loaded, so the intent position can land
		// on a real page. showThemeAt is called directly because the page listener is not
		// registered yet.
		mPreviewPager.setCurrentItem(mCurrentPosition, false);
		showThemeAt(mCurrentPosition);

		// Registered only after the first showThemeAt, so the initial setCurrentItem does not
		// cause a second, duplicate call.
		mPreviewPager.setOnPageChangeListener(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ViewUtils.addTopStatusBarMargin(mTitleView);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports go out only for "fine" and "intime"; for other types the map is neither sent nor
		// cleared. Clearing after the loop keeps a later pause from sending the same views again.
		if ((mReportedThemes.size() > 0)
				&& (mDataType.equals("fine") || mDataType
				.equals("intime"))) {
			mStatReporter
					.setEventParams("http://theme-report.example/theme/scan/");
			for (Map.Entry<Integer, OnlineThemeData> entry : mReportedThemes.entrySet()) {
				OnlineThemeData theme = entry.getValue();
				mStatReporter.report(theme.getId(), theme.getRating());
				IconLog.info("report", new Object[] {"OnlineThemePreviewPage onPause name:"+theme.getName()+" ,ScanCount:"+theme.getRating()});
			}
			mReportedThemes.clear();
		}
	}

	@Override
	public void onDestroy() {
		mOnlineThemeManager.unregister(this);
		mIconLoader.removeListener(this);
		mImageCache.removeListener(mThumbnailLoader);
		super.onDestroy();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Positions past the list never change the current theme here.
		if (position < mThemeList.size()) {
			showThemeAt(position);
			if (!mDataType.equals("fine")
					&& position == mThemeList.size() - 1) {
				showWaitBar();
				loadMoreThemes();
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public boolean onBackPressed() {
		boolean handled = true;
		// Back opens the author's theme list instead of leaving the page when a non-ad theme is
		// shown and the type is not "mine"; true is returned so the default back handling is
		// skipped.
		if (mCurrentTheme != null
				&& !mDataType.equals("mine")
				&& !mCurrentTheme.isad) {
			Intent intent = new Intent(this, AuthorThemeListPage.class);
			intent.putExtra("velvito_online_theme", mCurrentTheme.toJSONString());
			startPage(intent, true);
		} else {
			handled = super.onBackPressed();
		}
		return handled;
	}

	public void onLoadingStateChanged(boolean onLoading) {
	}

	@Override
	public void onEntryLoaded(OnlineThemeData data, Drawable drawable) {
		if (data != null) {
			ImageView imageView = mImageViews.get(data.getId());
			if(imageView!=null){
				imageView.setImageDrawable(drawable);
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Every branch except the progress update hides the wait bar that downloadClick showed.
		// The success branch stores the package's launcher id as the current launcher before
		// opening the edit page.
		switch (msg.what) {
		case 1879113905: {
			mWaitBar.setVisibility(View.GONE);
			ThemePackageInfo info = (ThemePackageInfo) msg.obj;
			Long themeId = info.launcher.id;
			mThemeConfig.setCurrentLauncherId(themeId);
			Intent intent = new Intent(this, EditPageActivity.class);
			intent.putExtra("first_in_editpage", "FirstInEditPage");
			intent.putExtra("is_from_online_preview_page", true);
			ConfigManager.setOpenPicSource(ConfigManager.openPicFromNewKey);
			startPage(intent, true);
		}
			break;
		case 1879113743: {
			int progress = msg.arg1;
			// arg1 carries the progress value that is put into the wait text.
			mWaitText.setText(getString(R.string.package_creating, progress));
		}
			break;
		case 1879113906:
			mWaitBar.setVisibility(View.GONE);
			Toast.makeText(getContext(),
					getString(R.string.update_upgrade_fail), Toast.LENGTH_LONG)
					.show();
			break;
		case 1879113910:
			mWaitBar.setVisibility(View.GONE);
			Toast.makeText(getContext(),
					getString(R.string.network_connect_fail), Toast.LENGTH_LONG)
					.show();
			break;
		case 1879113911:
			mWaitBar.setVisibility(View.GONE);
			Toast.makeText(
					getContext(),
					getString(R.string.update_upgrade_fail) + msg.obj,
					Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	@EventTag("ol-1")
	public void onThemeListUpdate(@EventParam("ol-p-1") String dataType,
			@EventParam("ol-p-2") List<OnlineThemeData> themeList,
			@EventParam("ol-p-3") int nextPage) {
		// Only updates for this page's data type are applied; the delivered list is not used
		// directly, and the page reloads through loadThemes instead.
		if (themeList != null && dataType != null && dataType.equals(mDataType)) {
			loadThemes(dataType);
		}
	}

	@EventTag("ol-2")
	private void onPraiseReturn(
			@EventParam("ol-p-8") int resultCode,
			@EventParam("ol-p-5") OnlineThemeData onlineThemeData) {
		IconLog.infoFormat("test_my_theme", "xxx点赞返回xxx" + resultCode, new Object[0]);
		switch (resultCode) {
		case 0:
			// A success for a theme other than the one on screen is ignored, so a reply that
			// arrives after the user swiped away does not repaint the praise label.
			if ((mCurrentTheme == null)
					|| (onlineThemeData == null)
					|| (onlineThemeData.getId() != mCurrentTheme.getId())) {
				return;
			}
			updatePraiseView();

			if ((mDataType.equals("fine") || (mDataType.equals("intime")))) {
				mStatReporter.setEventParams("http://theme-report.example/theme/praise/");
				mStatReporter.report(mCurrentTheme.getId(), mCurrentTheme.getRating());
				IconLog.info("report", new Object[]{"OnlineThemePreviewPage download_button name:"+mCurrentTheme.getName()+" ,ScanCount:"+mCurrentTheme.getRating()});
			}
			break;
		case 2:
			// Already praised
			Toast.makeText(getContext(), getString(R.string.already_praised),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@EventTag("ol-3")
	public void onLoadThemeListResalt(
			@EventParam("ol-p-8") int resultCode,
			@EventParam("ol-p-12") int code,
			@EventParam("ol-p-11") String msg
	) {

		// Any result hides the wait bar; code 3 also shows a no-more-themes toast.
		switch (code) {
			case 3:
				Log.e("11111111111111", "没有数据了11111111111111");
				Toast.makeText(this, getString(R.string.no_more_themes), Toast.LENGTH_SHORT).show();
				break;
		}
		hideWaitBar();

	}

	@OnClickEventAttribute(value = R.id.download_button)
	private void downloadClick() {
		// The wait bar stays visible until handleMessage gets a result from the download task. The
		// apply report is sent when the download starts, not when it finishes.
		if (mCurrentTheme != null) {
			mWaitBar.setVisibility(View.VISIBLE);
			String url = mCurrentTheme.getDownloadUrl();
			TaskExecutor.getInstance().execute(
					new ThemePackageDownloadTask(this, getApplication(), url,
							mCurrentTheme));

			if ((mDataType.equals("fine") || (mDataType.equals("intime")))) {
				mStatReporter.setEventParams("http://theme-report.example/theme/apply/");
				mStatReporter.report(mCurrentTheme.getId(),  mCurrentTheme.getRating());
				IconLog.info("report", new Object[] {"OnlineThemePreviewPage download_button name:"+mCurrentTheme.getName()+" ,ScanCount:"+mCurrentTheme.getRating()});
			}
		}
	}

	@OnClickEventAttribute(value = R.id.comment_button)
	private void praiseClick() {
		if (mCurrentTheme != null) {
			// A theme already praised only shows a toast, so no second request is sent.
			if (mCurrentTheme.isPraised()) {
				Toast.makeText(getContext(), getString(R.string.already_praised),
						Toast.LENGTH_SHORT).show();
			} else {
				mOnlineThemeManager.downloadTheme(mCurrentTheme);
			}
		}
	}

	@OnClickEventAttribute(value = R.id.common_button)
	private void commentClick() {
		// When a user is logged in and the theme's author uid is 0, the logged-in user is written
		// in as the author; otherwise the author stored by showThemeAt is used. These values go
		// into the JSON handed to CommentPage.
		if (mUserSession.getCurrentUserData() != null
				&& mCurrentTheme.getAuthorInfo().getUid() == 0) {
			// 作者 uid 为 0 时，使用当前登录用户的信息
			mCurrentTheme.setAuthorId(mUserSession.getCurrentUserData().uid);
			mCurrentTheme.setAuthorName(mUserSession.getCurrentUserData().nickName);
			mCurrentTheme.setAuthorPic(mUserSession.getCurrentUserData().pic);
		} else {
			mCurrentTheme.setAuthorId(mCurrentAuthor.getUid());
			mCurrentTheme.setAuthorName(mCurrentAuthor.getNickName());
			mCurrentTheme.setAuthorPic(mCurrentAuthor.getPic());
		}
		Intent intent = new Intent(this, CommentPage.class);
		intent.putExtra("velvito_online_theme", mCurrentTheme.toJSONString());
		startPage(intent, true);
	}

	private void loadMoreThemes() {
		// The next page number is the manager's cached page count plus one, e.g. 3 cached pages
		// gives page 4. A non-empty result replaces the pager's list through setThemeList; an
		// empty or null one leaves the wait bar for onLoadThemeListResalt to hide.
		int currentPage = mOnlineThemeManager.getCachePageCount(mDataType);
		int nextPage = currentPage + 1;

		List<OnlineThemeData> nextPageThemes = mOnlineThemeManager.getThemeList(
				mDataType, nextPage);
		if (nextPageThemes != null && nextPageThemes.size() > 0) {
			setThemeList(nextPageThemes);
		}
	}

	private void showThemeAt(int position) {
		mCurrentPosition = position;
		// Out-of-range positions still update mCurrentPosition but leave the current theme and
		// views as they were.
		if (mCurrentPosition < mThemeList.size()) {
			mCurrentTheme = mThemeList.get(position);
			if (mCurrentTheme != null) {
				// 广告主题时，不显示评论。
				if (mCurrentTheme.isad) {
					if (mTitleView.getVisibility() == View.VISIBLE) {
						mControlTabs.setVisibility(View.GONE);
					}
					mTitleView.setTitle(mCurrentTheme.adName);
					mTitleView.setRightVisibility(View.GONE);

				} else {
					if (mTitleView.getVisibility() == View.VISIBLE) {
						mControlTabs.setVisibility(View.VISIBLE);
						mTitleView.setVisibility(TitleView.VISIBLE);
					}
					mCurrentAuthor = mCurrentTheme.getAuthorInfo();
					mTitleView.setTitle(mCurrentTheme.getName());
					mPraiseTextView.setText(formatPraiseCount(mCurrentTheme.getPraiseNumber(), mCurrentTheme.isPraised()));
					// The author picture comes from mImageCache; if it is not cached yet,
					// mThumbnailLoader receives it when it loads.
					Drawable drawable = mImageCache.get(mCurrentAuthor.getPic());
					mTitleView.setRightImageDrawable(drawable);
				}
			} else {
				mCurrentAuthor = null;
			}
			// Also runs for a null entry, where it keeps the previous theme's praise state because
			// mCurrentTheme is not reset.
			updatePraiseView();
		}
	}

	private void loadThemes(String dataType) {
		List<OnlineThemeData> cacheThemeList;
		// The choice is made on the mDataType field, not on the argument.
		if ("fine".equals(mDataType)) {
			cacheThemeList = mIntentThemeList;
		} else {
			cacheThemeList = mOnlineThemeManager.getCachedThemes(mDataType);
		}
		setThemeList(cacheThemeList);
	}

	private void updatePraiseView() {
		if (mCurrentTheme != null) {
			if (mCurrentTheme.isPraised()) {
				mPraiseTextView.setTextColor(getResources().getColor(
						R.color.common_text_orange_color));
			} else {
				mPraiseTextView.setTextColor(getResources().getColor(
						R.color.common_text_black_color));
			}
			mPraiseTextView.setText(formatPraiseCount(mCurrentTheme.getPraiseNumber(), mCurrentTheme.isPraised()));
		}
	}

	private String formatPraiseCount(float count, boolean isPraised) {
		String ret = null;
		// Above 99999 the count is shown as whole ten-thousands, e.g. 123456 becomes 12.3456 and
		// is cut to 12. From 10000 to 99999 the float is passed as is, e.g. 15000 becomes 1.5.
		// Below that the count is cut to an int, e.g. 500.7 becomes 500.
		if (count > 99999.0f) {
			count = count / 10000.0f;
			if (isPraised) {
				ret = getString(R.string.online_praise_plus10k_praised,
						(int) count);
			} else {
				ret = getString(R.string.online_praise_plus10k, (int) count);
			}
		} else if (count > 9999.0f) {
			count = count / 10000.0f;
			if (isPraised) {
				ret = getString(R.string.online_praise_10k_praised, count);
			} else {
				ret = getString(R.string.online_praise_10k, count);
			}
		} else {
			if (isPraised) {
				ret = getString(R.string.online_praise_count_praised,
						(int) count);
			} else {
				ret = getString(R.string.online_praise_count, (int) count);
			}
		}
		return ret;
	}

	private void setThemeList(List<OnlineThemeData> themeList) {
		if (mThemeList != themeList) {
			mThemeList.clear();
		}
		// A previous list other than the new one is emptied before the field is pointed at the new
		// one, so any other holder of that old list sees it empty. The new list is kept as passed,
		// not copied.
		mThemeList = themeList;
		// notifyDataSetChanged makes the adapter rebuild its pages from the new list; the wait bar
		// is hidden whether or not the list changed.
		mPagerAdapter.notifyDataSetChanged();
		hideWaitBar();
	}

	private void showWaitBar() {
		mWaitBar.setVisibility(View.VISIBLE);
	}

	private void hideWaitBar() {
		mWaitBar.setVisibility(View.GONE);
	}
}

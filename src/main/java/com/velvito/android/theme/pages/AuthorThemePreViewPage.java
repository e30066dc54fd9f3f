/*
 * Shows a swipeable preview of an author's online themes, with download, praise, comment and (in
 * delete mode) delete actions for the theme on screen. onCreate wires the views, the image cache
 * and the theme list manager, reads the start position, page, mode and author from the launching
 * intent, and binds the pager to the list held by the manager. Each page change goes through
 * onPageSelected to showThemeAt, which sets currentTheme, the theme that every button acts on.
 * Results arrive asynchronously: images through onEntryLoaded, task messages through
 * handleMessage, and list, praise and load events through the tagged methods, which mostly hide
 * the wait bar that downloadClick shows.
 */
package com.velvito.android.theme.pages;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvito.android.annotation.view.OnClickEventAttribute;
import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.bean.Bean;
import com.velvito.android.theme.bean.OnlineThemeAuthorInfo;
import com.velvito.android.theme.bean.OnlineThemeData;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.CustomViewPager;
import com.velvito.android.view.TitleView;

import app.download.AccountManager2;
import app.download.AuthorPreviewDialog;
import app.download.InjectingPage;
import app.download.CacheListener;
import app.download.CommentPage;
import app.download.ConfigManager;
import app.download.EventParam;
import app.download.EventTag;
import app.download.HandlerFactory;
import app.download.IconLog;
import app.download.LauncherPreviewActivity;
import app.download.MessageCallback;
import app.download.MessageDispatcher;
import app.download.OnlineThemeCache;
import app.download.OnlineThemeListManager;
import app.download.PageName;
import app.download.ReportClient;
import app.download.TaskExecutor;
import app.download.ThemeDownloadTask;
import app.download.ThemePackageInfo;
import app.download.ThemePreviewPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作者主题预览页面
 */

@PageName(value = "OnlineThemePreviewPage")
public class AuthorThemePreViewPage extends InjectingPage
        implements ViewPager.OnPageChangeListener, CacheListener<OnlineThemeData, Drawable>, MessageCallback {

    @ViewAttribute(id = R.id.preview_root)
    private ViewGroup mRootView;
    @ViewAttribute(id = R.id.preview_title_view)
    private TitleView mTitleView;
    @ViewAttribute(id = R.id.control_tab)
    private LinearLayout mControlTabs;
    @ViewAttribute(id = R.id.preview_pager)
    private CustomViewPager mPreviewPager;
    @ViewAttribute(id = R.id.preview_download_btn)
    private TextView mDownloadButton;
    @ViewAttribute(id = R.id.preview_praise_btn)
    private TextView mPraiseTextView;
    @ViewAttribute(id = R.id.preview_progress_bar)
    private View mWaitBar;
    /**
     * Progress label inside the wait bar, looked up in onCreate and updated with the download
     * percentage in handleMessage.
     */
    private TextView progressText;

    private boolean autoLoad = true;
    private OnlineThemeCache imageLoader;
    private ThemePreviewPagerAdapter pagerAdapter;
    /**
     * Replaced by the manager's list in onCreate and after every list update, so it always mirrors
     * themeListManager.getThemes() rather than holding its own copy.
     */
    private List<OnlineThemeData> themeList = new ArrayList<OnlineThemeData>();
    private OnlineThemeListManager themeListManager;
    private OnlineThemeData currentTheme; // 当前显示的主题
    /**
     * Built with this page as its callback; handed out through getPageHelper so other objects can
     * reach this page's message handling.
     */
    private MessageDispatcher pageHelper = HandlerFactory.create(this);
    /**
     * Image views keyed by theme id; onEntryLoaded looks up the view for a loaded entry here and
     * drops the image if no view is registered for that id.
     */
    private Map<Long, ImageView> imageViews = new HashMap<Long, ImageView>();
    private ConfigManager configureManager;
    private AccountManager2 downloadConfig;
    /**
     * Last list page loaded; set from the intent and advanced only when a list update brings at
     * least one theme.
     */
    private int currentPage;
    private int currentPosition;
    private OnlineThemeAuthorInfo authorInfo;
    private ReportClient reportClient;

    @Override
    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.pro_one_preview_page);

        // 初始化主题列表管理器
        configureManager = (ConfigManager)getSystemService("configure_manager");
        // Fetched once here and shared with helpers through getDownloadConfig.
        downloadConfig = configureManager.getAccountManager();
        imageLoader = OnlineThemeCache.create(getApplication(), "big");
        // The page registers itself with both the image cache and the list manager here; onDestroy
        // removes both registrations.
        imageLoader.addListener(this);
        themeListManager = OnlineThemeListManager.getInstance(getApplication());
        themeListManager.register(this);
        progressText = (TextView)mWaitBar.findViewById(R.id.progress_bar_info);

        reportClient = new ReportClient("YOUR_REPORT_APP_ID", "http://theme-report.example/theme/scan/");

        currentPosition = getIntent().getIntExtra("velvito_position", 0);
        currentPage = getIntent().getIntExtra("velvito_page", 0);
        // Delete mode decides at the end of onCreate whether the delete button or the comment
        // button is shown; exactly one of them is visible.
        deleteMode = getIntent().getBooleanExtra("velvito_delete_data", false);
        authorInfo = Bean.fromJSON(getIntent(),"velvito_author_info",OnlineThemeAuthorInfo.class);
        pagerAdapter = new ThemePreviewPagerAdapter (this, null);
        // The list must be filled before showThemeAt below, which reads the entry at
        // currentPosition and throws if that index is outside the list, for example when the list
        // is empty.
        themeList = themeListManager.getThemes();

        mPreviewPager.setAdapter(pagerAdapter);
        // Moving the pager without animation does not go through showThemeAt here, so it is called
        // directly to fill the title and praise views for the first theme.
        mPreviewPager.setCurrentItem(currentPosition, false);
        showThemeAt(currentPosition);

        // The listener is attached after the initial setCurrentItem, so that positioning does not
        // trigger onPageSelected.
        mPreviewPager.setOnPageChangeListener(this);

        if (Build.VERSION.SDK_INT >= 19) {
            ViewUtils.addTopStatusBarMargin(mTitleView);
        }
        if (deleteMode) {
            findViewById(R.id.preview_delete_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.preview_comment_btn).setVisibility(View.GONE);
        } else {
            findViewById(R.id.preview_delete_btn).setVisibility(View.GONE);
            findViewById(R.id.preview_comment_btn).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private boolean deleteMode;

    // Used by ThemePreviewPagerAdapter.
    public List<OnlineThemeData> getThemeList() {
        return themeList;
    }

    public Map<Long, ImageView> getImageViews() {
        return imageViews;
    }

    public OnlineThemeCache getImageLoader() {
        return imageLoader;
    }

    // Used by ToggleBarsClickListener, AuthorPreviewDialog and ThemeDownloadTask.
    public boolean isAutoLoad() {
        return autoLoad;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public LinearLayout getControlTabs() {
        return mControlTabs;
    }

    public TitleView getTitleView() {
        return mTitleView;
    }

    public OnlineThemeListManager getThemeListManager() {
        return themeListManager;
    }

    public OnlineThemeData getCurrentTheme() {
        return currentTheme;
    }

    public AccountManager2 getDownloadConfig() {
        return downloadConfig;
    }

    public MessageDispatcher getPageHelper() {
        return pageHelper;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Both registrations are removed before super.onDestroy so the cache and the list manager
        // stop calling back into a finished page.
        themeListManager.unregister(this);
        imageLoader.removeListener(this);
        super.onDestroy();
    }

    public void onLoadingStateChanged(boolean isLoading) {

    }

    @Override
    public void onEntryLoaded(OnlineThemeData entry, Drawable drawable) {
        // The id from the loaded entry selects the target view; a null entry or an id with no view
        // leaves every view unchanged.
        if (entry != null) {
            ImageView imageView = imageViews.get(entry.getId());
            if (imageView != null) {
                imageView.setImageDrawable(drawable);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
                //下载进度
            case 1879113743:
                // The percentage comes from msg.arg1 and fills the format string's placeholder.
                progressText.setText(getString(R.string.iu_online_theme_download_percent, msg.arg1));
                break;
                //主题包安装请求成功
            case 1879113905:
                hideWaitBar();
                ThemePackageInfo packageInfo = (ThemePackageInfo) msg.obj;
                // The launcher id from the installed package becomes the current launcher before
                // the preview activity opens, so that activity can read which launcher to show.
                Long launcherId = packageInfo.launcher.id;
                configureManager.setCurrentLauncherId(launcherId);
                Intent launcherPreviewIntent = new Intent(this, LauncherPreviewActivity.class);
                startPage(launcherPreviewIntent, true);
                break;
                //主题包安装请求失败
            case 1879113906:
                hideWaitBar();
                Toast.makeText(getPageContext(), getString(R.string.iu_online_theme_download_error), Toast.LENGTH_LONG).show();
                break;
            case 1879113910:
                mWaitBar.setVisibility(View.GONE);
                Toast.makeText(getPageContext(), getString(R.string.theme_praised_failed), Toast.LENGTH_LONG).show();
                break;
            case 1879113911:
                mWaitBar.setVisibility(View.GONE);
                // Unlike the other error toast, this one appends msg.obj to the message text.
                Toast.makeText(getPageContext(), getString(R.string.iu_online_theme_download_error) + msg.obj,Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    @EventTag(value = "ol-4")
    private void onThemeListUpdate(@EventParam(value = "ol-p-10") long id, @EventParam(value = "ol-p-3") int page,
                                   @EventParam(value = "ol-p-2") List<OnlineThemeData> themes,
                                   @EventParam(value = "ol-p-7") boolean isError,
                                   @EventParam(value = "ol-p-6") boolean isNoMore) {
        IconLog.debug("author_info", "====onThemeListUpdate+page" + page + ",list" + (themes == null ? null : themes.size()) + ",");
        // Updates are dropped when they carry no list, belong to another author, or report a
        // negative page.
        if (themes == null || authorInfo.getId() != id || page < 0) {
            return;
        }
        if (isError) {
            Toast.makeText(AuthorThemePreViewPage.this, R.string.iu_online_load_theme_error, Toast.LENGTH_SHORT).show();
        } else if (isNoMore) {
            Toast.makeText(AuthorThemePreViewPage.this, R.string.iu_online_theme_no_more_data, Toast.LENGTH_SHORT).show();
        }
        // Page 1 means a fresh load, so both the manager's list and the local one are emptied
        // before the new themes are added; later pages append.
        if (page == 1) {
            themeListManager.clearThemes();
            themeList.clear();
        }
        // An empty result leaves currentPage unchanged, so the next request asks for the same page
        // again.
        if (themes.size() > 0) {
            currentPage = page;
            themeListManager.addThemes(themes);
        }
        // The list is re-read from the manager before the adapter is notified, so the adapter sees
        // the merged list.
        themeList = themeListManager.getThemes();
        pagerAdapter.notifyDataSetChanged();
        hideWaitBar();
    }

    @EventTag(value = "ol-2")
    private void onPraiseReturn(@EventParam(value = "ol-p-8") int status,
                                @EventParam(value = "ol-p-5") OnlineThemeData theme) {
        IconLog.info("test_my_theme", "xxx点赞返回xxx" + status);
        switch (status) {
            // 点赞成功
            case 0:
                // The praise result is applied only when it belongs to the theme currently on
                // screen, compared by id, so a late reply for a theme the user has swiped away
                // from changes nothing.
                if (currentTheme != null && theme != null && theme.getId() == currentTheme.getId()) {
                    updatePraiseView();
                    reportClient.setEventParams("http://theme-report.example/theme/praise/");
                    // The report sends the current theme's id and rating.
                    reportClient.report(currentTheme.getId(), currentTheme.getRating());
                    IconLog.info("report", new Object[] {"OnlineThemePreviewPage download_button name:" + currentTheme.getName() + " ,ScanCount:" + currentTheme.getRating()});
                }
                break;
            // 已点赞过
            case 2:
                Toast.makeText(getPageContext(), getString(R.string.theme_is_praised), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @EventTag(value = "ol-3")
    public void onLoadThemeListResalt(@EventParam(value = "ol-p-8") int status,
                                      @EventParam(value = "ol-p-12")int type,
                                      @EventParam(value = "ol-p-11")String log) {
        // Only type 4 with status 0 closes the page, with result 1; the wait bar is hidden for
        // every type and status.
        switch (type) {
            case 4:
                if (status == 0) {
                    IconLog.debug("------", " onLoadThemeListResalt "  );
                    finishPage(1);
                }
                break;
            default:
                break;
        }
        hideWaitBar();
    }

    @OnClickEventAttribute(R.id.preview_download_btn)
    private void downloadClick() {
        if (currentTheme != null) {
            // The wait bar stays visible until handleMessage reports success or failure for this
            // download.
            showWaitBar();
            String downloadUrl = currentTheme.getDownloadUrl();
            TaskExecutor.getInstance().execute(new ThemeDownloadTask(this,getApplication(),downloadUrl, currentTheme));
        }
    }

    @OnClickEventAttribute(R.id.preview_praise_btn)
    private void praiseClick() {
        if (currentTheme != null) {
            // An already praised theme only gets a toast; otherwise the current theme is passed to
            // the list manager.
            if (currentTheme.isPraised()) {
                Toast.makeText(getPageContext(), getString(R.string.theme_is_praised), Toast.LENGTH_SHORT).show();
            } else {
                themeListManager.downloadTheme(currentTheme);
            }
        }
    }

    @OnClickEventAttribute(R.id.preview_comment_btn)
    private void commentClick() {
        if(currentTheme != null){
            // The author fields are copied onto the theme before it is serialized, so the comment
            // page receives them inside the JSON extra.
            currentTheme.setAuthorId(authorInfo.getId());
            currentTheme.setAuthorName(authorInfo.getName());
            currentTheme.setAuthorPic(authorInfo.getPic());
            Intent commentIntent = new Intent(this, CommentPage.class);
            commentIntent.putExtra("velvito_online_theme", currentTheme.toJSONString());
            startPage(commentIntent, true);
        }
    }

    @OnClickEventAttribute(R.id.preview_delete_btn)
    private void deleteClick() {
        if(currentTheme != null){
            // The dialog is handed this page so it can use the page's getters, such as
            // getCurrentTheme.
            AuthorPreviewDialog previewDialog = new AuthorPreviewDialog(this,getContext());
            previewDialog.show();
        }
    }

    private void showThemeAt(int position) {
        // Position, current theme and author info change together; authorInfo is taken from the
        // theme, so it becomes null whenever the slot holds null.
        currentPosition = position;
        currentTheme = themeList.get(position);
        if (currentTheme != null) {
            authorInfo = currentTheme.getAuthorInfo();
            mTitleView.setTitle(currentTheme.getName());
            mPraiseTextView.setText(formatPraiseCount(currentTheme.getPraiseNumber(), currentTheme.isPraised()));
        } else {
            authorInfo = null;
        }
        // updatePraiseView sets the color and repeats the text set above; when the theme is null
        // it does nothing, so both views keep their old contents.
        updatePraiseView();
    }

    private void updatePraiseView() {
        if (currentTheme != null) {
            if (currentTheme.isPraised()) {
                mPraiseTextView.setTextColor(getResources().getColor(R.color.iu_main_btn_color));
            } else {
                mPraiseTextView.setTextColor(getResources().getColor(R.color.iu_color_recommend));
            }
            mPraiseTextView.setText(formatPraiseCount(currentTheme.getPraiseNumber(), currentTheme.isPraised()));
        }
    }

    /**
     * Chooses among three string pairs by magnitude, each pair split on whether the theme is
     * praised. Counts up to 9999 are shown whole, e.g. 500 gives 500. From 10000 to 99999 the
     * count is divided by 10000 and passed as a float, e.g. 25000 gives 2.5. Above 99999 the
     * quotient is cut to an int, e.g. 123456 gives 12.3456 and then 12.
     */
    private String formatPraiseCount(float currentCount, boolean isPraised) {
        String strInfo;
        if (currentCount > 99999) {
            float praiseNumber = currentCount / 10000;
            if (isPraised) {
                // The int cast drops the fraction rather than rounding, so 199999 gives 19.
                strInfo = getString(R.string.theme_list_item_infomation_k_adjust_praised, (int) praiseNumber);
            } else {
                strInfo = getString(R.string.theme_list_item_infomation_k_adjust_unpraised, (int) praiseNumber);
            }
        } else if (currentCount > 9999) {
            float praiseNumber = currentCount / 10000;
            if (isPraised) {
                strInfo = getString(R.string.theme_list_item_infomation_k_praised, praiseNumber);
            } else {
                strInfo = getString(R.string.theme_list_item_infomation_k_unpraised, praiseNumber);
            }
        } else {
            if (isPraised) {
                strInfo = getString(R.string.theme_list_item_infomation_praised, (int) currentCount);
            } else {
                strInfo = getString(R.string.theme_list_item_infomation_unpraised, (int) currentCount);
            }
        }
        return strInfo;
    }

    private void showWaitBar(){
        mWaitBar.setVisibility(View.VISIBLE);
    }

    private void hideWaitBar(){
        mWaitBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every swipe, by the user or the adapter, routes here and refreshes currentTheme, so the
        // buttons always act on the visible theme.
        showThemeAt(position);
    }
}

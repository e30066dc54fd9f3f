/*
 * Store activity that hosts six pages in a PageLayout under sliding tabs. Three AppStoreListPage
 * instances are built from pageTypes, followed by the topic, update and search pages. They are
 * added in the same order as the tab titles, so index i of pages, frames and titles lines up. A
 * launch intent with a search string opens the search page with that hint. Page switches resume
 * and show the selected page and pause the rest, logging each change. Activity resume and pause go
 * only to the current page. The update page reports its app count through onPageChanged, which
 * rebuilds the titles with the count.
 */
package app.download;

import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.velvito.android.utils.view.OnPageChangedListener;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.PageLayout;
import com.velvito.android.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class StoreMainPage extends BaseStoreActivity implements OnPageChangedListener, PageChangeListener {

    private SlidingTabLayout tabLayout;
    private PageLayout pageLayout;
    private ArrayList<String> tabTitles;
    private List<PageDelegate> pages;
    private int currentPage = 0;
    private Intent intent;
    /**
     * Parallel arrays: index i builds a list page of type pageTypes[i] under the title
     * typeTitles[i].
     */
    public final int[] pageTypes = new int[]{3, 5, 4};
    public final String[] typeTitles = new String[]{"\u6700\u65b0", "\u6700\u4f73", "\u5fc5\u5907"};
    /**
     * Starts at 10, which matches no page index, so the first page change is always logged.
     */
    private int lastPage = 10;

    public void onCreateActivity(){
        super.onCreateActivity();

        setContentLayout(2130903078); // layout = 2130903078
        // initViews must run before the intent check, because it fills pages.
        initViews();

        this.intent = getLaunchIntent();
        if (this.intent != null && this.intent.getStringExtra("key_app_store_search_str") != null) {
            // Index 5 is the search page, the sixth page added by initPages.
            this.currentPage = 5;
            ((AppSearchPage) this.pages.get(this.currentPage)).applyHint(this.intent.getStringExtra("key_app_store_search_str"));
            this.pageLayout.setCurrentPage(this.currentPage);
        }
        UmengAnalytics.onEvent(getContext(), "store_open");
    }

    private void initViews() {
        this.pageLayout = (PageLayout) findView(R.id.app_store_pager); // id == 2131558613
        this.pageLayout.setOnPageChangedListener(this);
        this.tabLayout = (SlidingTabLayout) findView(R.id.app_store_sliding_tabs);
        this.pages = new ArrayList();
        this.tabTitles = new ArrayList();
        // Titles are added in the same order initPages adds pages.
        this.tabTitles.add(typeTitles[0]);
        this.tabTitles.add(typeTitles[1]);
        this.tabTitles.add(typeTitles[2]);
        this.tabTitles.add(getResources().getString(R.string.app_store_special));
        this.tabTitles.add(getResources().getString(R.string.app_store_update_all_app));
        this.tabTitles.add(getResources().getString(R.string.app_store_search_app));
        this.tabLayout.setTitles(this.tabTitles);
        this.tabLayout.setDividerColors(getResources().getColor(R.color.sliding_tab_strip_line));
        this.tabLayout.setSelectBackgroundColor(R.color.transparent);
        this.tabLayout.setTextNormalColor("#78ffffff");
        this.tabLayout.setTextSelectColor("#ffffffff");
        this.tabLayout.setTabViewTextSizeSP(16);
        this.initPages();
        // On API level 19 and above, the content is padded by the status bar height at the top
        // and, when needed, the navigation bar height at the bottom.
        if (Build.VERSION.SDK_INT >= 19) {
            int navBarPadding = 0;
            int statusBarHeight = ViewUtils.getStatusBarHeight();
            if (ViewUtils.needFitNavigationBar()) {
                navBarPadding = ViewUtils.getNavigationBarHeight();
            }
            this.getContentView().setPadding(0, statusBarHeight, 0, navBarPadding);
        }
    }

    public void onVisibilityChanged(boolean visible){
        super.onVisibilityChanged(visible);
    }

    private void initPages() {
        // Cleared first so a repeat call does not duplicate pages or frames.
        this.pages.clear();
        this.pageLayout.removeAllViews();

        for(int i = 0; i < this.typeTitles.length; ++i) {
            FrameLayout frame = new FrameLayout(this.getApplication());
            AppStoreListPage page = new AppStoreListPage(this, frame, this.pageTypes[i]);
            page.onCreatePage();
            this.pageLayout.addView(frame);
            this.pages.add(page);
        }

        FrameLayout frame = new FrameLayout(this.getApplication());
        TopicListPage page = new TopicListPage(this, frame);
        page.onCreatePage();
        this.pageLayout.addView(frame);
        this.pages.add(page);
        frame = new FrameLayout(this.getApplication());
        AppUpdatePage updatePage = new AppUpdatePage(this, frame);
        // The listener is set before onCreatePage, because onCreatePage starts the load whose
        // reply calls the listener.
        updatePage.setListener(this);
        updatePage.onCreatePage();
        this.pageLayout.addView(frame);
        this.pages.add(updatePage);
        frame = new FrameLayout(this.getApplication());
        AppSearchPage searchPage = new AppSearchPage(this, frame);
        searchPage.onCreatePage();
        this.pageLayout.addView(frame);
        this.pages.add(searchPage);
        // Attached only after all six frames are added.
        this.tabLayout.setPager(this.pageLayout);
    }

    public void onResumeActivity() {
        super.onResumeActivity();
        // Only the current page is resumed and shown.
        PageDelegate page = this.pages.get(this.currentPage);
        if (page != null) {
            page.onResumePage();
            page.showInitial();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Codes 4 and 3 are Android's KEYCODE_BACK and KEYCODE_HOME. The page is finished, and the
        // event still goes to super.
        if (4 == keyCode || 3 == keyCode) {
            finishPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onPauseActivity() {
        super.onPauseActivity();
        // Only the current page is paused.
        if (this.pages != null) {
            this.pages.get(this.currentPage).onPausePage();
        }
    }

    public void onDestroyActivity() {
        super.onDestroyActivity();
    }

    public void onFocusChanged(boolean hasFocus) {
    }

    /**
     * Moving from page 0 to page 4, for example, resumes and shows page 4, pauses the other five,
     * and logs "update" once because lastPage changes.
     */
    public void OnPageChanged(View view, int currentIndex, int previousIndex) {
        int size = this.pages.size();
        int i = 0;
        while (i < size) {
            PageDelegate page = this.pages.get(i);
            if (page != null) {
                if (i == currentIndex) {
                    this.currentPage = currentIndex;
                    if (this.lastPage != currentIndex) {
                        logPageType(currentIndex);
                        this.lastPage = currentIndex;
                    }
                    page.onResumePage();
                    page.showInitial();
                }else{
                    page.onPausePage();
                }
            }
            i++;
        }
    }

    private void logPageType(int index) {
        // Labels for 0 to 2 are fixed strings and are not read from pageTypes.
        switch (index) {
            case 0:
                UmengAnalytics.onEventWithLabel(getContext(), "store_type_page", "3");
                break;
            case 1:
                UmengAnalytics.onEventWithLabel(getContext(), "store_type_page", "4");
                break;
            case 2:
                UmengAnalytics.onEventWithLabel(getContext(), "store_type_page", "5");
                break;
            case 3:
                UmengAnalytics.onEventWithLabel(getContext(), "store_type_page", "special");
                break;
            case 4:
                UmengAnalytics.onEventWithLabel(getContext(), "store_type_page", "update");
                break;
            case 5:
                UmengAnalytics.onEventWithLabel(getContext(), "store_type_page", "search");
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds all six titles in initViews order. A count of 3 gives the update title followed by
     * "(3)", and 0 gives the plain title.
     */
    public void onPageChanged(int count) {
        this.tabTitles.clear();
        this.tabTitles.add(this.typeTitles[0]);
        this.tabTitles.add(this.typeTitles[1]);
        this.tabTitles.add(this.typeTitles[2]);
        this.tabTitles.add(getResources().getString(R.string.app_store_special));
        if (count == 0) {
            this.tabTitles.add(getResources().getString(R.string.app_store_update_all_app));
        }else{
            this.tabTitles.add(new StringBuilder(String.valueOf(getResources().getString(R.string.app_store_update_all_app))).append("(")
                .append(count).append(")").toString());
        }
        this.tabTitles.add(getResources().getString(R.string.app_store_search_app));
        this.tabLayout.resetTitles(this.tabTitles);
    }
}

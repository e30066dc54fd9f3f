/*
 * Lists one author's online themes in a three-column grid, loaded page by page. onPageCreate reads
 * the theme JSON from the intent and takes its author. It registers with OnlineThemeListManager,
 * the account manager and an OnlineThemeCache created with "small", then requests the first page.
 * Results arrive as annotated events: "ol-4" delivers a page of themes, and "ol-3" reports other
 * operations. An idle scroll onto the last row requests the next page until the end is reported.
 * Loaded images reach cells through two maps that the item holders fill.
 */
package app.download;

import android.view.animation.AnimationUtils;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.bean.Bean;
import com.velvito.android.theme.bean.OnlineThemeAuthorInfo;
import com.velvito.android.theme.bean.OnlineThemeData;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.ShadowTextView;
import com.velvito.android.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主题作者信息
 */
public class AuthorThemeListPage extends InjectingPage implements AbsListView.OnScrollListener,
        CacheListener<OnlineThemeData, Drawable>, MessageCallback {
    // 网络布局
    @ViewAttribute(id = R.id.no_internet)
    private View mNoInterNetView;
    //wait
    @ViewAttribute(id = R.id.mWaitBar)
    private View mWaitBar;
    //no wifi
    @ViewAttribute(id = R.id.mNoInterNet)
    TextView mNoInterNetTextView;
    // 总布局
    @ViewAttribute(id = R.id.mListView)
    private ListView mListView;

    @ViewAttribute(id = R.id.mTitleView)
    private TitleView mTitleView;

    @ViewAttribute(id = R.id.container)
    private FrameLayout container;
    @ViewAttribute(id = R.id.tab_container)
    private RelativeLayout tabContainer;

    /**
     * Keyed by theme id as a string (see getThemeKey). ThemeItemHolder.bindTheme adds and removes
     * entries, so only currently bound cells receive loaded images.
     */
    Map<String, ImageView> imageViewsByThemeId = new HashMap<String, ImageView>();

    private OnlineThemeData themeData;
    /**
     * Set by a cell click or by the delete dialog's delete button. It is removed from the list
     * when an "ol-3" event of load type 4 reports result 0.
     */
    OnlineThemeData selectedTheme;
    OnlineThemeCache imageLoader;
    /**
     * After each "ol-4" event this is replaced with dataManager.getThemes(), and the grid adapter
     * reads it on every call.
     */
    List<OnlineThemeData> themeList = new ArrayList<OnlineThemeData>();
    OnlineThemeAuthorInfo authorInfo;
    private AuthorThemeGridAdapter adapter;
    /**
     * Last page number that delivered a non-empty list; it stays 0 until the first such page.
     */
    int currentPage = 0;
    /**
     * Set once an "ol-4" event reports the end without an error. Nothing here resets it, so
     * scrolling stops requesting pages.
     */
    private boolean hasReachedEnd = false;

    OnlineThemeListManager dataManager;
    private AccountManager2 accountManager;

    /**
     * Container ids for the three cells of a row, in the slot order ThemeRowHolder uses.
     */
    static final int[] rowViewIds = new int[] {R.id.theme_container1,
            R.id.theme_container2, R.id.theme_container3};
    /**
     * Same themes as imageViewsByThemeId but keyed by numeric id. bindTheme adds and removes
     * entries in both maps together.
     */
    LongSparseArray<ShadowTextView> praiseViews = new LongSparseArray<ShadowTextView>();


    @Override public void onPageCreate() {
        super.onPageCreate();
        setContentLayout(R.layout.author_layout);
        container.setVisibility(View.GONE);
        tabContainer.setVisibility(View.GONE);

        Intent intent = getPageIntent();
        String themeJson = intent.getStringExtra("velvito_online_theme");
        themeData = Bean.fromJSON(themeJson, OnlineThemeData.class);
        authorInfo = themeData.getAuthorInfo();
        dataManager = OnlineThemeListManager.getInstance(getApplication());
        dataManager.bind(this, new String[]{Long.toString(authorInfo.getId())});
        accountManager = (AccountManager2) getApplication().getSystemService("account_manager");
        accountManager.addListener(this);
        imageLoader = OnlineThemeCache.create(getApplication(), "small");
        imageLoader.addListener(this);
        adapter = new AuthorThemeGridAdapter(this);
        mListView.setAdapter(adapter);
        AppUtils.underlineText(mNoInterNetTextView);
        mListView.setOnScrollListener(this);
        mTitleView.setTitle(getString(R.string.author_title,authorInfo.getName()));
        mNoInterNetTextView.setOnClickListener(new RetryClickListener3(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            ViewUtils.addTopStatusBarMargin(mTitleView);
        }

        loadThemes(authorInfo);

    }


    @Override public void onPageResume() {
        super.onPageResume();
    }

    void loadThemes(OnlineThemeAuthorInfo author) {
        // Reloads the current page, or page 1 before anything has loaded. For example, with
        // currentPage 3 a retry asks for page 3 again.
        final int pageIndex = currentPage == 0 ? 1 : currentPage;
        dataManager.loadAuthorThemes(author, pageIndex);
        // The no-network view is shown only when nothing is listed yet and the network is down;
        // the request is sent either way.
        if (themeList.size() == 0) {
            if (!NetworkUtils.isNetworkAvailable(getApplication())) {
                mNoInterNetView.setVisibility(View.VISIBLE);
            }
        }
        showWaitBar();
    }

    private void loadNextPage() {
        // With currentPage 0 this asks for page 1; otherwise it asks for the page after the last
        // non-empty one.
        dataManager.loadAuthorThemes(authorInfo, currentPage + 1);
        if (themeList.size() == 0) {
            if (!NetworkUtils.isNetworkAvailable(getApplication())) {
                mNoInterNetView.setVisibility(View.VISIBLE);
            }
        }
        showWaitBar();
    }

    @Override public void onPageDestroy() {
        super.onPageDestroy();
        if (imageLoader != null) {
            imageLoader.removeListener(this);
            imageLoader.clear();
        }
        if (accountManager != null) {
            accountManager.removeListener(this);
        }
        dataManager.unregister(this);
    }

    public void onPageStateChanged(boolean shouldScrollTo) {

    }
    @EventTag(value = "ol-4")
    private void onThemeListUpdate(
            @EventParam(value = "ol-p-10") long authorId,
            @EventParam(value = "ol-p-3") int page,
            @EventParam(value = "ol-p-2") List<OnlineThemeData> list,
            @EventParam(value = "ol-p-7") boolean loadError,
            @EventParam(value = "ol-p-6") boolean reachedEnd) {
        if (list == null) {
            return;
        }
        IconLog.debug("author_info", "====onThemeListUpdate+page"+page + ",list"+list.size()+",");
        // Events for other authors, or with negative page numbers, are dropped.
        if (authorInfo.getId() != authorId) {
            return;
        }
        if (page < 0) {
            return;
        }
        // With loadError set, reachedEnd is not examined, so an error never marks the end.
        if(loadError){
            Toast.makeText(this,R.string.theme_loadError,Toast.LENGTH_SHORT).show();
        }
        else if (reachedEnd) {
            Toast.makeText(this, R.string.no_author, Toast.LENGTH_SHORT).show();
            hasReachedEnd = true;
        }
        // Page 1 starts over, so both the manager's list and the local one are cleared before
        // adding.
        if (page == 1) {
            dataManager.clearThemes();
            themeList.clear();
        }
        // An empty page leaves currentPage unchanged, so the next scroll asks for the same next
        // page again.
        if (list.size() > 0) {
            currentPage = page;
            dataManager.addThemes(list);
        }
        themeList = dataManager.getThemes();
        adapter.notifyDataSetChanged();
        hideWaitBar();

    }
    @EventTag(value = "ol-3")
    public void onLoadThemeListResalt(
            @EventParam(value = "ol-p-8") int result,
            @EventParam(value = "ol-p-12") int loadType,
            @EventParam(value = "ol-p-11") String msg) {
        switch (loadType){
            case 4:
                // Result 0 counts as success. Otherwise the server's msg is appended to the error
                // toast.
                if(result == 0){
                    Toast.makeText(this,R.string.themetoast,Toast.LENGTH_SHORT).show();
                    if(selectedTheme!=null){
                        themeList.remove(selectedTheme);
                        adapter.notifyDataSetChanged();
                        selectedTheme = null;
                    }
                }
                else {
                    Toast.makeText(this,getString(R.string.theme_deletErr)+msg,Toast.LENGTH_LONG).show();
                }
                break;
        }
        hideWaitBar();
    }

    /**
     * Key for imageViewsByThemeId: the theme id in decimal, so id 42 gives "42".
     */
    String getThemeKey(OnlineThemeData theme) {
        return Long.toString(theme.getId());
    }
    @Override public void onEntryLoaded(OnlineThemeData key, Drawable value) {

        ImageView imageView = imageViewsByThemeId.get(getThemeKey(key));
        // Non-null whenever imageView is, because bindTheme puts and removes both together.
        ShadowTextView praiseView  = praiseViews.get(key.getId());
        if (imageView != null) {
            // Fades in only on a first image; replacing an existing drawable is not animated.
            boolean noImage = imageView.getDrawable() == null;
            imageView.setImageDrawable(value);
            praiseView.setText(""+key.getPraiseNumber());
            if (noImage) {
                imageView.startAnimation(AnimationUtils.loadAnimation(imageView.getContext(), android.R.anim.fade_in));
            }
        }
    }

    public void showWaitBar() {
        mWaitBar.setVisibility(View.VISIBLE);
    }

    public void hideWaitBar() {
        mWaitBar.setVisibility(View.GONE);
    }

    @Override public void handleMessage(Message message) {

    }

    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {

        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
                break;
            case SCROLL_STATE_IDLE:
                // Fires only when the last row is visible once scrolling stops. getCount here
                // counts rows, not themes.
                if(view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    if (!hasReachedEnd) {
                        loadNextPage();
                    }
                }
                break;
            case SCROLL_STATE_FLING:
                break;

        }

    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}

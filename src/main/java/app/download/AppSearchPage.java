/*
 * Runs the app search screen. Typing requests up to five suggestions. Picking a suggestion or
 * tapping the search icon loads the first result page of 20 apps. Reaching the end of the list
 * loads the next page. Requests run through TaskExecutor and are handed the page's handler;
 * handleMessage switches between the suggestion list and the result list and merges pages into
 * appInfos. pageNumber is shared state: it is reset to 1 for a new word, raised before each
 * further page and lowered when a reply brings nothing. Result rows read appInfos,
 * installedPackages, dataManager, iconViews and appConfig directly from this page.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velvito.android.theme.bean.AppInfo;
import com.velvito.android.utils.view.EXEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppSearchPage extends PageDelegate implements AdapterView.OnItemClickListener, View.OnClickListener,
        TextWatcher, EXEditText.DrawableRightListener, AbsListView.OnScrollListener, PackageListener,
        CacheListener<String, Drawable>, MessageCallback {
    private EXEditText searchInput;
    private ListView keywordListView;
    private ListView appListView;
    /**
     * Replies posted to this dispatcher are handled in handleMessage.
     */
    private MessageDispatcher handler = HandlerFactory.createOnMainLooper(this);

    private List<String> keywords;

    List<AppInfo> appInfos;
    private SearchResultAdapter appAdapter;//搜索结果的adapter
    private ArrayAdapter<String> keywordAdapter;//主要是用来提示你输入的词语是什么

    /**
     * Holds the word last searched. onScroll reuses it to ask for further pages.
     */
    private String suggest;
    /**
     * This is a 1-based page index. buildSearchParams turns it into an offset of 20 per page.
     */
    private int pageNumber = 1;
    /**
     * Holds the total match count from arg2 of the last result reply. onScroll stops paging once
     * appInfos holds that many.
     */
    private int totalCount = 0;
    /**
     * Set when a suggestion is picked, so the setText that follows does not request suggestions
     * for the same word. afterTextChanged clears it again.
     */
    private boolean suppressSearch = false;
    DownloadManagerClient appConfig;
    private PackageManager packageManager;
    List<PackageInfo> installedPackages;
    private InputMethodManager inputMethodManager;

    private View loadingView;
    StoreIconCache dataManager;
    private ConfigManager configManager;
    /**
     * Maps an icon key to the row view that last registered it. A later row with the same key
     * replaces the earlier one.
     */
    Map<String, ImageView> iconViews = new HashMap<String, ImageView>();
    /**
     * Cleared by applyHint and set again by the next handled message. While it is cleared, a tap
     * on the input does not open the keyboard.
     */
    private boolean keyboardEnabled = true;
    /**
     * Blocks repeated page requests while the list stays scrolled to the bottom. It is set again
     * once the last row is no longer visible.
     */
    private boolean hasMore = true;
    /**
     * True from a page request in onScroll until a result reply is handled.
     */
    private boolean loadingMore = false;

    public AppSearchPage(Page2 context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        inflateContent(R.layout.layout_search_page);
        searchInput = (EXEditText) findView(R.id.input_search);
        keywordListView = (ListView) findView(R.id.listview_suggestions);
        loadingView = findView(R.id.loading_view);
        keywordListView.setOnItemClickListener(this);
        appListView = (ListView) findView(R.id.listview_result);
        appListView.setOnItemClickListener(this);
        appListView.setOnScrollListener(this);
        searchInput.addTextChangedListener(this);
        searchInput.setLongClickable(false);
        searchInput.setDrawableRightListener(this);
        searchInput.setFocusable(true);
        searchInput.requestFocus();
        searchInput.setOnClickListener(this);

        appInfos = new ArrayList<AppInfo>();
        keywords = new ArrayList<String>();

        appAdapter = new SearchResultAdapter(this);
        appListView.setAdapter(appAdapter);

        keywordAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.listview_suggestions_item, R.id.text_suggest, keywords);
        keywordListView.setAdapter(keywordAdapter);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        configManager = (ConfigManager) getActivity().getSystemService("configure_manager");
        appConfig = configManager.getDownloadManager();
        packageManager = getApplication().getPackageManager();
        // This snapshot is used by the rows to decide the installed label. onPackageAdded
        // refreshes it.
        installedPackages = packageManager.getInstalledPackages(0);
        try {
            // If getting the cache fails, dataManager stays null and the listener below is not
            // registered.
            dataManager = StoreIconCache.getInstance(getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dataManager != null) {
            dataManager.addListener(this);
        }
        // onStopPage removes this listener and the cache listener again.
        PackageEventNotifier.getInstance().addListener(this);
    }

    /**
     * 根据用户输入关键词来发出请求，获取到包含关键词的App信息
     * {kw:'哈哈',start:0}
     */
    private String buildSearchParams(String keyword) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("kw", keyword);
        // The offset is (pageNumber - 1) * 20, so page 3 asks from item 40.
        jsonObject.addProperty("start", (pageNumber - 1) * 20);
        return jsonObject.toString();

    }

    /**
     * {kw:'哈哈',start:0,size:5}
     */
    private String buildSuggestParams(String keyword) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("kw", keyword);
        // Suggestions always come from the start, at most 5 at a time.
        jsonObject.addProperty("start", 0);
        jsonObject.addProperty("size", 5);
        return jsonObject.toString();
    }

    /**
     * 通过下面的请求来获取信息，来更新页面状态
     */
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            // This case handles the reply that SearchAppsTask sends with the list of names.
            case 1879113998:
                if (msg.arg1 == 200) {
                    keywords = (ArrayList<String>) msg.obj;
                    // If the input was emptied while the request was running, the reply is dropped
                    // so stale suggestions are not shown.
                    if(("").equals(searchInput.getText().toString())){
                        keywords.clear();
                    }
                    appListView.setVisibility(View.GONE);
                    keywordListView.setVisibility(View.VISIBLE);
                    // A new adapter is needed because keywords now points to the reply's list, not
                    // the list the old adapter was built on. onItemClick reads positions from this
                    // same list.
                    keywordAdapter = new ArrayAdapter<String>(getActivity(),
                            R.layout.listview_suggestions_item, R.id.text_suggest, keywords);
                    keywordListView.setAdapter(keywordAdapter);
                    keywordAdapter.notifyDataSetChanged();
                }
                break;
            // This case handles a result page; arg2 carries the total match count.
            case 1879113997:
                if (msg.arg1 == 200 && msg.obj != null) {
                    totalCount = msg.arg2;
                    keywordListView.setVisibility(View.GONE);
                    appListView.setVisibility(View.VISIBLE);
                    final ArrayList<AppInfo> list = (ArrayList<AppInfo>) msg.obj;
                    if (list != null && !list.isEmpty()) {
                        // The first page replaces the results of the previous word; later pages
                        // are appended in order.
                        if (pageNumber == 1) {
                            this.appInfos.clear();
                            this.appInfos = list;
                        } else {
                            this.appInfos.addAll(list);
                        }
                        appAdapter.notifyDataSetChanged();
                    } else {
                        // An empty or unsuccessful reply rolls pageNumber back, so the next scroll
                        // asks for the same page again. An empty first page drops the results of
                        // the word before.
                        if (pageNumber == 1) {
                            this.appInfos.clear();
                            appAdapter.notifyDataSetChanged();
                        }
                        // On page 1 this leaves 0, so the next onScroll increment asks for page 1,
                        // offset 0, again.
                        pageNumber--;
                    }
                } else {
                    pageNumber--;
                }
                // Only a result reply ends a page load. The two steps after the switch run for
                // every message, suggestions included.
                loadingMore = false;
                break;
            default:
                break;
        }
        hideLoading();
        keyboardEnabled = true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.listview_suggestions) {
            // This flag must be set before setText, because the text watcher runs within that
            // call.
            suppressSearch = true;
            suggest = keywords.get(position);
            searchInput.setText(suggest);
            searchInput.setSelection(suggest.length());
            keywordListView.setVisibility(View.GONE);
            pageNumber = 1;
            showLoading();
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

            // Jumps the list to its top before the new word's first page arrives.
            appListView.setSelection(0);
            // The random value in 0..99 is passed as the task's id, the same way the other search
            // calls pass one.
            TaskExecutor.getInstance().execute(new DownAppInfoTask("SearchApps", buildSearchParams(keywords.get(position)), handler, new Random().nextInt(100), null));

        } else if (parent.getId() == R.id.listview_result) {
            AppInfo appInfo = appInfos.get(position);
            Intent intent = new Intent(this, AppDetailPage.class);
            Bundle bundle = new Bundle();
            bundle.putString("appName", appInfo.getName());
            // The icons and screenshots are passed on as JSON text through toString.
            bundle.putString("appIcon", appInfo.getIcons().toString());
            bundle.putString("appPn", appInfo.getPn());
            bundle.putLong("appSize", appInfo.getSize());
            bundle.putString("appDesc", appInfo.getDesc());
            bundle.putInt("appDownNum", appInfo.getDlCount());
            bundle.putInt("appRate", appInfo.getRate());
            bundle.putString("appScreenshots", appInfo.getScreenshots().toString());
            bundle.putString("appDescOne", appInfo.getSynopsis());
            intent.putExtras(bundle);
            startPageForResult(intent, true);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 当输入框中的内容改变时回调出来
     * 例如：你输入微信，那么你已经输入了（微、微信），这时
     * editable.toString()里面包含的就是你输入的内容
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // Emptying the input clears both lists, hides both and resets paging.
        if ("".equals(editable.toString())) {
            keywords.clear();
            appInfos.clear();
            pageNumber = 1;
            appAdapter.notifyDataSetChanged();
            keywordAdapter.notifyDataSetChanged();
            appListView.setVisibility(View.GONE);
            keywordListView.setVisibility(View.GONE);
        } else {
            // The suppress flag is consumed by the first non-empty text change after it is set,
            // then reset.
            if (editable.toString().length() > 0 && !suppressSearch) {
                requestSuggestions(editable.toString());
            }
            suppressSearch = false;
        }
    }

    /**
     * 点击搜索按钮进行搜索
     */
    @Override
    public void onDrawableRightClick(View v) {
        // With empty input this is all that happens. Offline, pageNumber is still reset to 1, but
        // no request is made.
        keywordListView.setVisibility(View.GONE);
        suggest = searchInput.getText().toString();

        if(!("").equals(suggest)){
            pageNumber = 1;
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                showLoading();
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

                appListView.setSelection(0);
                TaskExecutor.getInstance().execute(new DownAppInfoTask("SearchApps", buildSearchParams(suggest), handler, new Random().nextInt(100), null));
            }
        }
    }

    /**
     * 请求建议《推荐搜索》
     */
    private void requestSuggestions(String suggest) {
        // Shows the suggestion list at once, before any reply, and resets paging for the new word.
        pageNumber = 1;
        keywordListView.setVisibility(View.VISIBLE);
        appListView.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            TaskExecutor.getInstance().execute(new SearchAppsTask("SearchApps", buildSuggestParams(suggest), handler, new Random().nextInt(100)));
        }

    }

    public final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onPausePage() {
        super.onPausePage();
        // The keyboard is hidden when the page is paused.
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    @Override
    public void onResumePage() {
        super.onResumePage();
    }

    @Override
    public void onStopPage() {
        super.onStopPage();
        if (dataManager != null) {
            dataManager.removeListener(this);
        }
        PackageEventNotifier.getInstance().removeListener(this);
    }

    public void applyHint(String name) {
        // The search runs on the hint text without putting it in the input. The keyboard stays
        // blocked until a reply is handled.
        keyboardEnabled = false;
        searchInput.setHint(name);
        suggest = name;
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (!"".equals(suggest)) {
                showLoading();
                TaskExecutor.getInstance().execute(new DownAppInfoTask("SearchApps", buildSearchParams(suggest), handler, new Random().nextInt(100), null));

            }
        }

    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        super.onFocusChanged(hasFocus);
        // appAdapter is null until onFinish has run.
        if (appAdapter != null) {
            appAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Leaving the bottom of the list allows the next page request.
        if (firstVisibleItem + visibleItemCount < totalItemCount) {
            hasMore = true;
        }
        // For example, with totalCount 45, 40 rows loaded and pageNumber 2, reaching the bottom
        // raises pageNumber to 3 and asks from offset 40.
        if (totalItemCount != 0 && hasMore
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && appInfos.size() < totalCount && !loadingMore && NetworkUtils.isNetworkAvailable(getActivity())) {
            if (!"".equals(suggest)) {
                showLoading();
                pageNumber++;
                // Both flags are set before the request so that further onScroll calls at the
                // bottom do not send it again.
                hasMore = false;
                loadingMore = true;
                TaskExecutor.getInstance().execute(new DownAppInfoTask("SearchApps", buildSearchParams(suggest), handler, new Random().nextInt(100), null));
            }
        }
    }

    /**
     * 监听安装包的改变
     */
    @Override
    public void onPackageAdded(String packageName) {
        // The package list is reloaded and the rows redrawn, so bind's installed check sees the
        // new package.
        installedPackages = packageManager.getInstalledPackages(0);
        if (appAdapter != null) {
            appAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPackageRemoved(String packageName, boolean replacing) {
    }

    @Override
    public void onPackageReplaced(String packageName) {

    }

    @Override
    public void onComponentsChanged(String packageName, String[] components) {

    }

    @Override
    public void onEntryLoaded(String key, Drawable icon) {
        // The key is the icon key a row registered in bind. A view that has been unmapped or
        // replaced is not updated.
        ImageView imageView = iconViews.get(key);
        if (imageView != null) {
            imageView.setImageDrawable(icon);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.input_search) {
            // This is false only between applyHint and the next handled message.
            if(keyboardEnabled){
                inputMethodManager.showSoftInput(searchInput, 0);
            }
        }
    }
}

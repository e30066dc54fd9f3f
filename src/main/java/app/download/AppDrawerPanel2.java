/*
 * Shows the installed-app list as a pinned-section list with a letter side bar, a header of
 * most-used apps in two columns, a search entry and a multi-select edit mode for hiding or
 * uninstalling apps. Package lists, sorting, update checks and hint lookups run as background
 * tasks on TaskExecutor; their results arrive as messages on `handler`, which is bound to the main
 * looper, so handleMessage updates fields and views on the UI thread. allItems holds every loaded
 * entry, visibleItems the header entries, shownItems the sorted output handed to the folder and
 * search, and selectedItems the rows checked in edit mode. onEnter must run before any other UI
 * method, because it creates every view these methods touch, and onAttach undoes its listener and
 * window registrations.
 */
package app.download;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.velvito.android.theme.activities.AppStoreActivity;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.theme.bean.RecommendApp;
import com.velvito.android.utils.PinYinUtils;
import com.velvito.android.utils.view.SizeUtils;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.CheckBox;
import com.velvito.android.view.LauncherListSideBar;
import com.velvito.android.view.PinnedSectionListView;
import com.velvito.android.view.ProgressLabelView;
import com.velvito.android.view.RefreshableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Acts as the listener for clicks, package changes, icon-cache loads, pull refresh, popup actions,
 * the PIN dialog and handler messages, so every collaborator reports back into this one object and
 * shares its list and edit-mode fields.
 */
public class AppDrawerPanel2 extends PageLifecycle implements View.OnClickListener, View.OnLongClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ClickDismissFilter, PackageListener,
        RefreshCompleteListener, CacheListener<ComponentName, Drawable>, ActionListener, FinishListener,
        MessageCallback {

    /**
     * Both statics are written only by onPackageAdded, to the added package name and 1; being
     * static, they outlive this page and are shared by every instance.
     */
    static String lastPackageName = null;
    static int updateFlag = 0;

    final Activity activity;

    /**
     * headerView and the fields below it are replaced on each createHeader call; leftColumn and
     * rightColumn receive the most-used icons, split at CommonUseAppManager.maxSize / 2.
     */
    View headerView;
    View headerHint;
    LinearLayout leftColumn;
    LinearLayout rightColumn;

    LauncherListSideBar sideBar;

    private EditText searchBox;
    private TextView badgeView;
    private ImageButton searchButton;

    PinnedSectionListView listView;

    private TextView floatingTitle;

    private ViewGroup rootView;

    private RefreshableView refreshView;
    private FrameLayout bottomBarHost;

    private Animation fadeAnimation;

    /**
     * Set when a hide request is handled and read by the next sort-finished message, so the hide
     * toast appears once and then the flag is cleared.
     */
    private boolean toastPending;

    /**
     * Full entry list from the last non-empty load, with sort keys already filled in by
     * computePinyin.
     */
    private List<IconEntryInfoBean> allItems;
    /**
     * Header entries in the order given by the sorted usage map; rebuilt on every
     * rebuildRecommendations call.
     */
    private List<IconEntryInfoBean> visibleItems;
    /**
     * Filled together with extraItems and sortKeys by SortAppsTask; shownItems is what the folder
     * and search page receive.
     */
    List<IconEntryInfoBean> shownItems;
    List<IconEntryInfoBean> extraItems;
    /**
     * Entries checked in edit mode; it is cleared on every exit from edit mode so a stale
     * selection never reaches the next hide or delete.
     */
    List<IconEntryInfoBean> selectedItems;

    private List<String> sortKeys;

    /**
     * Looked up by component in onEntryLoaded so an icon that finishes loading late replaces the
     * drawable in the row or grid cell that asked for it.
     */
    Map<ComponentName, AppItemHolder2> itemHolders;
    Map<ComponentName, GridItemHolder> gridHolders;
    /**
     * Header icons keyed by component, filled by bindItemIcon and cleared at the start of each
     * non-empty header rebuild.
     */
    private Map<ComponentName, ImageView> iconViews;

    AppListAdapter listAdapter;
    CommonUseAppManager gridAdapter;
    List<ComponentName> componentNames;

    NativeAppIconCache iconLoaderPlaceholder;

    private TipTask tipTask;
    private WaitDialog progressDialog;
    private AppStoreDownloadConfig recommendStore;

    /**
     * Bound to the main looper, so messages posted from background tasks are handled on the UI
     * thread where views may be changed.
     */
    MessageDispatcher handler;

    ConfigManager configManager;
    /**
     * onItemClick treats adjusted positions below this count as app rows and any other row as the
     * entry that opens the folder.
     */
    int appCount = 0;
    boolean isLoading = false;
    boolean editMode = false;
    boolean hasSelection;
    /**
     * Set by refreshItemFor to whether the removed package had usage data; onPackageAdded reads it
     * to flag an update even when the same package comes back.
     */
    boolean needsReload;

    /**
     * Held only while the uninstall activity is started for one entry.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Name of the last removed package; onPackageAdded compares against it to tell a reinstall of
     * that package apart from a new one, then resets it to an empty string.
     */
    private String lastFilter = "";
    private boolean firstLaunch = true;
    /**
     * Makes resumeUi start one extra package load, and only once external storage reports mounted.
     */
    private boolean loadedOnce;
    IconActionPanel editActionBar;
    AppListCallback callback;
    boolean editable;

    PinLockDialog confirmDialog;
    ViewVisibilityAnimator statusView;
    ViewVisibilityAnimator emptyState;
    private ActionPopup appMenu;
    private ActionPopup appMenuAlt;
    private SimplePopup shortcutPopup;
    private SimplePopup gridPopup;
    private IconEntryInfoBean pressedItem;
    /**
     * Header row height in pixels from D2P of 55, set in attachTo and also used to size maxSize.
     */
    private float itemHeight;
    private AbsListView.OnScrollListener scrollListener;
    /**
     * Progress labels keyed by the object carried in progress messages; a concurrent map, so
     * entries can be added from other threads while the handler reads it.
     */
    private ConcurrentHashMap<String, ProgressLabelView> progressLabels = new ConcurrentHashMap<String, ProgressLabelView>();

    /**
     * Its keys are appended to the search box hint; the whole map is swapped when a hint message
     * arrives.
     */
    private Map<String, String> pendingHints;

    /**
     * Passed as the category index of each hot-word task and then incremented, so successive
     * requests use successive indexes.
     */
    private int searchSeq = 0;
    private Random random = new Random();

    /**
     * Only creates empty collections, the scroll listener and the handler; no view exists until
     * onEnter runs.
     */
    public AppDrawerPanel2(final Activity activity) {
        this.loadedOnce = false;
        this.activity = activity;
        this.allItems = new ArrayList<IconEntryInfoBean>();
        this.visibleItems = new ArrayList<IconEntryInfoBean>();
        this.shownItems = new ArrayList<IconEntryInfoBean>();
        this.extraItems = new ArrayList<IconEntryInfoBean>();
        this.selectedItems = new ArrayList<IconEntryInfoBean>();
        this.sortKeys = new ArrayList<String>();
        this.itemHolders = new HashMap<ComponentName, AppItemHolder2>();
        this.gridHolders = new HashMap<ComponentName, GridItemHolder>();
        this.iconViews = new HashMap<ComponentName, ImageView>();
        this.pendingHints = new HashMap<String, String>();
        this.scrollListener = new SectionScrollListener(this);
        componentNames = new ArrayList<ComponentName>();
        this.handler = HandlerFactory.createOnLooper(this, Looper.getMainLooper());
    }

    @Override
    protected void onEnter() {
        // Views must be found before the calls below: setupFloatingTitle hands listView to the
        // side bar and createHeader wires searchBox and searchButton.
        rootView = (ViewGroup) View.inflate(activity, 2130903141, null);
        listView = (PinnedSectionListView) rootView.findViewById(R.id.list_launcher_drawer);
        sideBar = (LauncherListSideBar) rootView.findViewById(R.id.list_launcher_drawer_sidebar);
        floatingTitle = (TextView) View.inflate(activity, 2130903147, null);
        searchBox = (EditText) rootView.findViewById(R.id.list_search_et);
        searchButton = (ImageButton) rootView.findViewById(R.id.launcher_app_store);
        badgeView = (TextView) rootView.findViewById(R.id.launcher_app_title_num);
        bottomBarHost = (FrameLayout) rootView.findViewById(R.id.launcher_title_frame);
        // emptyState hides bottomBarHost as INVISIBLE rather than GONE, so the bar keeps its
        // layout space while hidden.
        emptyState = new ViewVisibilityAnimator(bottomBarHost);
        emptyState.setInAnimationRes(2130968625);
        emptyState.setOutAnimationRes(2130968600);
        emptyState.setHiddenVisibility(View.INVISIBLE);
        refreshView = (RefreshableView) rootView.findViewById(R.id.list_launcher_view);
        // configManager and editable have to be set before resetHeader, because createHeader
        // passes configManager to every popup and reads editable for the hint visibility.
        configManager = (ConfigManager) activity.getSystemService("configure_manager");
        recommendStore = new AppStoreDownloadConfig(configManager.getPreferences());
        gridAdapter = new CommonUseAppManager(configManager.getPreferences());
        gridAdapter.setListener(configManager);
        refreshView.setOnRefreshListener(this);
        statusView = new ViewVisibilityAnimator(rootView);
        statusView.setOutAnimationRes(2130968601);
        statusView.setInAnimationRes(2130968626);
        statusView.setVisibilityListener(new CheckChangeListener(this));
        fadeAnimation = AnimationUtils.loadAnimation(activity, 2130968586);
        iconLoaderPlaceholder = NativeAppIconCache.getInstance(getApplication());
        // Registers for icon-load callbacks into onEntryLoaded; onAttach removes this
        // registration.
        iconLoaderPlaceholder.addListener(this);
        editable = configManager.getDisplaySettings().isEditable();
        setupFloatingTitle();
        resetHeader();
        listAdapter = new AppListAdapter(this, activity);
        listView.setOnScrollListener(scrollListener);
        applyListMode();
        editActionBar = new IconActionPanel(activity);
        editActionBar.onResume();
        editActionBar.attachTo(rootView);
        editActionBar.setClickFilter(this);
        progressDialog = new WaitDialog(activity);
        progressDialog.setWaitTextResId(R.string.list_launcher_freshen);
        // First package load; its result arrives as a list message that fills allItems and starts
        // sorting.
        TaskExecutor.getInstance().execute(
                new LoadPackageListTask(getApplication(), handler));

        // The badge stays hidden until an update-check result with count data arrives; without a
        // network no check runs and the badge keeps its inflated state.
        boolean hasTraffic = NetworkUtils.isNetworkAvailable(activity);
        if (hasTraffic) {
            badgeView.setVisibility(View.GONE);
            TaskExecutor.getInstance().execute(new AppUpdateCheckTask(handler, activity.getPackageManager()));
        }
    }

    private boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * In editable mode rows get dividers and click and long-click handlers; otherwise both
     * handlers are cleared and row taps do nothing.
     */
    private void applyListMode() {
        if (editable) {
            listView.setDividerHeight(1);
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);
        } else {
            listView.setDividerHeight(0);
            listView.setOnItemClickListener(null);
            listView.setOnItemLongClickListener(null);
        }
    }

    /**
     * Needs onEnter to have run, since headerHint and listAdapter are created there; the adapter
     * is notified so rows redraw in the new mode.
     */
    public void setEditable(boolean isEditable) {
        this.editable = isEditable;
        applyListMode();
        headerHint.setVisibility(editable ? View.GONE : View.VISIBLE);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * consumeFirstOpenMainPage decides firstLaunch; on a first open the PIN is cleared and status
     * bar type 2, freeze time 300 and a maximum of 3 wrong memo passwords are stored.
     */
    final void refreshSettings() {
        firstLaunch = configManager.consumeFirstOpenMainPage();
        if (firstLaunch) {
            configManager.clearPin();
            configManager.setStatusBarType(2);
            configManager.setFreezeTime(300);
            configManager.setMemoPasswordMaxWrongCount(3);
        }
    }

    /**
     * maxSize is the number of icons across the width, doubled for two columns: with a 1080-pixel
     * parent, D2P giving 75 for 25 and 165 for 55, floor((1080 - 75) / 165) = 6, so maxSize is 12
     * and each column takes 6; the parent must already be measured for getWidth to give a real
     * width.
     */
    public void attachTo(ViewGroup parent) {
        applyWindowInsets();
        ViewGroup.LayoutParams params = ViewUtils.generateDefaultLayoutParams(parent);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        parent.addView(rootView, params);
        itemHeight = SizeUtils.D2P(activity, 55.0F);
        CommonUseAppManager.maxSize = (int) Math.floor((parent.getWidth() - SizeUtils
                .D2P(activity, 25.0F)) / itemHeight) * 2;
    }

    private Application getApplication() {
        return activity.getApplication();
    }

    /**
     * Returns true and starts a new package load only when the adapter holds no rows; otherwise it
     * does nothing and returns false.
     */
    public boolean reloadIfEmpty() {
        if (listAdapter.getCount() > 0) {
            return false;
        } else {
            TaskExecutor.getInstance().execute(
                    new LoadPackageListTask(getApplication(), handler));

            return true;
        }
    }

    /**
     * Returns 0 before onEnter has created the adapter.
     */
    public int getItemCount() {
        return this.listAdapter != null ? listAdapter.getCount() : 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Progress update: arg1 is the percentage shown both as the bar value and as text, for
            // the label keyed by msg.obj; an unknown key is ignored.
            case 1879113743:
                ProgressLabelView labelView = this.progressLabels.get(msg.obj);
                if (labelView != null) {
                    labelView.setProgress(msg.arg1);
                    labelView.setText(msg.arg1 + "%");
                }
                break;
            // Usage count changes, posted with a delay by scheduleAdd and scheduleRemove; the
            // header is rebuilt so the most-used order reflects the new counts.
            case 1879113774:
                IconEntryInfoBean entry = (IconEntryInfoBean) msg.obj;
                gridAdapter.recordUsage(entry);
                rebuildRecommendations();
                break;
            case 1879113775:
                entry = (IconEntryInfoBean) msg.obj;
                gridAdapter.reduceUsage(entry);
                rebuildRecommendations();
                break;
            // Completion state: full bar with the install prompt text.
            case 1879113820:
                ProgressLabelView progressLabelView = this.progressLabels.get(msg.obj);
                if (progressLabelView != null) {
                    progressLabelView.setProgress(100);
                    progressLabelView.setText(R.string.rec_row_click_install);
                }
                break;
            // Resets the label to the title of the RecommendApp stored in its tag, with zero
            // progress; labels without a tag are left as they are.
            case 1879113821:
                progressLabelView = this.progressLabels.get(msg.obj);
                if (progressLabelView != null) {
                    RecommendApp appBean = (RecommendApp) progressLabelView.getTag();
                    if (appBean != null) {
                        progressLabelView.setText(appBean.title);
                        progressLabelView.setProgress(0);
                    }
                }
                break;
            case 1879113928:
                // A null or empty list is ignored, so a failed load keeps the previous allItems;
                // sort keys are computed before copying so sorting sees them.
                List<IconEntryInfoBean> items = (List<IconEntryInfoBean>) msg.obj;
                if (items != null && items.size() > 0) {
                    computePinyin(items);
                    allItems.clear();
                    allItems.addAll(items);
                    PackageEventNotifier.getInstance().addListener(this);
                    reloadApps();
                }

                break;
            case 1879113972:
                // After a hide request: the selection is dropped, the toast is armed for the
                // following sort-finished message, and the list is re-sorted.
                selectedItems.clear();
                toastPending = true;
                reloadApps();
                // The tip is shown only on a first launch without a stored PIN; clearing
                // firstLaunch here keeps it from showing again in this session.
                if (!configManager.hasPinHash() && firstLaunch) {
                    if (tipTask == null) {
                        tipTask = new TipTask(this, activity);
                    }
                    tipTask.show();
                    firstLaunch = false;
                }
                break;
            case 1879113974:
                IconEntryInfoBean info = (IconEntryInfoBean) msg.obj;
                // arg1 is 1 only for packages shouldDismiss found without the system flag; the
                // edit bar is hidden and the bottom bar restored in both cases.
                if (msg.arg1 != 0) { // 系统应用不能卸载只能隐藏
                    lock.lock();
                    Intent it = new Intent(Intent.ACTION_DELETE, Uri.parse("package:"
                            + info.getPackageName()));
                    activity.startActivity(it);
                    lock.unlock();
                }
                editActionBar.hide();
                emptyState.show();
                break;

            case 1879113976:
                // Sort finished: rebuilds list and header, leaves edit mode and closes the wait
                // dialog; the toast shows only when this sort followed a hide and the panel is
                // visible, and toastPending is cleared either way.
                refreshAdapter();
                editMode = false;
                this.listView.setEdit(editMode);
                if (editActionBar.isShowing()) {
                    editActionBar.hide();
                    emptyState.show();
                }
                if (progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                if (toastPending && isVisibleOnScreen()) {
                    Toast.makeText(activity,
                            activity.getResources().getString(R.string.list_menu_hide_all),
                            Toast.LENGTH_LONG).show();
                }
                toastPending = false;
                break;
            case 1879113980:
                // Sent 500 ms after a launch from a list row, giving the launch time to start
                // before the callback runs.
                if (callback != null) {
                    callback.onAppLaunched();
                }
                break;
            case 1879113987:
                // Pull-to-refresh finished: opens the folder when the sorted list has entries,
                // otherwise shows a short toast; refresh is then called on the pull view in both
                // cases.
                if (shownItems != null && shownItems.size() > 0) {
                    openFolder();
                } else {
                    Toast.makeText(activity, R.string.pull_to_no_app, Toast.LENGTH_SHORT)
                            .show();
                }
                this.refreshView.refresh();
                break;
            case 1879113988:
                // The old map is cleared before being replaced; a null payload is ignored so the
                // current hints stay in use.
                if (pendingHints != null && msg.obj != null) {
                    pendingHints.clear();
                    pendingHints = (Map<String, String>) msg.obj;
                }
                break;
            case 1879114001:
                // Only a result with arg1 200 touches the badge: it shows the list size, or hides
                // the badge when the list is null or empty.
                if (msg.arg1 == 200) {
                    badgeView.setVisibility(View.VISIBLE);
                    ArrayList<String> list = (ArrayList<String>) msg.obj;
                    if ((list != null) && (list.size() > 0)) {
                        badgeView.setText(list.size() + "");
                    } else {
                        badgeView.setVisibility(View.GONE);
                    }
                }

                break;
            case 1879114016:
                // Any non-zero arg1 marks loading as in progress.
                isLoading = msg.arg1 == 0 ? false : true;
                break;
        }
    }

    private void refreshAdapter() {
        // Removing the adapter first makes the list bind header and rows again from scratch once
        // rebuildRecommendations has replaced the header column contents.
        listView.setAdapter(null);
        rebuildRecommendations();
        listView.setAdapter(listAdapter);
        this.listAdapter.notifyDataSetChanged();
    }

    private void setupFloatingTitle() {
        WindowManager wm = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
        // The title sits in its own window flagged not focusable and not touchable, so it never
        // takes focus or touches from the list below; onAttach must remove it again.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        wm.addView(floatingTitle, params);
        sideBar.setTextView(floatingTitle);
        sideBar.setListView(this.listView);
    }

    private void updateSearchHint() {
        // Picks a random key by walking the key set index + 1 steps: with 3 keys and index 1 the
        // loop runs for count 0 and 1 and keeps the second key; with no keys the hint is left
        // unchanged.
        if (pendingHints.size() > 0) {
            int index = random.nextInt(pendingHints.size());
            Iterator<String> iterator = pendingHints.keySet().iterator();
            int count = 0;
            String textKey = "";
            while (count <= index) {
                textKey = iterator.next();
                count++;
            }
            searchBox.setHint(activity.getResources().getString(R.string.search_hint_list_launcher)
                    + textKey);
        }
    }

    final void rebuildRecommendations() {
        // The usage map is turned into header icons; an empty map yields one placeholder text row
        // instead.
        HashMap<String, Integer> tmpMap = gridAdapter.load();
        if (tmpMap.size() < 1) {
            TextView addView = new TextView(activity);
            addView.setText(R.string.this_can_show);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) itemHeight);
            params.gravity = Gravity.CENTER;
            addView.setGravity(Gravity.CENTER);
            addView.setTextColor(activity.getResources().getColor(R.color.search_edit));
            addView.setOnClickListener(this);
            // Id 0 routes a tap on this placeholder through onClick to startDownloadTask.
            addView.setId(0);
            leftColumn.removeAllViews();
            leftColumn.addView(addView, params);
            rightColumn.setVisibility(View.GONE);
        } else {
            // Each sorted key is matched against allItems by key; keys with no loaded entry are
            // skipped, so visibleItems can be shorter than the usage map.
            List<Map.Entry<String, Integer>> sorted = MapSorter.sortEntries(tmpMap, true);
            visibleItems.clear();
            for (int i = 0; i < sorted.size(); i++) {
                for (int j = 0; j < allItems.size(); j++) {
                    IconEntryInfoBean bean = allItems.get(j);
                    if (bean.getKey().equals(sorted.get(i).getKey())) {
                        visibleItems.add(bean);
                        break;
                    }
                }
            }
            leftColumn.removeAllViews();
            rightColumn.removeAllViews();
            iconViews.clear();
            int size = visibleItems.size();
            rightColumn.setVisibility(View.GONE);
            // The right column is shown only when items overflow the first half of maxSize: with
            // maxSize 12, 6 items stay in the left column and 8 items put 6 left and 2 right.
            if (size <= CommonUseAppManager.maxSize / 2) {
                rightColumn.setVisibility(View.GONE);
            } else {
                rightColumn.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < size; i++) {
                View itemView = View.inflate(activity, 2130903137, null);
                ImageView icon = (ImageView) itemView.findViewById(R.id.list_common_icon);
                bindItemIcon(itemView, icon, i);

                // Only the first maxSize / 2 items go to the left column; every later item,
                // including any beyond maxSize, goes to the right column.
                if (i < CommonUseAppManager.maxSize / 2) {
                    leftColumn.addView(itemView);
                } else {
                    rightColumn.addView(itemView);
                }
            }
        }
    }

    /**
     * The bean in the tag is what onClick and onLongClick read back; registering the icon in
     * iconViews lets onEntryLoaded swap in the real drawable if the cache returns its current one
     * first.
     */
    private void bindItemIcon(View viewholder, ImageView icon, int position) {
        IconEntryInfoBean bean = visibleItems.get(position);
        viewholder.setTag(bean);
        viewholder.setOnClickListener(this);
        viewholder.setOnLongClickListener(this);
        this.iconViews.put(bean.getComponentName(), icon);
        icon.setImageDrawable(this.iconLoaderPlaceholder.get(bean.getComponentName()));
    }

    void removeHeader() {
        if (headerView != null) {
            listView.removeHeaderView(headerView);
        }
    }

    /**
     * Inflates a new header and installs it as the list header; the columns, hint and popups all
     * point at this new header afterwards.
     */
    void resetHeader() {
        createHeader();
        removeHeader();
        listView.addHeaderView(headerView);
    }

    void createHeader() {
        headerView = View.inflate(activity, 2130903139, null);
        leftColumn = (LinearLayout) headerView.findViewById(R.id.list_head_container);
        rightColumn = (LinearLayout) headerView.findViewById(R.id.list_head_container2);
        headerHint = headerView.findViewById(R.id.head_last_ll);
        headerHint.setVisibility(editable ? View.GONE : View.VISIBLE);
        // All popups anchor at leftColumn, and the action popups report back to onAction.
        shortcutPopup = new SimplePopup(activity, leftColumn, false, configManager);
        appMenu = new ActionPopup(activity, leftColumn, configManager, true);
        appMenu.setListener(this);
        appMenuAlt = new ActionPopup(activity, leftColumn, configManager, false);
        appMenuAlt.setListener(this);
        shortcutPopup.setItemListener(this);
        gridPopup = new SimplePopup(activity, leftColumn, true, configManager);
        gridPopup.setItemListener(this);
        if (searchBox != null) {
            // The search box is made non-focusable so a tap goes to onClick, which opens the
            // search page, instead of raising the keyboard here.
            searchBox.setFocusable(false);
            searchBox.setOnClickListener(this);
            searchBox.setOnLongClickListener(null);
        }
        if (searchButton != null) {
            searchButton.setOnClickListener(this);
        }
    }

    /**
     * Stores the first letter of each label, as given by PinYinUtils, as the entry's sort key.
     */
    void computePinyin(List<IconEntryInfoBean> items) {
        for (IconEntryInfoBean item : items) {
            final String key = PinYinUtils.getFirstLetter(item.getLabel());
            item.setSortKey(key);
        }
    }

    /**
     * Drops every entry of the package from usage data; needsReload ends up holding the contains
     * result of the last matching entry, and stays as it was when nothing matches.
     */
    void refreshItemFor(String pkg) {
        for (IconEntryInfoBean info : allItems) {
            if (info.getPackageName().equals(pkg)) {
                needsReload = gridAdapter.contains(info);
                gridAdapter.remove(info);
            }
        }
    }

    /**
     * Leaves edit mode with the list disabled and the status view hidden without animation.
     */
    public void resetEditState() {
        listView.setEnabled(false);
        statusView.hideImmediately();
        editMode = false;
        listView.setEdit(editMode);
        selectedItems.clear();
        if (editActionBar.isShowing()) {
            editActionBar.hide();
            emptyState.show();
        }
    }

    /**
     * Dismisses every popup and leaves edit mode; unlike suspendUi it disables the list and
     * animates the status view out.
     */
    public void pauseUi() {
        listView.setEnabled(false);
        if (shortcutPopup != null) {
            shortcutPopup.dismiss();
        }
        if (appMenu != null) {
            appMenu.dismiss();
        }
        if (appMenuAlt != null) {
            appMenuAlt.dismiss();
        }
        if (gridPopup != null) {
            gridPopup.dismiss();
        }
        statusView.hide();
        editMode = false;
        listView.setEdit(editMode);
        if (floatingTitle.getVisibility() == View.VISIBLE) {
            floatingTitle.setVisibility(View.INVISIBLE);
        }
        if (editActionBar.isShowing()) {
            editActionBar.hide();
            emptyState.show();
        }
    }

    /**
     * Same dismissals as pauseUi, but the list stays enabled and the status view is hidden without
     * animation; used before opening the app store page.
     */
    public void suspendUi() {
        if (shortcutPopup != null) {
            shortcutPopup.dismiss();
        }
        if (appMenu != null) {
            appMenu.dismiss();
        }
        if (appMenuAlt != null) {
            appMenuAlt.dismiss();
        }
        if (gridPopup != null) {
            gridPopup.dismiss();
        }
        editMode = false;
        listView.setEdit(editMode);
        if (floatingTitle.getVisibility() == View.VISIBLE) {
            floatingTitle.setVisibility(View.INVISIBLE);
        }
        if (editActionBar.isShowing()) {
            editActionBar.hide();
            emptyState.show();
        }
        statusView.hideImmediately();
    }

    /**
     * Returns the panel to its start state: list enabled and scrolled to the top, search cleared,
     * selection dropped and edit mode left.
     */
    public void resumeUi() {
        listView.setEnabled(true);
        searchBox.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        statusView.show();
        listView.moveToPosition(0);
        searchBox.setText("");
        selectedItems.clear();
        if (isEditMode()) {
            if (editActionBar != null && (editActionBar.isShowing())) {
                editActionBar.hide();
                emptyState.show();
            }

            exitEditMode();
        }
        emptyState.show();

        updateSearchHint();
        // A hot-word request is made only when RandomUtils.chance(8) returns true and a network is
        // available.
        if (RandomUtils.chance(8)) {
            String nsid = configManager.getThemeBaiduTradeId();
            boolean hasTraffic = NetworkUtils
                    .isNetworkAvailable(activity);
            if (hasTraffic) {
                BaiduHotWordTask task = new BaiduHotWordTask(handler, nsid);
                task.setCategoryIndex(searchSeq);
                searchSeq++;
                TaskExecutor.getInstance().execute(task);
            }

        }
        // The extra load runs once, and only after external storage is mounted, so it is retried
        // on later resumes until that happens.
        if (!loadedOnce) {
            if (isSdCardMounted()) {
                loadedOnce = true;
                TaskExecutor.getInstance().execute(
                        new LoadPackageListTask(getApplication(), handler));
            }
        }
        applyWindowInsets();
    }

    /**
     * On API 19 and above, pads the top by the status bar height unless full screen is set, and
     * the bottom by the navigation bar height when ViewUtils says it must be fitted.
     */
    public void applyWindowInsets() {
        if (Build.VERSION.SDK_INT >= 19) {
            int bottom = ViewUtils.needFitNavigationBar() ? ViewUtils.getNavigationBarHeight() : 0;
            int top = !configManager.getDisplaySettings().isFullScreen() ? ViewUtils.getStatusBarHeight() : 0;
            rootView.setPadding(0, top, 0, bottom);
        }
    }

    public void refreshIcons() {
        // Swaps in another enter animation only for this resume, since resumeUi calls
        // statusView.show, and then restores the usual one.
        statusView.setInAnimationRes(2130968627);
        resumeUi();
        statusView.setInAnimationRes(2130968626);
    }

    public void reloadApps() {
        // The wait dialog is shown only while the panel is visible; the sort-finished message
        // dismisses it.
        if (isVisibleOnScreen() && !progressDialog.isShowing()) {
            this.progressDialog.show();
        }
        // allItems goes in and shownItems, extraItems and sortKeys are the outputs; the last
        // argument 3 selects the task's mode.
        TaskExecutor.getInstance().execute(
                new SortAppsTask(getApplication(), allItems,
                        shownItems, extraItems, sortKeys, this.handler, 3));
    }

    public boolean isVisibleOnScreen() {
        return this.rootView.getVisibility() == View.VISIBLE;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void exitEditMode() {
        editMode = false;
        this.listView.setEdit(editMode);
        listAdapter.notifyDataSetChanged();
    }

    public void setCallback(AppListCallback cb) {
        this.callback = cb;
    }

    /**
     * Unregisters from package events and the icon cache and removes the floating title window
     * added by setupFloatingTitle.
     */
    @Override
    protected void onAttach() {
        super.onAttach();
        PackageEventNotifier.getInstance().removeListener(this);
        iconLoaderPlaceholder.removeListener(this);
        if (floatingTitle != null) {
            WindowManager wm = (WindowManager) activity.getSystemService("window");
            wm.removeView(floatingTitle);
        }
    }

    @Override
    public void onEntryLoaded(ComponentName key, Drawable d) {
        // Editable mode updates the row holder; otherwise the grid holder's four slots are checked
        // in order and only the slot whose component equals the key is changed.
        if (editable) {
            AppItemHolder2 holder = itemHolders.get(key);
            if (holder != null) {
                holder.icon.setImageDrawable(d);
            }
        } else {
            GridItemHolder holder = gridHolders.get(key);
            if (key != null && holder != null) {
                if (key.equals(holder.component1)) {
                    holder.icon1.setImageDrawable(d);
                } else if (key.equals(holder.component2)) {
                    holder.icon2.setImageDrawable(d);
                } else if (key.equals(holder.component3)) {
                    holder.icon3.setImageDrawable(d);
                } else if (key.equals(holder.component4)) {
                    holder.icon4.setImageDrawable(d);
                }
            }
        }
        // Header icons are updated in either mode, since they come from iconViews rather than the
        // list holders.
        ImageView icon = iconViews.get(key);
        if (icon != null) {
            icon.setImageDrawable(d);
        }
    }

    @Override
    public void onPackageAdded(String pkg) {
        // The update flag is set for any package other than the last removed one, and also for
        // that one when its removal dropped usage data: remove A with usage, then add A, and the
        // second check sets the flag.
        if (!pkg.equals(lastFilter)) {
            updateFlag = 1;
            lastPackageName = pkg;
        }
        if (needsReload) {
            updateFlag = 1;
            lastPackageName = pkg;
        }
        lastFilter = "";
        JsonArray array = recommendStore.getDownloadList();
        String packageName;
        // Walks the saved download list backwards so removing an entry whose "app_store_down_pn"
        // equals the package does not shift indexes still to be visited.
        for (int i = array.size() - 1; i >= 0; i--) {
            packageName = array.get(i).getAsJsonObject().get("app_store_down_pn").getAsString();
            if (packageName.equals(pkg)) {
                array.remove(i);
            }
        }
        recommendStore.saveDownloadList(array);
        TaskExecutor.getInstance().execute(
                new LoadPackageListTask(getApplication(), handler));

        if (NetworkUtils.isNetworkAvailable(activity)) {
            TaskExecutor.getInstance().execute(new AppUpdateCheckTask(handler, activity.getPackageManager()));
        }
    }

    @Override
    public void onComponentsChanged(String packageName, String[] components) {
    }

    /**
     * A replaced package only needs its entry reloaded; usage data and the download list are left
     * unchanged.
     */
    @Override
    public void onPackageReplaced(String pkg) {
        TaskExecutor.getInstance().execute(
                new LoadPackageListTask(getApplication(), handler));
    }

    @Override
    public void onPackageRemoved(String pkg, boolean packageNameRemoved) {
        // Remembers the package for onPackageAdded and resets needsReload before refreshItemFor
        // sets it for this package.
        lastFilter = pkg;
        needsReload = false;
        refreshItemFor(pkg);
        TaskExecutor.getInstance().execute(
                new LoadPackageListTask(getApplication(), handler));

        if (NetworkUtils.isNetworkAvailable(activity)) {
            TaskExecutor.getInstance().execute(new AppUpdateCheckTask(handler, activity.getPackageManager()));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header view, so list positions are shifted by one to index the
        // adapter.
        if (position == 0) {
            return;
        }
        position = position - 1;
        if (position < appCount) {
            if (!editMode) {
                ItemInfo tag = (ItemInfo) listAdapter.getItem(position);
                if (tag != null) {
                    // Only items whose position field is 0 launch, and only while the status view
                    // is not animating; usage is recorded 300 ms later through scheduleAdd.
                    if (tag.position == 0) {
                        if (!this.statusView.isAnimating()) {
                            LauncherUtils.launchApp(activity, tag.bean);
                            handler.sendEmptyMessageDelayed(1879113980, 500L);
                            this.scheduleAdd(tag.bean);
                            UmengAnalytics.onEvent(activity,
                                    "start_app_from_main_menu");
                        }
                    }
                }
            } else {
                // In edit mode a tap toggles the row's checkbox instead of launching.
                hasSelection = true;
                ((CheckBox) view.findViewById(R.id.pinned_item_cb))
                        .setChecked(!((CheckBox) view
                                .findViewById(R.id.pinned_item_cb)).isChecked());
            }
        } else {
            openFolder();
        }
    }

    /**
     * A stored PIN hash or a first launch asks for the PIN first, and the folder opens from
     * onFinish; otherwise it opens at once unless edit mode is on.
     */
    private void openFolder() {
        refreshSettings();
        if (configManager.hasPinHash() || firstLaunch) {
            confirmDialog = new PinLockDialog(activity,
                    configManager, R.style.Theme_Dialog);
            confirmDialog.setOnFinishListener(this);
            confirmDialog.show();
        } else if (!editMode && callback != null) {
            callback.showFolder(shownItems);
        }
    }

    /**
     * Posts the usage increment after 300 ms; nothing happens while handler is null.
     */
    void scheduleAdd(IconEntryInfoBean item) {
        if (this.handler != null) {
            final Message m = this.handler
                    .obtainMessageWhat(1879113774);
            m.obj = item;
            this.handler.sendMessageDelayed(m, 300L);
        }
    }

    /**
     * Posts the usage decrement after 3000 ms.
     */
    void scheduleRemove(IconEntryInfoBean item) {
        if (this.handler != null) {
            final Message m = this.handler
                    .obtainMessageWhat(1879113775);
            m.obj = item;
            this.handler.sendMessageDelayed(m, 3000L);
        }
    }

    /**
     * Compares by key, not identity, and removes only the last matching entry, walking backwards.
     */
    void removeFromList(List<IconEntryInfoBean> list, final IconEntryInfoBean bean) {
        for (int index = list.size() - 1; index >= 0; index--) {
            IconEntryInfoBean entryInfo = list.get(index);
            if (entryInfo.getKey().equals(
                    bean.getKey())) {
                list.remove(index);
                break;
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The header cannot be long-pressed; returning false lets the list treat that press
        // normally.
        if (position == 0) {
            return false;
        }
        position = position - 1;
        // Enters edit mode and forwards the press as a click with the original position, so the
        // pressed row becomes the first checked one; true is returned even when nothing changes.
        if (!editMode && isVisibleOnScreen() && position < appCount) {
            editActionBar
                    .setCount(R.string.list_menu_hide_app);
            editMode = true;
            this.listView.setEdit(editMode);
            listAdapter.resetChecks();
            editActionBar.show();
            emptyState.hideAnimated();
            hasSelection = true;
            onItemClick(parent, view, position + 1, id);
        }
        return true;
    }

    @Override
    protected void onLeave() {
        // Scrolls back to the top and rebuilds the header before the base class handles leaving.
        if (listView != null && listView.getCount() > 0) {
            listView.moveToPosition(0);
        }
        rebuildRecommendations();
        super.onLeave();
    }

    private void startDownloadTask() {
        new CommonUseDialog(this, activity).show();
    }

    @Override
    public void onClick(View v) {
        // All clicks are ignored in edit mode, including the search box and header icons.
        if (editMode) {
            return;
        }
        if (v.getId() == R.id.list_search_et) {
            searchBox.setVisibility(View.INVISIBLE);
            if (callback != null) {
                callback.openSearch(allItems, gridAdapter, shownItems,
                        pendingHints);
                UmengAnalytics.onEvent(activity,
                        "enter_search_page");
            }
        } else if (v.getId() == R.id.launcher_app_store) {
            suspendUi();
            Intent intent = new Intent(activity, AppStoreActivity.class);
            activity.startActivity(intent);
        } else if (v.getId() == 0x00) {
            startDownloadTask();
        } else {
            // Header icons carry their bean in the tag; the launch is done by
            // AppLaunchAnimationListener when the fade animation ends, and any earlier run is
            // cancelled first.
            final IconEntryInfoBean entryInfo = (IconEntryInfoBean) v.getTag();
            if (entryInfo != null) {
                fadeAnimation.cancel();
                fadeAnimation.setAnimationListener(new AppLaunchAnimationListener(this, entryInfo));
                v.startAnimation(fadeAnimation);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(int key, KeyEvent event) {
        // In edit mode, Menu toggles the action bar and Back leaves edit mode; both keys are
        // consumed only in edit mode, and every other case returns false.
        if (key == KeyEvent.KEYCODE_MENU && editMode) {
            if (editActionBar.isShowing()) {
                editActionBar.hide();
                emptyState.show();
            } else {
                editActionBar.show();
                emptyState.hideAnimated();
            }
            return true;
        } else if (key == KeyEvent.KEYCODE_BACK && editMode) {
            editMode = false;
            this.listView.setEdit(editMode);
            selectedItems.clear();
            listAdapter.resetChecks();
            if (editActionBar.isShowing()) {
                editActionBar.hide();
                emptyState.show();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldDismiss(View v) {
        boolean dismiss = false;
        switch (v.getId()) {
            // Posts one uninstall message per selected entry; arg1 stays 0 for system apps and for
            // packages the manager cannot find, so only found non-system apps are uninstalled.
            case R.id.list_menu_del:
                PackageManager packageManager = activity.getPackageManager();
                boolean hasSystemApp = false;
                StringBuilder systemAppLabels = new StringBuilder();
                for (IconEntryInfoBean bean : selectedItems) {
                    final Message message = handler.obtainMessage();
                    message.what = 1879113974;
                    message.obj = bean;
                    message.arg1 = 0;
                    try {
                        if ((packageManager.getApplicationInfo(
                                bean.packageName,
                                PackageManager.GET_META_DATA).flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            message.arg1 = 0;
                            hasSystemApp = true;
                            systemAppLabels.append(bean.getLabel()
                                    + "、");
                        } else {
                            message.arg1 = 1;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    handler.sendMessage(message);
                }
                // Trims the trailing separator, so "A、B、" becomes "A、B"; it is used only in the
                // system-app toast.
                if (systemAppLabels.length() > 1) {
                    systemAppLabels = new StringBuilder(systemAppLabels
                            .substring(0, systemAppLabels.length() - 1));
                }
                if (hasSystemApp) {
                    Toast.makeText(activity,
                            systemAppLabels
                                    + activity
                                    .getResources()
                                    .getString(R.string.not_can_del),
                            Toast.LENGTH_SHORT).show();
                }
                selectedItems.clear();
                editMode = false;
                listView.setEdit(editMode);
                editActionBar.hide();
                emptyState.show();
                listAdapter.resetChecks();
                UmengAnalytics.onEvent(activity, "delete_app");
                dismiss = true;
                break;
            case R.id.list_menu_hide:
                // A non-empty selection is hidden by a sort task in mode 1, whose messages refresh
                // the list; an empty selection just leaves edit mode.
                if (selectedItems.size() > 0) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    TaskExecutor.getInstance().execute(
                            new SortAppsTask(getApplication(), selectedItems,
                                    gridAdapter, handler, 1));
                } else {
                    this.listAdapter.resetChecks();
                    editMode = false;
                    listView.setEdit(editMode);
                    editActionBar.hide();
                    emptyState.show();
                }
                emptyState.show();
                UmengAnalytics.onEvent(activity, "hide_app");
                dismiss = true;
                break;


            // Back leaves edit mode but returns false, so the action bar is not dismissed through
            // this path.
            case R.id.list_menu_back:
                if (editMode) {
                    editMode = false;
                    listView.setEdit(editMode);
                    selectedItems.clear();
                    listAdapter.resetChecks();
                    if (editActionBar.isShowing()) {
                        editActionBar.hide();
                        emptyState.show();
                    }
                }
                break;
        }
        return dismiss;
    }

    /**
     * A null bean is never added when checked; an unchecked bean is removed by key, and an empty
     * selection shows the default label instead of a count.
     */
    public void setItemSelected(IconEntryInfoBean bean, boolean checked) {
        if (checked) {
            if (bean != null) {
                selectedItems.add(bean);
            }
        } else if (selectedItems.contains(bean)) {
            removeFromList(selectedItems, bean);
        }
        if (selectedItems.size() == 0) {
            editActionBar.setCount(R.string.list_menu_hide_app);
        } else {
            editActionBar.updateCount(selectedItems.size());
        }
    }

    /**
     * Called when the PIN dialog from openFolder finishes; the folder opens only outside edit mode
     * and while the panel is visible.
     */
    @Override
    public void onFinish() {
        if (!editMode && callback != null && isVisibleOnScreen()) {
            callback.showFolder(shownItems);
        }
    }

    /**
     * Posts the pull-refresh result to the handler rather than acting directly, so it is handled
     * like the other messages.
     */
    @Override
    public void onComplete() {
        handler.sendEmptyMessage(1879113987);
    }

    @Override
    public boolean onLongClick(View v) {
        v.getId();
        // Finds the pressed header entry's index in visibleItems, using 0 when no key matches; the
        // config flag for its key picks which popup opens, placed relative to the top of the first
        // list child.
        pressedItem = null;
        try {
            pressedItem = (IconEntryInfoBean) v.getTag();
            int position = 0;
            for (int i = 0; i < visibleItems.size(); i++) {
                if (visibleItems.get(i).getKey()
                        .equals(pressedItem.getKey())) {
                    position = i;
                    break;
                }
            }
            if (configManager.getFlag(pressedItem.getKey())) {
                gridPopup.showAtIndex(position, listView.getChildAt(0).getTop());
            } else {
                shortcutPopup.showAtIndex(position, listView.getChildAt(0).getTop());
            }

        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public void onAction(int actionId) {
        // pressedItem comes from the last onLongClick: the first action sets its flag, the second
        // drops it from usage data and rebuilds the header, and the third clears the flag and
        // removes the key when the flag then reads false.
        switch (actionId) {
            case 1879113886:
                if (configManager != null) {
                    configManager.setFlag(pressedItem.getKey(), true);
                }
                break;
            case 1879113885:
                if (pressedItem != null) {
                    gridAdapter.remove(pressedItem);
                }
                rebuildRecommendations();
                break;
            case 1879113888:
                configManager.setFlag(pressedItem.getKey(), false);
                if (!configManager.getFlag(pressedItem.getKey())) {
                    configManager.removeKey(pressedItem.getKey());
                }
                break;
        }
    }
}

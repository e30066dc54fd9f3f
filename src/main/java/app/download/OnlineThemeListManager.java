/*
 * Serves online theme lists for the data types "fine", "mine", "intime" and "search" as one
 * process-wide instance. It reads from a ThemeListCache per type, or starts background tasks on
 * TaskExecutor that report back through PageMessageHandler and the static deliver accessors.
 * Delivered lists are cached (except "fine") and announced on the WeakEventBus as "ol-1"; failures
 * go out as "ol-3" and author lists as "ol-4". When account tokens are missing, a retry command is
 * queued under cacheLock, and the queue is drained when an account-update event arrives.
 */
package app.download;

import android.app.Application;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.velvito.android.account.LoginState;
import com.velvito.android.account.bean.BaseUserData;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.account.bean.UserData;
import com.velvito.android.theme.bean.LauncherListTag;
import com.velvito.android.theme.bean.OnlineThemeAuthorInfo;
import com.velvito.android.theme.bean.OnlineThemeData;
import com.velvito.android.theme.bean.SearchBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineThemeListManager implements KeyedBinder<String, Object> {

    private static OnlineThemeListManager instance = null;

    /**
     * Registered on the application in the constructor with this manager passed in.
     */
    private final ConnectivityReceiver loader;
    /**
     * Guards cacheCommand in enqueueCommand and pollCommand.
     */
    private final Object cacheLock = new Object();
    /**
     * Head of the linked command queue; enqueueCommand always makes the newest node the head, and
     * null means the queue is empty.
     */
    private CommandNode<RunnableTask> cacheCommand;
    private final LongSparseArray<OnlineThemeData> themeById;
    /**
     * Only used as the starting value of remainingRetries.
     */
    private final int defaultPageSize = 10;
    /**
     * Scratch list filled by addThemes and cleared by clearThemes; getThemes hands out copies of
     * it.
     */
    private List<OnlineThemeData> themes = new ArrayList<OnlineThemeData>();
    Application application;
    /**
     * 按数据类型缓存的主题列表
     */
    final Map<String, ThemeListCache> caches;
    AccountManager2 userManager;

    PageMessageHandler handler;
    /**
     * Created with the main looper; all list, author and error events are dispatched through it.
     */
    WeakEventBus<String> eventBus = new WeakEventBus<String>(Looper.getMainLooper());
    List<LauncherListTag> launcherTags;
    private OnlineThemeListManager(Application application) {
        this.application = application;
        this.caches = new HashMap<String, ThemeListCache>();
        this.handler = new PageMessageHandler(this, this);

        // The account manager comes from the "configure_manager" system service; adding this as
        // its listener is what routes the @EventTag account methods below to this object.
        userManager = ((ConfigManager)this.application.getSystemService("configure_manager")).getAccountManager();
        userManager.addListener(this);
        loader = new ConnectivityReceiver(this);
        loader.register(this.application);
        themeById = new LongSparseArray<OnlineThemeData>();

        caches.put("fine", new ThemeListCache(this, "fine", 5 * 60000L));// 五分钟
        caches.put("mine", new ThemeListCache(this, "mine", 5 * 60000L));
        caches.put("intime", new ThemeListCache(this, "intime", 5 * 60000L));
        caches.put("search", new ThemeListCache(this, "search", 5 * 60000L));
    }

    /**
     * Logs, then creates the instance on the first call only; the application passed by later
     * calls is ignored.
     */
    public static synchronized OnlineThemeListManager getInstance(Application application) {
        IconLog.info("test_onlineTheme","OnLineThemeListManager:初始化1",new Object[0]);
        if (null == instance) {
            IconLog.info("test_onlineTheme","OnLineThemeListManager:初始化2",new Object[0]);
            instance = new OnlineThemeListManager(application);
        }
        return instance;
    }

    @Override
    public void bind(Object object, String... keys) {
        eventBus.bind(object, keys);
    }

    @Override
    public void register(Object object) {
        eventBus.register(object);
    }

    @Override
    public void unregister(Object object) {
        eventBus.unregister(object);
    }

    /**
     * 登录状态发生变化，变为未登录时重置“我的”缓存。
     */
    @EventTag(value = "acc-act-4")
    private void onLoginStateUpdate(
            @EventParam(value = "acc-param-4") LoginState prev,
            @EventParam(value = "acc-param-5") LoginState curr){
        // Only a change to NOT_LOGIN resets the "mine" cache; other transitions leave every cache
        // as it is.
        if(curr == LoginState.NOT_LOGIN){
            caches.get("mine").reset();
        }
    }

    // 账户更新后执行缓存的命令
    @EventTag(value = {"acc-act-1", "acc-act-2"})
    private void onAccountUpdate() {
        // Drains and runs the queued retry commands when either account event fires.
        runCacheCommands();
    }

    public List<OnlineThemeData> getThemeList(String dataType, int page) {
        // A tagCode of -1 means no tag; isRetry false allows a retry command to be queued.
        return this.fetchThemeList(dataType, -1, page, false);
    }

    public List<OnlineThemeData> loadThemes(String dataType, int tagCode, int page) {
        return this.fetchThemeList(dataType, tagCode, page, false);
    }

    public void loadAuthorThemes(OnlineThemeAuthorInfo author, int page) {
        fetchAuthorThemes(author, page, false);
    }

    private void fetchAuthorThemes(OnlineThemeAuthorInfo author, int page, boolean isRetry) {
        // Without a network nothing is started and, unlike fetchThemeList, no error event is sent.
        if (NetworkUtils.isNetworkAvailable(this.application)) {
            BaseUserData info = userManager.getBaseUserData();

            // 账号信息无效
            if (isKubaTokenMissing(info)) {
                // 缓存命令，账户更新后重试
                if (!isRetry) {
                    RunnableTask command = new AuthorRetryTask(this, author, page);
                    enqueueCommand(command);
                }
                return;
            }

            // 获取作者主题
            UserThemeTask task = new UserThemeTask(OnlineThemeListManager.this, handler, info,
                    author, page, userManager.getServerTime());
            TaskExecutor.getInstance().execute(task);
        }
    }

    private List<OnlineThemeData> fetchThemeList(String dataType, int tagCode, int page, boolean isRetry) {
        // Throws for any type other than the four cache keys.
        checkDataType(dataType);
        final ThemeListCache cache = this.caches.get(dataType);
        List<OnlineThemeData> ret = new ArrayList<OnlineThemeData>();

        // Pages already cached are served from the cache, which is refreshed only if expired: with
        // cache page 2, requests for page 1 or 2 use the cache and page 3 goes to the network.
        // "fine" always goes to the network.
        if (page <= cache.getPage() && !"fine".equals(dataType)) {
            // 使用缓存
            ret = cache.getThemes();
            cache.loadIfExpired();

        } else if (NetworkUtils.isNetworkAvailable(this.application)) {
            // 检查账号
            switch (dataType) {
                case "mine": {
                    UserData user = userManager.getUserData();

                    // 账号信息无效
                    if (isUserTokenMissing(user)) {
                        // 缓存命令，账户更新后重试
                        if (!isRetry) {
                            // Queued before the login request so the load reruns once the account
                            // is updated.
                            RunnableTask command = new TagRetryTask(this, dataType, page);
                            enqueueCommand(command);
                        }
                        userManager.requestLogin();
                        return ret;
                    }

                    ThemeListLoadTask task = new ThemeListLoadTask(OnlineThemeListManager.this, handler, user, page);
                    TaskExecutor.getInstance().execute(task);
                    break;
                }

                case "fine": {
                    BaseUserData user = userManager.getBaseUserData();
                    // "fine" queues no retry; it only asks for a token update and returns the
                    // empty list.
                    if (isKubaTokenMissing(user)) {
                        userManager.updateKubaToken();
                        return ret;
                    }

                    ThemeListLoadTask task = new ThemeListLoadTask(OnlineThemeListManager.this, handler, user, dataType, page);
                    TaskExecutor.getInstance().execute(task);
                    break;
                }

                case "intime": {
                    BaseUserData user = userManager.getBaseUserData();
                    if (isKubaTokenMissing(user)) {
                        // 缓存命令，账户更新后重试
                        if (!isRetry) {
                            // The retry keeps tagCode so the rerun asks for the same tag and page.
                            TagLoadRetryTask command = new TagLoadRetryTask(this, dataType, tagCode, page);
                            enqueueCommand(command);
                        }
                        userManager.updateKubaToken();
                        return ret;
                    }

                    GetThemeListByTagTask task = new GetThemeListByTagTask(handler, userManager.getBaseUserData(),
                            dataType, tagCode, page, userManager.getServerTime());
                    TaskExecutor.getInstance().execute(task);
                    break;
                }
            }

        } else {
            // 没有网络
            notifyError(1, 1, "");
        }

        // Non-empty only on the cache path; network results arrive later as "ol-1" events.
        return ret;
    }

    public List<OnlineThemeData> getCachedThemes(String dataType) {
        checkDataType(dataType);

        // Must be called on the main thread; any other thread gets a RuntimeException.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException(
                    "getThemeList must invoke in main thread.");
        }

        final ThemeListCache cache = this.caches.get(dataType);
        List<OnlineThemeData> cacheList = this.caches.get(dataType).getThemes();
        // A null cached list is replaced by an immutable empty list, so callers never receive
        // null.
        if (null == cacheList) {
            cacheList = Collections.emptyList();
        }
        IconLog.debug("test_onlineTheme","加载缓存:page,cachePage:"+cache.getPage()+",cacheAuthorThemeData:"+cacheList.size());
        return cacheList;
    }

    public boolean downloadTheme(OnlineThemeData theme) {
        return this.startThemeDownload(theme, false);
    }

    private boolean startThemeDownload(OnlineThemeData theme, boolean isRetry) {
        // Returns false with no network, a null theme or missing base user data, and true once
        // work has been scheduled.
        if (null == theme || !NetworkUtils.isNetworkAvailable(this.application)) {
            return false;
        }

        BaseUserData info = userManager.getBaseUserData();
        // 没有账号信息
        if (null == info) {
            return false;
        }

        // For an already praised theme no task is started; a message carrying the theme with
        // intArg1 2 is sent straight to the handler.
        if (theme.isPraised()) {
            RecycledInfo detail = RecycledInfo.obtain();
            detail.intArg1 = 2;
            detail.objectArg1 = theme;
            Message msg = handler.obtainMessage(1879113789);
            msg.obj = detail;
            msg.sendToTarget();
            return true;
        }

        ThemePraiseTask task = new ThemePraiseTask(OnlineThemeListManager.this,
                handler, info, theme, userManager.getServerTime());
        TaskExecutor.getInstance().execute(task);
        return true;
    }

    private void onThemesLoaded(List<OnlineThemeData> result, String dataType, int page, int errorCode, String msg) {
        // isDataEmpty compares by identity with Collections.emptyList(), so only that exact
        // instance counts; it is used only in the log line.
        final boolean isErrorOccurred = errorCode != 0;
        final boolean isDataEmpty = !isErrorOccurred && result == Collections.<OnlineThemeData>emptyList();
        // A null result is dropped without any event.
        if (null != result) {
            IconLog.info("test_onlineTheme","xxx从网络加载完成xxx"+dataType,new Object[0]);
            if (result.size() > 0) {
                // "fine" lists are dispatched but never cached; other types are stored under their
                // page before dispatch.
                if(dataType.equals("fine")) {
                    this.eventBus.dispatchTo(dataType, "ol-1", new Object[]{
                            "ol-p-1", dataType,
                            "ol-p-2", result,
                            "ol-p-3", page});
                }else{
                    IconLog.info("test_onlineTheme","onlineListUpdate:加入缓存:"+dataType+",size:"+result.size()+"page:"+page,new Object[0]);
                    ThemeListCache cache = this.caches.get(dataType);
                    if (null != cache) {
                        cache.putThemes(page, result);
                    }
                    this.eventBus.dispatchTo(dataType, "ol-1", new Object[]{
                            "ol-p-1", dataType,
                            "ol-p-2", result,
                            "ol-p-3", page});
                }
            } else {
                IconLog.info("test_onlineTheme","onlineListUpdate:无数据:",new Object[]{page, isErrorOccurred, isDataEmpty});
                // An empty list becomes an error event: what is 2 when errorCode is non-zero,
                // otherwise 3; for example, errorCode 0 with no themes sends what 3.
                notifyError(
                        errorCode
                        , isErrorOccurred ? 2 : 3, msg);
            }
        }
    }

    private void onAuthorThemesLoaded(List<OnlineThemeData> result, long userId, int page, int errorCode) {
        final boolean isErrorOccurred = errorCode != 0;
        final boolean isDataEmpty = !isErrorOccurred && result == Collections.<OnlineThemeData>emptyList();

        // Sent whether the list is null, empty or full, with the error and empty flags for the
        // listener to check.
        this.eventBus.dispatchTo(Long.toString(userId), "ol-4", new Object[]{
                "ol-p-10", userId,
                "ol-p-2", result,
                "ol-p-3", page,
                "ol-p-7", isErrorOccurred,
                "ol-p-6", isDataEmpty});

    }

    private void notifyError(int errchCode, int what, String msg) {
        // Dispatched without a key, unlike the "ol-1" and "ol-4" events.
        this.eventBus.dispatch("ol-3", new Object[]{
                "ol-p-8", errchCode
                ,"ol-p-12", what
                ,"ol-p-11", msg});
    }

    /**
     * 清除缓存
     */
    public void clearCache(String... dataType) {
        // Null or empty arguments do nothing, and unknown types are skipped.
        if (dataType != null && dataType.length > 0) {
            ThemeListCache c;
            for (String type : dataType) {
                c = this.caches.get(type);
                if (null != c) {
                    c.forceRefresh();
                }
            }
        }
    }

    public void refreshCache(String... dataType) {
        if (dataType != null && dataType.length > 0) {
            ThemeListCache c;
            for (String type : dataType) {
                c = this.caches.get(type);
                if (null != c) {
                    c.loadIfExpired();
                }
            }
        }
    }

    public int getCachePageCount(String type) {
        // Throws NullPointerException for any type that is not one of the four cache keys.
        return this.caches.get(type).getPage();
    }

    /**
     * 加入主题，以备调用getThemes()取出来
     */
    public void addThemes(List<OnlineThemeData> themeList) {
        themes.addAll(themeList);
    }

    /**清除加入的内容*/
    public void clearThemes() {
        themes.clear();
    }

    public List<OnlineThemeData> getThemes() {
        List<OnlineThemeData> data = new ArrayList<OnlineThemeData>();
        // The copy keeps callers from changing the stored list.
        data.addAll(this.themes);
        return data;
    }


    /**
     * 将命令加入缓存队列，已有相同命令时忽略。
     */
    private void enqueueCommand(RunnableTask command) {
        IconLog.debug("test_onlineTheme","===cacheCommand==");
        synchronized (cacheLock) {
            // Scans from the head rightward and returns early if any queued command equals the new
            // one, so equal commands are queued once. Otherwise the new node is inserted left of
            // the old head and becomes the head.
            CommandNode<RunnableTask> newCommand = new CommandLink<RunnableTask>(command);
            if (null != cacheCommand) {
                CommandNode<RunnableTask> iterator = cacheCommand;
                do {
                    if (iterator.getValue() != null && iterator.getValue().equals(command)) {
                        return;
                    }
                    iterator = iterator.getRight();

                } while (iterator != null);
                cacheCommand.insertLeft(newCommand);
            }
            cacheCommand = newCommand;
        }
    }

    /**
     * 依次取出并执行缓存的命令
     */
    final void runCacheCommands() {
        IconLog.debug("test_onlineTheme","===runCacheCommand==");
        // The lock is held only inside pollCommand, not while a command runs; polling stops at the
        // first null.
        for (RunnableTask command = pollCommand(); command != null; command = pollCommand()) {
            command.run();
        }
    }

    public RunnableTask pollCommand() {
        CommandNode<RunnableTask> ret = null;
        synchronized (cacheLock) {

            if (null != cacheCommand) {
                // Removes the node returned by last(); if that node was the head, the queue is now
                // empty and the head is cleared.
                ret = cacheCommand.last();
                ret.remove();
                if (ret == cacheCommand) {
                    cacheCommand = null;
                }
            }
            return null != ret ? ret.getValue() : null;
        }
    }

    // Accessors used by PageMessageHandler and the retry commands.
    static boolean isFailureState(OnlineThemeListManager owner, int errorCode) {
        return owner.isFailureState(errorCode);
    }

    static void addCacheCommand(OnlineThemeListManager owner, RunnableTask command) {
        owner.enqueueCommand(command);
    }

    static void deliverThemeList(OnlineThemeListManager owner, List<OnlineThemeData> result, String dataType, int page, int errorCode, String msg) {
        owner.onThemesLoaded(result, dataType, page, errorCode, msg);
    }

    static void deliverResult(OnlineThemeListManager owner, int errorCode, int what, String msg) {
        owner.notifyError(errorCode, what, msg);
    }

    static void deliverAuthorThemes(OnlineThemeListManager owner, List<OnlineThemeData> result, long userId, int page, int errorCode) {
        owner.onAuthorThemesLoaded(result, userId, page, errorCode);
    }

    static void deliverSearchResult(OnlineThemeListManager owner, ResultData<Map<String, List<SearchBean>>> result) {
        owner.onSearchResult(result);
    }

    /**
     * Passing isRetry true runs the load without queuing another retry command when the token is
     * still missing.
     */
    static List<OnlineThemeData> fetchThemeList(OnlineThemeListManager owner, String dataType, int tagCode, int page, boolean isRetry) {
        return owner.fetchThemeList(dataType, tagCode, page, isRetry);
    }

    static void fetchAuthorThemes(OnlineThemeListManager owner, OnlineThemeAuthorInfo author, int page, boolean isRetry) {
        owner.fetchAuthorThemes(author, page, isRetry);
    }

    public void updateTheme(OnlineThemeData curTheme) {
        // 检查网络连接
        if (NetworkUtils.isNetworkAvailable(this.application)) {

            // 删除主题
            TaskExecutor.getInstance().execute(new DeleteMyThemeTask(handler, userManager.getUserData(), curTheme, false
                    , userManager.getServerTime()));

        }
    }

    //======================================== 更新标签 ============================================

    /**
     * 获取标签更新列表
     */
    public void refreshThemes() {
        if (NetworkUtils.isNetworkAvailable(this.application)) {
            BaseUserData info = userManager.getBaseUserData();;

            // 有账号信息时才请求
            if (null != info) {

                // 获取标签更新
                TaskExecutor.getInstance().execute(new GetThemeListTagTask(handler, info, userManager.getServerTime()));

            }
        }
    }

    /////////////////////////////////////工具类//////////////////////////////////////////////////////////////
    //判断重新获取的次数
    int remainingRetries = defaultPageSize;

    final boolean consumeRetry() {
        remainingRetries--;
        return remainingRetries >= 0;
    }

    private boolean isFailureState(int erchCode) {
        // Error codes 1, 2 and 4 count as failure states.
        return erchCode == 2 || erchCode == 1
                || erchCode == 4;
    }

    private boolean isUserTokenMissing(UserData user) {
        // A null user, a null or whitespace-only token, or a negative uid counts as missing.
        return null == user || null == user.token || TextUtils.isEmpty(user.token.trim()) || user.uid < 0L;
    }
    private boolean isKubaTokenMissing(BaseUserData info) {
        // Missing means null info, or a kubaToken or kubaId that is null or only whitespace.
        return null == info || null == info.kubaToken || TextUtils.isEmpty(info.kubaToken.trim()) || null == info.kubaId || TextUtils.isEmpty(info.kubaId.trim());
    }

    private void checkDataType(String dataType) {
        if (!"mine".equals(dataType) && !"fine".equals(dataType)
                && !"intime".equals(dataType) && !"search".equals(dataType)) {
            throw new RuntimeException("dataType : "+dataType+" unsupported.");
        }
    }

    private void onSearchResult(ResultData<Map<String, List<SearchBean>>> result) {
        // Only the "theme" entry is used; each SearchBean becomes theme data delivered as "search"
        // page 1 with error 0, replacing that cached page. A null map or missing key sends
        // nothing.
        Map<String, List<SearchBean>> map = result.data;
        if (map != null) {
            List<SearchBean> themeDatas = map.get("theme");
            if (themeDatas != null) {
                List<OnlineThemeData> themeList = new ArrayList<OnlineThemeData>();
                for (SearchBean bean : themeDatas) {
                    themeList.add(bean.toThemeData());
                }
                this.onThemesLoaded(themeList, "search", 1, 0, "");
            }
        }
    }

    public void syncLocalData(String name) {
        // Starts a SearchNameTask for the name with the current account manager and base user
        // data.
        SearchNameTask nameTask = new SearchNameTask(handler, userManager, userManager.getBaseUserData(), name);
        TaskExecutor.getInstance().execute(nameTask);
    }

    public List<LauncherListTag> getLauncherTags() {
        return launcherTags;
    }
    /**
     * 重置缓存
     */
    public void invalidateCache(String dataType) {
        // Throws NullPointerException for types that are not cache keys.
        this.caches.get(dataType).reset();
    }
}

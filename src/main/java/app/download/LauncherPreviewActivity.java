/*
 * Shows a read-only preview of the current launcher theme's workspaces over its wallpaper, and
 * drives enabling the theme, making it the default home app, and packing, uploading and exporting
 * it. reloadWorkspaces builds one WorkspaceScreen per stored workspace record. Each is kept in
 * mWorkspaces by id and also linked into a rank-ordered CommandNode chain headed by
 * mWorkspaceList, and plugins are then attached to their workspaces. onResume reloads the
 * wallpaper on a background task and, when the album store's update id matches the current
 * launcher, rebuilds and rescales the workspaces. Delayed setup steps come back through
 * handleMessage, and upload steps go through a separate handler. Export writes an XML config plus
 * JSON files for workspaces, plugins and icons into a folder, and appends each file it produces to
 * the caller's list.
 */
package app.download;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.stream.JsonWriter;
import com.velvito.android.account.LoginState;
import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.dialog.GuidDialogActivity;
import com.velvito.android.lockscreen.bean.AuthorInfo;
import com.velvito.android.lockscreen.bean.UploadLauncherInfo;
import com.velvito.android.theme.activities.ClearDefaultLauncherGuideActivity;
import com.velvito.android.theme.activities.MainActivity;
import com.velvito.android.theme.activities.SettingActivity;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.theme.bean.LauncherInfoBean;
import com.velvito.android.theme.bean.PluginInfoBean;
import com.velvito.android.theme.bean.WorkspaceInfoBean;
import com.velvito.android.theme.pages.OnlineThemePreviewPage;
import com.velvito.android.utils.FileUtils;
import com.velvito.android.utils.view.OnPageChangedListener;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.PageLayout;
import com.velvito.android.view.RotateImageView;
import com.velvito.android.view.RotateType;
import com.velvito.android.view.ScreenScaleFrameLayout;
import com.velvito.android.view.TitleView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * As a MessageCallback this page receives the codes posted through mHandler in handleMessage. As a
 * ScaleChangeListener it rescales workspace widgets. As an OnPageChangedListener it tracks which
 * workspace is shown.
 */
@PageName(value = "LauncherPreviewPage")
public class LauncherPreviewActivity extends InjectingPage implements OnPageChangedListener, MessageCallback, ScaleChangeListener {
    @ViewAttribute(id = R.id.theme_background_view)
    private RotateImageView mBackgroundView;
    @ViewAttribute(id = R.id.theme_core_wrapper)
    private ScreenScaleFrameLayout mLauncherCoreWrapper;
    @ViewAttribute(id = R.id.workspace_pagelayout)
    private PageLayout mWorkSpacePageLayout;
    @ViewAttribute(id = R.id.TitleView)
    private TitleView mTitleView;
    @ViewAttribute(id = R.id.btn_use)
    private Button mUseButton;
    /**
     * Source view for the preview image; captureWorkspaceBitmap draws this view, not the whole
     * screen.
     */
    @ViewAttribute(id = R.id.theme_short_wrapper)
    private View mShortWrapper;
    private LauncherDataManager mThemeInfoLoader;
    private ConfigManager mConfigManager;
    private boolean mReturnFromSettings;
    private AlphaAnimation mFadeInAnimation;
    private List<PluginInfoBean> mPluginInfos;
    /**
     * Workspaces keyed by workspace id. LongSparseArray iterates in ascending key order, not rank
     * order, so page order comes from mWorkspaceList instead.
     */
    private LongSparseArray<WorkspaceScreen> mWorkspaces = new LongSparseArray<>();
    /**
     * Workspace that receives resume and pause calls. addWorkspace sets it to the workspace whose
     * rank equals the launcher's wallpaper page index, and OnPageChanged replaces it with the page
     * being shown.
     */
    private WorkspaceScreen mCurrentWorkspace = null;
    /**
     * Head of the doubly linked chain of workspace presenters, sorted by ascending rank. Its order
     * matches the child order in mWorkSpacePageLayout, because addWorkspace inserts each view at
     * the same position as its node.
     */
    private CommandNode<WorkspaceScreen> mWorkspaceList = null;
    private LauncherInfoBean mLauncherInfo;
    /**
     * Last scale reported by the wrapper. At 1.0, applyScaleToWorkspaces leaves every widget
     * untouched.
     */
    private float mScale = 1.0f;
    /**
     * List position, not rank, of the workspace whose rank equals the launcher's wallpaper page
     * index. If no rank matches, it keeps its previous value.
     */
    private int mWallpaperPageIndex = 0;
    private boolean mFromOnlinePreview = false;
    /**
     * Static, so it is shared by every instance of this page. setListener replaces it, and it is
     * refreshed after the theme is enabled from the use button.
     */
    private static Refreshable2 sListener;
    private LauncherDao mLauncherSetting;
    private NoticeBanner mDialog;
    /**
     * Both heights are cached on each onScaleChanged and passed to widgets for placement. They are
     * zero until the first scale change.
     */
    private int mScreenHeight;
    private int mStatusBarHeight;
    /**
     * 判断StartupMessageReceiver是否启动的选择器页面
     */
    private boolean mSettingSelectorShown = false;
    /**
     * Handler for this page's own delayed steps. Its messages arrive in handleMessage on this
     * object.
     */
    MessageDispatcher mHandler = HandlerFactory.create(this);

    /**
     * Order matters here. The annotated views exist only after setContentLayout, so listeners are
     * set on them afterwards. mConfigManager must also be set before reloadWorkspaces reads the
     * current launcher id.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        setContentLayout(R.layout.activity_launcher_preview);
        mTitleView.setTitle(R.string.title_preview);
        mProgressDialog = new WaitDialog(getContext());
        // The configuration manager is fetched through a custom service name, not a platform
        // constant.
        mConfigManager = (ConfigManager) getSystemService("configure_manager");
        this.mStorageChecker = ConfigRefreshGate.getInstance(getApplication());
        mLoginManager = mConfigManager.getAccountManager();
        // 如果弹出了登录界面，在登录完成的情况下，如果可以，再弹出上传界面
        mLoginManager.addListener(this);
        mLauncherSetting = LauncherDao.getInstance(getApplication());
        mLauncherCoreWrapper.setOnScaleChangeListener(this);
        mWorkSpacePageLayout.setOnPageChangedListener(this);
        // A 300 ms fade from transparent to opaque that keeps its end state. It is played on the
        // background view when a wallpaper bitmap arrives in handleMessage.
        mFadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        mFadeInAnimation.setFillAfter(true);
        mFadeInAnimation.setDuration(300);
        mBackgroundView.setNeedDrawingCache(false);

        Intent i = getPageIntent();
        mFromOnlinePreview = i.getBooleanExtra("is_from_online_preview_page",
                false);
        mThemeLoader = OnlineThemeListManager.getInstance(getApplication());

        // From KitKat on, the title gets a top margin so it is not drawn under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewUtils.addTopStatusBarMargin(mTitleView);
        }

        reloadWorkspaces();
    }

    /**
     * Rebuilds every workspace view from storage. The map, chain and layout children are cleared
     * first, so addWorkspace's duplicate check and rank insertion start from empty. A fresh
     * LauncherDataManager is then made for the current launcher id. Plugins load after workspaces
     * because addPlugin looks up the owning workspace by id and drops any plugin whose workspace
     * is absent.
     */
    private void reloadWorkspaces() {
        mWorkspaces.clear();
        mWorkspaceList = null;
        mWorkSpacePageLayout.removeAllViews();

        mThemeInfoLoader = new LauncherDataManager(getApplicationContext(),
                mConfigManager.getCurrentLauncherId());
        mLauncherInfo = mThemeInfoLoader.getLauncherInfo();
        loadWorkspaces();
        loadPlugins();

        // Jumps only when the stored index is a valid page. The layout stays invisible until
        // onScaleChanged or onResume shows it, after scaling has been applied.
        if (mWallpaperPageIndex < mWorkSpacePageLayout.getPageCount()) {
            mWorkSpacePageLayout.setCurrentPage(mWallpaperPageIndex);
        }
        mWorkSpacePageLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Starts a background load only when no usable bitmap is shown, so resuming with the wallpaper
     * still in memory does no work. A recycled bitmap counts as missing.
     */
    private void loadBackground(String id) {
        Bitmap bitmap = mBackgroundView.getImage();
        if (bitmap == null || bitmap.isRecycled()) {
            TaskExecutor.getInstance().execute(new LoadBackgroundTask(this, this, id));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed by returning true, so the default finish never runs. It goes to
        // the online preview page when the page was opened from there. Otherwise it returns to an
        // existing ThemePickerActivity page, or opens a new one if none exists. Other keys return
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            /**
             * 从在线主题预览界面返回
             */
            if (mFromOnlinePreview) {
                Intent preview = new Intent(this, OnlineThemePreviewPage.class);
                returnToPage(preview);
            } else {
                if (getPageManager().hasPage(ThemePickerActivity.class)) {
                    Intent pickerIntent = new Intent(this, ThemePickerActivity.class);
                    returnToPage(pickerIntent);
                } else {
                    openPage(new Intent(this, ThemePickerActivity.class), false);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Adds workspaces in listed order. The loop index, not the rank, is stored as the wallpaper
     * page index. For example, listed ranks 0, 2, 5 with wallpaperPageIndex 5 give
     * mWallpaperPageIndex 2.
     */
    private void loadWorkspaces() {
        List<WorkspaceInfoBean> workspaceInfos = mThemeInfoLoader.listWorkspaces();
        for (int i = 0; i < workspaceInfos.size(); i++) {
            WorkspaceInfoBean info = workspaceInfos.get(i);
            addWorkspace(info);
            if (info.rank == mLauncherInfo.wallpaperPageIndex) {
                mWallpaperPageIndex = i;
            }
        }
    }

    /**
     * Null and disabled entries get no view. They still stay in mPluginInfos, so writePluginInfos
     * exports disabled plugins too.
     */
    private void loadPlugins() {
        mPluginInfos = mThemeInfoLoader.listPlugins();
        for (PluginInfoBean pluginInfo : mPluginInfos) {
            if (pluginInfo != null && pluginInfo.enable) {
                addPlugin(pluginInfo);
            }
        }
    }

    /**
     * Launcher info is read again so that rotate and scale types reflect edits made since the page
     * loaded. With FIT_CENTER, the areas the image leaves uncovered show the wrapper's black
     * instead of the view's background.
     */
    private void applyBackground(Bitmap bitmap) {
        mLauncherInfo = mThemeInfoLoader.getLauncherInfo();
        mBackgroundView.setImage(bitmap);
        mBackgroundView.setRotateType(RotateType.fromDegrees(mLauncherInfo.wallpaperRotateType));
        mBackgroundView.setScaleType(ViewUtils.intToImageScaleType(mLauncherInfo.wallpaperScaleType));
        if (ImageView.ScaleType.FIT_CENTER == mBackgroundView.getScaleType()) {
            mBackgroundView.setBackgroundColor(Color.TRANSPARENT);
            // 设置黑色背景
            mLauncherCoreWrapper.setBackgroundColor(Color.BLACK);
        }
    }

    /**
     * Returns without change when the id is already present. Otherwise it walks the chain from the
     * head and counts nodes whose rank is less than or equal to the new rank. The new node goes
     * before the first strictly larger rank, or after the tail, so equal ranks keep arrival order.
     * The count becomes the child index in the page layout. Example: ranks 0, 1, 3 and a new rank
     * 2 stop at 3 with insertIndex 2, and the node is inserted left of rank 3.
     */
    public void addWorkspace(WorkspaceInfoBean info) {
        // 避免重复加载同一个workspace
        if (mWorkspaces != null) {
            for (int i = 0; i < mWorkspaces.size(); i++) {
                WorkspaceScreen workspace = mWorkspaces.valueAt(i);
                if (workspace.getWorkspaceId() == info.id) {
                    return;
                }
            }
        }
        WorkspaceScreen view = WorkspaceScreen.createFromWindow(this, info.id);
        view.setEditMode(false);
        CommandNode<WorkspaceScreen> thisNode = view.getPresenter();
        int insertIndex = 0;
        if (mWorkspaceList == null) {
            mWorkspaceList = thisNode;
        } else {
            CommandNode<WorkspaceScreen> oldHead = mWorkspaceList;
            int rank = info.rank;
            CommandNode<WorkspaceScreen> point = oldHead;
            // The loop always runs at least once on a non-null head. So when it ends with point
            // null, previous is the tail, and its starting value is never used.
            CommandNode<WorkspaceScreen> previous = oldHead.getLeft();
            while (point != null) {
                if (point.getValue().getWorkspaceInfo().rank > rank) {
                    break;
                }
                insertIndex++;
                previous = point;
                point = point.getRight();
            }
            if (point != null) {
                point.insertLeft(thisNode);
            } else {
                previous.insertRight(thisNode);
            }
            // The head is derived again because inserting before the old head makes the new node
            // first.
            mWorkspaceList = thisNode.first();
        }
        mWorkspaces.put(info.id, view);
        view.setDraggable(false);
        view.addToGroup(mWorkSpacePageLayout, insertIndex);
        // The workspace matching the launcher's wallpaper page becomes the one resumed and paused
        // with the page.
        if (mLauncherInfo.wallpaperPageIndex == info.rank) {
            mCurrentWorkspace = view;
        }
    }

    private void addPlugin(PluginInfoBean info) {
        // Plugins whose workspace id has no view are silently skipped.
        WorkspaceScreen page = mWorkspaces.get(info.workspaceId);
        if (page != null) {
            page.addPlugin(info);
        }
    }

    @Override
    public void startPage(Intent intent) {
        super.startPage(intent);
    }

    public LauncherDataManager getThemeInfoLoader() {
        return mThemeInfoLoader;
    }

    /**
     * The title's right button: change this desktop's wallpaper.
     */
    @Override
    public boolean onTitleRightClick() {
        // Builds the expected wallpaper path files/wallpaper/<launcher id>.jpg under app storage
        // and hands it, with the launcher id, to the picture preview page. It does not check
        // whether the file exists.
        File imgPath = new File(getActivity().getApplication().getFilesDir(),
                "wallpaper");
        File file = new File(imgPath, mLauncherInfo.id + ".jpg");
        Intent intent = new Intent(getContext(), PicturePreviewPage.class);
        intent.putExtra("choose_img_path", file.toString());
        intent.putExtra("update_wall_paper_id", mLauncherInfo.id);
        // Records in static state that the picture page was opened from an item, before that page
        // starts.
        ConfigManager.setOpenPicSource(ConfigManager.openPicFromItemKey);
        openPage(intent, true);
        return true;
    }

    public boolean openThemeSettings() {
        if (getPageManager().hasPage(ThemePickerActivity.class)) {
            Intent pickerIntent = new Intent(this, ThemePickerActivity.class);
            returnToPage(pickerIntent);
        } else {
            openPage(new Intent(this, ThemePickerActivity.class), false);
        }
        return true;
    }

    @Override
    public void onSwitchState(boolean state) {
        super.onSwitchState(state);
    }

    /**
     * Runs several independent steps in order. It refreshes the use-button label, shows the
     * default-launcher tip when SettingActivity asked for it, checks the result of a trip to app
     * settings, and reloads the wallpaper. It then rebuilds workspaces when the album store marks
     * this launcher as updated, and re-runs the use button after a successful edit.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUseButtonText();
        if (SettingActivity.setAsDefaultLauncher) {
            // 跳转到设置默认launcher引导页
            Toast.makeText(getContext(), "显示设置为默认主题的引导", Toast.LENGTH_LONG).show();
            // The static flag is cleared right after it is read, so the tip shows once per
            // request.
            SettingActivity.setAsDefaultLauncher = false;
            showDefaultLauncherTip();
        }
        // Set by onDefaultLauncherChosen before it opened app settings. It is consumed here once.
        if (mReturnFromSettings) {
            mReturnFromSettings = false;
            ActivityInfo homeInfo = AppUtils.getHomeActivityInfo(getContext());
            // A home activity in the system package "android" is the chooser, meaning no default
            // home is set, so the home-selection prompt is shown.
            if (homeInfo.packageName.equals("android")) {
                showDefaultLauncherDialog();
            }
        }
        // When opened from the launcher, the shown bitmap is recycled to force a reload, since
        // loadBackground skips a bitmap that is still usable. The flag is then cleared.
        if (ConfigManager.getOpenFromLauncher()) {
            BitmapUtils.recycle(mBackgroundView.getImage());
            TaskExecutor.getInstance().execute(new LoadBackgroundTask(this, this, String.valueOf(mLauncherInfo.id)));
            ConfigManager.setOpenFromLauncher(false);

        } else {

            loadBackground(String.valueOf(getThemeInfoLoader().getLauncherId()));
        }
        // Equal ids trigger a full rebuild, a rescale and showing the layout. Otherwise the stored
        // id is set to this page's launcher id, so a later resume with the same current launcher
        // rebuilds.
        if (mConfigManager.getAlbumStore().getUpdateLauncherId() == mConfigManager.getCurrentLauncherId()) {
            reloadWorkspaces();
            applyScaleToWorkspaces();
            if (mCurrentWorkspace != null) {
                mCurrentWorkspace.resume();
            }
            mWorkSpacePageLayout.setVisibility(View.VISIBLE);
        } else {
            mConfigManager.getAlbumStore().setUpdateLauncherId(getThemeInfoLoader().getLauncherId());
        }
        if (mCurrentWorkspace != null) {
            mCurrentWorkspace.resume();
        }
        // A result of "ok" left by the edit page presses the use button automatically when the
        // theme is not yet home or not enabled. The result is cleared afterwards so it acts only
        // once.
        if ("ok".equals(EditPageActivity.sharedResult)) {
            if (!LauncherUtils.isThemeInstalled(getApplication()) || !mLauncherInfo.enable) {
                onButtonClick(mUseButton);
            }
        }
        EditPageActivity.sharedResult = "";

        ThemeWorkspaceHost.setupComplete = false;
    }

    @Override
    public void onPause() {
        // Set on every pause. The delayed check posted by openDefaultLauncherSettings reads it to
        // learn whether anything covered this page during the delay.
        mSettingSelectorShown = true;
        super.onPause();
        if (mCurrentWorkspace != null) {
            mCurrentWorkspace.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Every workspace is destroyed on stop. onResume rebuilds them only when the album store's
        // update id matches the current launcher.
        for (int i = 0; i < mWorkspaces.size(); i++) {
            WorkspaceScreen workspace = mWorkspaces.valueAt(i);
            workspace.destroy();
        }
        mBackgroundView.setBackgroundResource(0);
        System.gc();
    }

    public void onPreviewStateChanged(boolean isPreview) {
        // do nothing
    }

    @Override
    public void onButtonClick(View view) {
        // The edit button first makes this launcher current and clears the icon breakpoint, so the
        // edit page works on this launcher, and it passes on the online-preview origin. The upload
        // button goes to onUploadClicked.
        switch (view.getId()) {

            case R.id.edit_button:
                IconConfig.getInstance().clearBreakpoint();
                mConfigManager.setCurrentLauncherId(mLauncherInfo.id);
                ConfigManager.setOpenPicSource(ConfigManager.openPicFromItemKey);
                Intent editIntent = new Intent(this, EditPageActivity.class);
                if (mFromOnlinePreview) {
                    editIntent.putExtra("is_from_online_preview_page", true);
                }
                openPage(editIntent, true);
                break;
            case R.id.upload_theme:
                onUploadClicked();
                break;
            case R.id.btn_use:
                //判断主题是否已经启用,未启用即启用
                if (LauncherUtils.isThemeInstalled(getApplication()) && mLauncherInfo.enable == true) {
                    // 弹出设置为默认桌面的对话框
                    new ConfirmActionDialog(this, this).showDialog();
                } else {
                    // Here the theme is either not installed as home or not enabled. If installed,
                    // only the enable flag is missing, so the theme is enabled in storage and
                    // locally, the listener is refreshed and the label updated. Code 2085 makes
                    // handleMessage finish the page 1.5 s later, which leaves time to see the
                    // toast. If not installed, the chooser flow starts.
                    if (LauncherUtils.isThemeInstalled(getApplication())) {
                        mLauncherSetting.enableLauncher(mLauncherInfo.id);
                        mLauncherInfo.enable = true;
                        if (sListener != null) {
                            sListener.refresh();
                        }
                        updateUseButtonText();
                        mHandler.sendEmptyMessageDelayed(2085, 1500);
                        Toast.makeText(getContext(),
                                R.string.toast_enable_launcher,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        launchDefaultLauncherChooser();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the single static listener. Passing null stops the refresh on enable.
     */
    public static void setListener(Refreshable2 listener) {
        sListener = listener;
    }

    private void showDefaultLauncherDialog() {
        // The banner is shown over the content view. PageCallback receives its dismissal.
        mDialog = new NoticeBanner(this);
        mDialog.showMessage(R.string.tip_select_home,
                (ViewGroup) getContentView());
        mDialog.setPrimaryButton(getString(R.string.button_ok));
        mDialog.setDismissListener(new PageCallback(this));
    }

    /**
     * 显示设置默认桌面的引导提示，其中的链接文字可点击。
     */
    private void showDefaultLauncherTip() {
        NoticeBanner banner = new NoticeBanner(getContext());
        banner.setAutoDismiss(false);
        banner.setMessageRes(R.string.tip_select_home_before_pop);
        String message = getString(R.string.msg_select_home);
        String strtip = getString(R.string.tips_select_home);
        String sertip = getString(R.string.tips_choose_never_show);
        // Each clickable range is found by searching the full message for its phrase, and the span
        // covers that phrase's length. Each phrase string must therefore occur in the message
        // text, since its index becomes the span start.
        int start = message.indexOf(strtip);
        SpannableString spannableString = new SpannableString(message);
        AgreementSpan license = new AgreementSpan(this, banner);
        spannableString.setSpan(license, start, start + strtip.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        int serstart = message.indexOf(sertip);
        HelpLinkSpan service = new HelpLinkSpan(this, banner);
        spannableString.setSpan(service, serstart, serstart + sertip.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        String sertip4 = getString(R.string.tips_choose_never_show_4);
        int serstart4 = message.indexOf(sertip4);
        PrivacySpan privacySpan = new PrivacySpan(this, banner);
        spannableString.setSpan(privacySpan, serstart4, serstart4 + sertip4.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        banner.setDetail(spannableString);
        banner.attachTo((ViewGroup) getContentView());
        banner.show();
    }

    /**
     * Opens the app settings screen of the current home app so its default can be cleared. A guide
     * is shown 500 ms later through handleMessage, and mReturnFromSettings makes the next onResume
     * check whether a default still exists.
     */
    final void onDefaultLauncherChosen() {
        // 跳转至设置，引导用户进行清除默认设置
        ActivityInfo homeInfo = AppUtils.getHomeActivityInfo(getContext());
        IntentUtils.openAppSettings(getContext(), homeInfo.packageName);
        // 延迟500ms显示清除默认设置的引导
        Message msg = mHandler.obtainMessageWhat(1879113813);
        mHandler.sendMessageDelayed(msg, 500);
        mReturnFromSettings = true;
    }

    /**
     * Enables the theme's home component, then goes home or to settings depending on a config
     * flag. It marks the theme enable as pending and posts a check 800 ms later. It also replaces
     * any earlier notification with one that reopens SettingActivity in set-default mode.
     */
    final void openDefaultLauncherSettings() {
        LauncherUtils.enableThemeHome(this);

        if (ConfigManager.toggleFlagL()) {
            IconLog.debug("showChooseLauncher", "1");
            LauncherUtils.goToHome(getActivity());
        } else {
            IconLog.debug("showChooseLauncher", "2");
            LauncherUtils.goToHomeOrSettings(getActivity());
        }
        getActivity().overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        ThemeWorkspaceHost.themeEnablePending = true;
        // Reset just before posting the check. If onPause runs within 800 ms the flag is set
        // again. If not, and this page is still on top, handleMessage shows a toast and logs an
        // analytics event.
        mSettingSelectorShown = false;
        mHandler.sendEmptyMessageDelayed(1879113808, 800);
        //如果没有重新进入StartupMessageReceiver页面，通知栏提示用户
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("is_set_default_luancher", true);
        // The PendingIntent is declared immutable, since newer Android versions require its
        // mutability to be stated.
        PendingIntent activity = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE);
        NotificationHelper.cancelNotification(getContext());
        NotificationHelper.showNotification(getContext(), activity, getString(R.string.iconpack_name),
                getString(R.string.notification_set_default), getString(R.string.notification_set_default_msg), 1879113935);
    }

    /**
     * 弹出系统选择启动桌面的提示框。
     */
    final void launchDefaultLauncherChooser() {
        // The launcher record is enabled first, and every branch then enables theme home. Each
        // branch posts its own delayed code. Its handler checks whether the theme became home and
        // otherwise takes its own path: system settings and a guide, another app and a guide, or
        // the home-selection banner. The first two branches also set themeEnablePending; the last
        // does not.
        mLauncherSetting.enableLauncher(mLauncherInfo.id);
        if (LauncherUtils.isEmuiBelow3() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LauncherUtils.enableThemeHome(this);
            ThemeWorkspaceHost.themeEnablePending = true;
            mHandler.sendEmptyMessageDelayed(1879113815, 500);
        } else if (LauncherUtils.isVivo() && LauncherUtils.isIqooSecureInstalled(getActivity())) {
            // vivo 的，引导用户打开iqoo安全中心
            LauncherUtils.enableThemeHome(this);
            ThemeWorkspaceHost.themeEnablePending = true;
            mHandler.sendEmptyMessageDelayed(1879113816, 500);
        } else {
            LauncherUtils.enableThemeHome(this);
            mHandler.sendEmptyMessageDelayed(1879113817, 500);
        }
    }

    /**
     * Account manager set in onCreate. This page is registered as its listener.
     */
    AccountManager2 mLoginManager;
    WaitDialog mProgressDialog;
    /**
     * Upload steps go through this separate handler backed by UploadMessageHandler, not through
     * handleMessage.
     */
    private UploadMessageHandler mHandlerCallback = new UploadMessageHandler(this);
    private MessageDispatcher mCallbackHandler = HandlerFactory.create(mHandlerCallback);
    File mCacheDir = null;
    private OnlineThemeListManager mThemeLoader;
    UploadLauncherInfo mUploadInfo = null;
    ConfigRefreshGate mStorageChecker;
    /**
     * Upload request that onAccountUpdate dispatches once an account event arrives while
     * mPendingAccountUpdate is set.
     */
    UploadRequest pendingUpload;

    /**
     * Acts only while mPendingLogin is set. A successful login clears it and restarts the upload
     * flow. A failed login leaves it set, so a later success still resumes the upload.
     */
    @EventTag(value = "acc-act-4")
    private void onLoginStateChanged(@EventParam(value = "acc-param-4") LoginState old,
                                     @EventParam(value = "acc-param-5") LoginState current) {
        if (current == LoginState.LOGIN && mPendingLogin) {
            // 显示一个toast
            mPendingLogin = false;
            Toast.makeText(getContext(), R.string.toast_login_success, Toast.LENGTH_SHORT).show();
            onUploadClicked();
        } else if (current == LoginState.NOT_LOGIN && mPendingLogin) {
            Toast.makeText(getContext(), R.string.toast_login_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on either account event. It dispatches the stored request only when both the flag and
     * the request are present, then clears the flag but keeps the request.
     */
    @EventTag(value = {"acc-act-1", "acc-act-2"})
    private void onAccountUpdate() {
        if (mPendingAccountUpdate && pendingUpload != null) {
            pendingUpload.dispatchUpload(mCallbackHandler);
            mPendingAccountUpdate = false;
        }

    }

    boolean mPendingLogin = false;
    boolean mPendingAccountUpdate = false;

    /**
     * mStorageChecker.needsRefresh gates uploads, and a false result only shows the timing toast.
     * A logged-in user is refused when the theme has a positive owner id that differs from theirs.
     * Otherwise the tag dialog opens with mCallbackHandler, so a chosen tag continues the upload.
     * A null launcher info does nothing. A user who is not logged in gets the login confirmation
     * dialog.
     */
    private void onUploadClicked() {
        if (mStorageChecker.needsRefresh()) {

            LoginState state = mLoginManager.getLoginState();
            if (state == LoginState.LOGIN) {
                // 当主题制作人不是当前用户的时候进行提示
                if (mLauncherInfo != null) {
                    if (mLauncherInfo.userId > 0 && (mLauncherInfo.userId != mLoginManager.getUserData().uid)) {
                        Toast.makeText(this, R.string.toast_manage_from_other_account, Toast.LENGTH_SHORT).show();
                    } else {
                        new TagSelectDialog(getContext(), mCallbackHandler, mThemeLoader.getLauncherTags()).showDialog();
                    }
                }


            } else {
                // 显示登录对话框
                ConfirmAcceptDialog dialog = new ConfirmAcceptDialog(this,
                        getContext());
                dialog.showDialog();
            }
        } else {
            Toast.makeText(this, R.string.upload_time_tip, Toast.LENGTH_SHORT).show();
        }
    }

    public void uploadTheme(AuthorInfo authorInfo) {
        // Copies the author fields into a new upload record, packs the theme files and posts both
        // to the upload handler. An IOException from packing is printed and nothing is posted.
        try {
            mUploadInfo = new UploadLauncherInfo();
            // uid 无效时使用 1
            long uid = mLoginManager.getUserData().uid;
            // An id of zero or below is replaced with 1 and written back into authorInfo before
            // packing, so the packed files and the record carry the same id.
            if (uid <= 0) {
                uid = 1;
            }
            authorInfo.uid = uid;
            mUploadInfo.uid = authorInfo.uid;
            mUploadInfo.themeName = authorInfo.name;
            mUploadInfo.contact = authorInfo.contract;
            mUploadInfo.themeType = authorInfo.themeType;
            File[] resultFiles = ThemePackageInstaller.getInstance(getApplication()).packLauncherFiles(this,authorInfo.name,authorInfo);
            RecycledInfo info = RecycledInfo.obtain();
            info.objectArg2 = resultFiles;
            info.objectArg3 = mUploadInfo;
            mCallbackHandler.sendMessage(mCallbackHandler.obtainMessageObj(1879113819, info));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on the array holding the packed archive at index 0 and the preview image at index 1.
     * The upload itself runs on the shared task executor and reports back to mCallbackHandler.
     */
    public void startUpload(File[] resultFiles, UploadLauncherInfo info) {
        // 上传主题
        File packFile = resultFiles[0];
        File previewImage = resultFiles[1];
        TaskExecutor.getInstance().execute(new UploadThemePackTask(mCallbackHandler,
                getApplication(), info, packFile, previewImage));
    }

    public void showLoading() {
        mProgressDialog.setWaitTextResId(R.string.packing_file_message);
        mProgressDialog.show();
    }

    /**
     * Values below 100 show the percentage in the uploading text. At 100 or more, the text
     * switches to the sending message.
     */
    public void updateProgress(int percent) {
        if (percent < 100) {
            mProgressDialog.setWaitText(getString(R.string.uploading_file_message, percent));
        } else {
            mProgressDialog.setWaitTextResId(R.string.sending);
        }
    }

    /**
     * Draws mShortWrapper at its laid-out size into an ARGB bitmap, then scales it uniformly so
     * its width equals the requested width. For example, 1080x1920 with width 720 gives a scale of
     * about 0.667 and roughly 720x1280. Returns null when the wrapper has zero width, for example
     * before layout. The full-size capture is recycled once the scaled copy exists.
     */
    private Bitmap captureWorkspaceBitmap(int width) {
        Bitmap resized = null;
        Bitmap capture = null;
        float scale = ((float) width) / mShortWrapper.getWidth();
        if (mShortWrapper.getWidth() != 0) {
            capture = Bitmap.createBitmap(mShortWrapper.getWidth(), mShortWrapper.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(capture);
            mShortWrapper.draw(canvas);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            resized = Bitmap.createBitmap(capture, 0, 0,
                    capture.getWidth(), capture.getHeight(), matrix, true);
            BitmapUtils.recycle(capture);
        }
        return resized;

    }

    private void updateUseButtonText() {
        //判断主题是否已经启用
        if (LauncherUtils.isThemeInstalled(getApplication()) && mLauncherInfo.enable == true) {
            //已启用内容改变
            mUseButton.setText(R.string.set_default_launcher);
        } else {
            //添加到我的主题
            mUseButton.setText(R.string.title_label_install_myTheme);
        }
    }

    /**
     * Walks the rank-ordered chain. On each workspace it scales plugin widgets and places them
     * with the cached status bar and screen heights, zooms app-widget plugins, and scales,
     * refreshes and repositions desktop items. Nothing runs at scale 1.0, so items keep their
     * unscaled layout.
     */
    private void applyScaleToWorkspaces() {
        if (mScale != 1.0f) {
            CommandNode<WorkspaceScreen> first = mWorkspaceList;
            if (first != null) {
                Iterator<CommandNode<WorkspaceScreen>> iterator = first.iterator();
                while (iterator.hasNext()) {
                    CommandNode<WorkspaceScreen> node = iterator.next();
                    WorkspaceScreen workspace = node.getValue();
                    LongSparseArray<PluginWidget> pluginViews = workspace.getPluginViews();
                    for (int i = 0; i < pluginViews.size(); i++) {
                        pluginViews.valueAt(i).setScale(mScale);
                        pluginViews.valueAt(i).setCellSize(mStatusBarHeight, mScreenHeight, true);
                    }
                    LongSparseArray<AppWidgetPlugin> appPluginViews = workspace
                            .getWidgetPluginViews();
                    for (int i = 0; i < appPluginViews.size(); i++) {
                        appPluginViews.valueAt(i).setZoom(mScale);
                    }
                    LongSparseArray<DesktopItemController> widgetViews = workspace
                            .getWidgetViews();
                    for (int i = 0; i < widgetViews.size(); i++) {
                        DesktopItemController item = widgetViews.valueAt(i);
                        item.setScale(mScale);
                        item.refresh();
                        item.setOrigin(mStatusBarHeight, mScreenHeight, true);
                    }
                }
            }
        }
    }

    @Override
    public void onScaleChanged(View view, float scale) {
        // The heights are cached before scaling because applyScaleToWorkspaces passes them to
        // every widget. The layout is shown only after scaling, so unscaled widgets never appear.
        mScale = scale;
        mStatusBarHeight = ViewUtils.getStatusBarHeight();
        mScreenHeight = (int) AppUtils.getScreenSize(getContext()).height;
        applyScaleToWorkspaces();
        mWorkSpacePageLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2085:
                finishPage();
                break;
            // A bitmap result is faded in and applied. A null result falls through to the
            // low-memory toast below.
            case 1879113772:
                if (message.obj != null) {
                    mBackgroundView.startAnimation(mFadeInAnimation);
                    applyBackground((Bitmap) message.obj);
                    break;
                }
                // 没有取到背景图时继续走提示
            case 1879113803:
                Toast.makeText(getContext(), getString(R.string.low_memery), Toast.LENGTH_SHORT).show();
                break;
            // Posted 800 ms after openDefaultLauncherSettings. It warns only when this page is
            // still on top and onPause did not run in between.
            case 1879113808:
                // 选择器页面没有出现时提示并上报
                if (getPageManager().isTop(LauncherPreviewActivity.class) && !mSettingSelectorShown) {
                    Toast.makeText(getContext(), "\u6709\u60c5\u51b5:\u70b9\u4e86\u4e4b\u540e\u5b8c\u5168\u6ca1\u53cd\u5e94", Toast.LENGTH_LONG)
                            .show();
                    UmengAnalytics.onEvent(getContext(), "failed_to_show_select_launcher");
                }
                break;
            // Opens the guide dialog activity in mode 2 or mode 3 through a helper that starts
            // activities safely.
            case 1879113810: {
                Intent intent = new Intent(this, GuidDialogActivity.class);
                intent.putExtra("mode", 2);
                IntentUtils.startActivitySafely(getActivity(), intent);
                break;
            }
            case 1879113811: {
                Intent intent = new Intent(this, GuidDialogActivity.class);
                intent.putExtra("mode", 3);
                IntentUtils.startActivitySafely(getActivity(), intent);
                break;
            }
            case 1879113813:
                ClearDefaultLauncherGuideActivity.start(getContext());
                break;
            // If the theme is already home, this confirms and opens MainActivity. Otherwise it
            // opens system settings and shows guide mode 3 after 800 ms.
            case 1879113815: {
                if (LauncherUtils.isThemeInstalled(getContext())) {
                    Toast.makeText(getContext(), getString(R.string.set_default_auto_success), Toast.LENGTH_SHORT).show();
                    updateUseButtonText();
                    startActivity(new Intent(getContext(), MainActivity.class));
                    break;
                }
                Intent intent = new Intent("android.settings.SETTINGS");
                IntentUtils.startActivitySafely(getActivity(), intent);
                mHandler.sendEmptyMessageDelayed(1879113811, 800);
                break;
            }
            // If the theme is already home, this confirms and opens MainActivity. Otherwise it
            // starts another app by its package's launch intent and shows guide mode 2 after 1.5
            // s.
            case 1879113816: {
                if (LauncherUtils.isThemeInstalled(getContext())) {
                    Toast.makeText(getContext(), getString(R.string.set_default_auto_success), Toast.LENGTH_SHORT).show();
                    updateUseButtonText();
                    startActivity(new Intent(getContext(), MainActivity.class));
                    break;
                }
                Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
                launchIntent.setFlags(337641472);
                IntentUtils.startActivitySafely(getActivity(), launchIntent);
                getActivity().overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                mHandler.sendEmptyMessageDelayed(1879113810, 1500);
                break;
            }
            // If the theme is already home, this confirms and opens MainActivity. Otherwise it
            // falls back to the home-selection banner.
            case 1879113817:
                if (LauncherUtils.isThemeInstalled(getContext())) {
                    Toast.makeText(getContext(), getString(R.string.set_default_auto_success), Toast.LENGTH_SHORT).show();
                    updateUseButtonText();
                    startActivity(new Intent(getContext(), MainActivity.class));
                    break;
                }
                showDefaultLauncherDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void OnPageChanged(View view, int page, int oldPage) {
        // Out-of-range pages or an empty chain leave the current workspace unchanged. The
        // workspace that was current before is not paused here.
        if (page >= 0 && page < mWorkspaces.size() && mWorkspaceList != null) {
            // The workspace chain is in page order, so the page-th node is the shown workspace.
            int index = 0;
            Iterator<CommandNode<WorkspaceScreen>> iterator = mWorkspaceList.iterator();
            while (iterator.hasNext()) {
                CommandNode<WorkspaceScreen> node = iterator.next();
                if (index++ == page) {
                    mCurrentWorkspace = node.getValue();
                    break;
                }
            }
            if (mCurrentWorkspace != null) {
                mCurrentWorkspace.resume();
            }
        }
    }

    /**
     * Writes an XML file named theme with a config root. Between its start and end tags, three
     * helpers write their own JSON files into the folder, not into this XML. A file URI for the
     * wallpaper is used in place, and an asset URI is copied into the folder. For any other
     * scheme, or no URI, the theme-info and theme-name elements are left out. The config file is
     * added to the list last.
     */
    public void exportTheme(File folder, List<ArchiveSrcFile> themePackFiles,
                            String themeName) throws IOException {
        File configFile = new File(folder, "theme");
        FileOutputStream fos = null;
        LauncherDataManager manager = getThemeInfoLoader();
        try {
            fos = new FileOutputStream(configFile);
            XmlSerializer serializer = XmlResourceHelper.openXmlSerializer(fos);
            serializer.startDocument("utf-8", true);
            serializer.startTag(null, "config");
            writeWorkspaceInfos(folder, themePackFiles);
            writePluginInfos(folder, themePackFiles);
            writeIconInfos(folder, themePackFiles);
            File backgroundFile = null;
            Uri uri = manager.getWallpaperUri();
            if (uri != null) {
                String scheme = uri.getScheme();
                if (scheme != null) {
                    switch (scheme) {
                        case "file":
                            backgroundFile = new File(uri.getPath());
                            break;
                        case "asset":
                            backgroundFile = copyBackgroundFile(folder, uri, "background_image");
                            break;
                    }
                }
            }
            if (backgroundFile != null) {
                // The wallpaper enters the archive under the name background_image, whatever its
                // source file is called.
                ArchiveSrcFile bgPack = new ArchiveSrcFile(backgroundFile, "background_image");
                themePackFiles.add(bgPack);

                serializer.startTag(null, "theme-info");
                serializer.attribute("http://www.velvito.com/apk/res/android", "rotate-type", String
                        .valueOf(RotateType.fromDegrees(mLauncherInfo.wallpaperRotateType).degrees));
                serializer.attribute("http://www.velvito.com/apk/res/android", "scale-type", String.valueOf(mLauncherInfo.wallpaperScaleType));
                serializer.attribute("http://www.velvito.com/apk/res/android", "default_page", String.valueOf(mLauncherInfo.wallpaperPageIndex));
                serializer.endTag(null, "theme-info");

                serializer.startTag(null, "theme-name");
                serializer.attribute("http://www.velvito.com/apk/res/android", "name", themeName);
                serializer.endTag(null, "theme-name");
            }
            serializer.endTag(null, "config");
            serializer.endDocument();
            serializer.flush();
        } finally {
            // The stream is synced and closed even on failure. An exception skips adding the
            // config file to the list.
            FileUtils.syncQuietly(fos);
            FileUtils.closeQuietly(fos);
        }
        themePackFiles.add(new ArchiveSrcFile(configFile));
    }

    public File savePreviewImage(File destFolder) throws FileNotFoundException {
        // Any earlier preview is deleted first, so a failed capture leaves no stale image.
        File previewImagePath = new File(destFolder, "preview_image");
        if (previewImagePath.exists()) {
            previewImagePath.delete();
        }
        Bitmap preView = null;
        BufferedOutputStream bos = null;
        // Captured 720 pixels wide and saved as JPEG at quality 60. The path is returned even when
        // capture failed, in which case no file exists there.
        preView = captureWorkspaceBitmap(720);
        if (preView != null) {
            FileUtils.makeDirs(previewImagePath.getParentFile());
            bos = new BufferedOutputStream(new FileOutputStream(previewImagePath), 8192);
            try {
                preView.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            } finally {
                FileUtils.closeQuietly(bos);
            }
        }
        return previewImagePath;
    }

    /**
     * 将每个workspace的信息写入 json配置文件
     *
     * @param folder
     * @throws IOException
     */
    private void writeWorkspaceInfos(File folder,
                                     List<ArchiveSrcFile> themePackFiles) throws IOException {
        // Writes a single object with a workspace_infos array, ordered by workspace id as
        // mWorkspaces iterates. The file is added to the pack list only after the writer closes.
        File workspacePack = new File(folder, "workspace_infos");
        JsonWriter writer = new JsonWriter(new FileWriter(workspacePack));
        writer.beginObject();
        writer.name("workspace_infos");
        writer.beginArray();
        // 加入单个workspace的信息到json数组
        for (int i = 0; i < mWorkspaces.size(); i++) {
            WorkspaceInfoBean value = mWorkspaces.valueAt(i)
                    .getWorkspaceInfo();
            value.writeToJSON(writer);
        }
        writer.endArray();
        writer.endObject();
        writer.flush();
        writer.close();
        themePackFiles.add(new ArchiveSrcFile(workspacePack));
    }

    private void writePluginInfos(File folder, List<ArchiveSrcFile> themePackFiles)
            throws IOException {
        // Same layout for plugin_infos. Every entry in mPluginInfos is written, disabled ones
        // included. Each workspace's plugin widgets then save their own config files into the
        // folder and the list.
        File pluginInfo = new File(folder, "plugin_infos");
        JsonWriter writer = new JsonWriter(new FileWriter(pluginInfo));
        writer.beginObject();
        writer.name("plugin_infos");
        writer.beginArray();
        for (PluginInfoBean info : mPluginInfos) {
            info.writeToJSON(writer);
        }
        writer.endArray();
        writer.endObject();
        writer.flush();
        writer.close();
        themePackFiles.add(new ArchiveSrcFile(pluginInfo));

        for (int i = 0; i < mWorkspaces.size(); i++) {
            LongSparseArray<PluginWidget> plugins = mWorkspaces.valueAt(i).
                    getPluginViews();
            for (int j = 0; j < plugins.size(); j++) {
                plugins.valueAt(j).saveConfig(folder, themePackFiles);
            }
        }
    }

    /**
     * <h1>获取应用列表中的图标</h1>
     * 1.获取应用列表中的图标,将应用列表中的图标配置信息(IconEntryInfoBean)写入json到 导出的主题<br/>
     * 2.将获取到的 json配置文件(icon_infos)加入导出的主题<br/>
     * 3.将获取到的 json配置文件(folder_icon_infos)加入导出的主题<br/>
     * 4.不分路径(icon平铺)，将文件夹中内容存入名为icons的文件，并将该文件夹加入导出的主题<br/>
     */
    private void writeIconInfos(File folder,
                                List<ArchiveSrcFile> themePackFiles) throws IOException {
        // 所有配置信息（除Icon）
        File iconInfo = new File(folder, "icon_infos");
        // Two JSON files are written in one pass: icon_infos gets the reduced items and
        // folder_icon_infos gets the full ones. Icon image files are collected on the way and
        // packed into one icons file at the end.
        JsonWriter writer = new JsonWriter(new FileWriter(iconInfo));
        writer.beginObject();
        writer.name("icon_infos");
        writer.beginArray();
        // 文件夹配置
        File folderFile = new File(folder, "folder_icon_infos");
        JsonWriter folderWriter = new JsonWriter(new FileWriter(folderFile));
        folderWriter.beginObject();
        folderWriter.name("folder_icon_infos");
        folderWriter.beginArray();
        List<ArchiveSrcFile> iconFiles = new ArrayList<>();
        File appIconFolder = new File(folder, "icons");
        // An old icons file is removed before the new one is packed.
        if (appIconFolder.exists()) {
            appIconFolder.delete();
        }
        for (int i = 0; i < mWorkspaces.size(); i++) {
            LongSparseArray<DesktopItemController> apps = mWorkspaces
                    .valueAt(i).getWidgetViews();
            for (int j = 0; j < apps.size(); j++) {
                IconEntryInfoBean item = apps.valueAt(j).getItem();
                String path = item.getIconPath();
                File file = new File(path);
                // Items whose icon file does not exist are left out of all three outputs.
                if (file.exists()) {

                    // 加入单个图标即配置信息
                    iconFiles.add(new ArchiveSrcFile(file));
                    // A folder item's children come from FolderEntryDao. A child without an icon
                    // path gets an image saved into the export folder. Each child with an existing
                    // file is collected, and its path is rewritten to the same file name under the
                    // app's private launcher_icons directory. Children are written to
                    // folder_icon_infos before their folder item.
                    if (item.type == 2) { // 类型为文件夹的开始
                        // 以下为子图标配置信息
                        List<IconEntryInfoBean> children = new FolderEntryDao(
                                getApplication(), item.id).queryChildren();
                        // 子图标打包的
                        File childIconFolder = getApplication().getDir("launcher_icons", Context.MODE_PRIVATE);
                        FileUtils.makeDirs(childIconFolder);
                        for (IconEntryInfoBean iconEntryInfoBean : children) {
                            File iconFile = null;
                            String childPath = iconEntryInfoBean.getIconPath();
                            if (childPath == null || "".equals(childPath)) {
                                iconFile = saveIconImage(iconEntryInfoBean, folder);
                            } else {
                                iconFile = new File(childPath);
                            }
                            if (iconFile != null && iconFile.exists()) {
                                iconFiles.add(new ArchiveSrcFile(iconFile));
                                iconEntryInfoBean.setIconPath(
                                        new File(childIconFolder, iconFile.getName()).getAbsolutePath());
                                iconEntryInfoBean.writeToJSON(folderWriter);
                            }
                        }
                    }
                    //写入folder_icon_info
                    item.writeToJSON(folderWriter);
                    // The full item has already been written to folder_icon_infos above. Only
                    // icon_infos gets the reduced form. Type 3 items are left out of icon_infos.
                    // Type 1 keeps its fields. Every other type has its name and package fields
                    // cleared and its type forced to 0, on a copy, so the desktop's item keeps them.
                    if (item.type != 3) {
                        if (item.type != 1) {
                            item = (IconEntryInfoBean) item.clone();
                            // 保存时去除名称与包名等信息
                            item.labelNative = null;
                            item.label = null;
                            item.showlb = false;
                            item.name = null;
                            item.packageName = null;
                            item.type = 0;
                        }
                        item.writeToJSON(writer);
                    }
                }
            }
        }
        // Packed only when at least one icon file was found. Otherwise no icons entry is added.
        if (iconFiles.size() > 0) {
            FileUtils.packFiles(iconFiles, appIconFolder.getAbsolutePath());
            themePackFiles.add(new ArchiveSrcFile(appIconFolder));
        }
        // Both writers stay open until every workspace is walked. icon_infos is added to the list
        // before folder_icon_infos.
        writer.endArray();
        writer.endObject();
        writer.flush();
        writer.close();
        themePackFiles.add(new ArchiveSrcFile(iconInfo));
        folderWriter.endArray();
        folderWriter.endObject();
        folderWriter.flush();
        folderWriter.close();
        themePackFiles.add(new ArchiveSrcFile(folderFile));
    }

    private File saveIconImage(IconEntryInfoBean iconEntryInfoBean, File destFolder) {
        // 保存此图标
        String timestamp = TimeUtils.formatTimestamp();
        int hash = timestamp.hashCode();
        int i = 0;
        String idHex = HexUtils.toHexString(hash);
        File iconFile = new File(destFolder, idHex + i + ".png");
        while (iconFile.exists()) {
            iconFile = new File(destFolder, idHex + (++i) + ".png");
        }
        // The cached icon is tried first, then the activity's own icon from the package manager.
        // Lookup errors are printed and leave the icon null.
        Drawable icon = NativeAppIconCache
                .getInstance(getApplication()).get(iconEntryInfoBean.getComponentName());
        if (icon == null) {
            PackageManager pm = getPackageManager();
            ActivityInfo info;
            try {
                info = pm.getActivityInfo(iconEntryInfoBean.getComponentName(), 0);
                icon = info.loadIcon(pm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (icon != null) {
            try {
                // 部分图标不是BitmapDrawable: toBitmap draws those into a bitmap.
                BitmapUtils.saveToFile(BitmapUtils.toBitmap(icon), iconFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The File is returned even when no icon was found or saving failed. The caller checks
        // exists() before using it.
        return iconFile;
    }

    /**
     * 将壁纸复制到导出目录
     */
    private File copyBackgroundFile(File folder, Uri uri, String fileName) throws IOException {
        // Streams the URI's content into folder/fileName through a pooled buffer until read
        // returns -1. The finally block returns the buffer, syncs and closes both streams even
        // when the copy fails, and any exception propagates to exportTheme.
        File backgroundFile = new File(folder, fileName);
        InputStream inputStream = null;
        FileOutputStream fos = null;
        byte[] buffer = null;
        try {
            inputStream = FileUtils.openStream(this, uri);
            fos = new FileOutputStream(backgroundFile);
            buffer = BufferPool.obtainByteArray();
            int len = 0;
            while ((len = inputStream.read(buffer)) >= 0) {
                fos.write(buffer, 0, len);
            }
        } finally {
            BufferPool.recycleByteArray(buffer);
            FileUtils.syncQuietly(fos);
            FileUtils.closeQuietly(fos);
            FileUtils.closeQuietly(inputStream);

        }
        return backgroundFile;
    }

}

/*
 * Runs the user center page: a parallax list of downloaded themes, three per row, under a header
 * showing account data, login, points and a daily sign-in entry. onFinish wires the caches, the
 * account manager and the adapter. onResumePage posts reload and apply messages that handleMessage
 * runs in order. EventTag-annotated methods handle login, profile, nickname, avatar and sign-in
 * results, update userData and re-run updateUserView. Sign-in days are kept per uid as local day
 * numbers in a map saved through configManager.
 */
package app.download;

import android.view.animation.AnimationUtils;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvito.android.account.LoginState;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.account.bean.UserData;
import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.bean.Size;
import com.velvito.android.icons.bean.IconBean;
import com.velvito.android.theme.bean.LauncherInfoBean;
import com.velvito.android.view.TouchbleFadeInImageView;
import com.velvito.android.view.parallax.ParallaxListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterPage extends PageDelegate implements View.OnClickListener, Refreshable2,
		CacheListener<Integer, Drawable>, MessageCallback {
	static final int itemIds[] = {R.id.user_btn_album,R.id.user_btn_dressup,R.id.user_btn_fonts,

						R.id.user_btn_video,R.id.user_btn_wallpaper,R.id.user_btn_wzbz,R.id.user_btn_charge,R.id.user_btn_cache};
	IconCache imageLoader;
	/**当前要设置成的用户昵称*/
	String pendingNickName;
	Size screenSize;
	@ViewAttribute(id = R.id.banner_container)
	private ViewGroup bannerContainer;
	LauncherInfoAdapter adapter;
	private ThemeOptionsDialog themeDialog;
	ConfigManager configManager;
	/** 头部用户数据视图 */
	private View headerView;
	AccountManager2 accountManager;
	@ViewAttribute(id = R.id.user_options)
	private ParallaxListView mListView;

	@ViewAttribute(id = R.id.root_view)
	View mRootView;
	@ViewAttribute(id = R.id.shot_wrapper)
	View mShot_wrapper;
	@ViewAttribute(id = R.id.wait_bar)
	private View mWaitBar;

	/**
	 * Takes this page as its MessageCallback, so the delayed work posted below runs in
	 * handleMessage.
	 */
	private final MessageDispatcher handler = HandlerFactory.create(this);

	private RelativeLayout userInfoLayout;
	UserData userData;
	ImageView avatarView;
	private TextView nicknameView;
	private TextView levelView;
	private TextView bonusView;
	private ViewGroup duibaEntry;
	private TextView hintView;
	private TextView expView;
	private LinearLayout loginLayout;
	private ViewGroup signInButton;
	/**主题列表*/
	List<LauncherInfoBean> themes = new ArrayList<LauncherInfoBean>();
	PreviewCache themeManager = null;
	/**
	 * Cleared once today's sign-in succeeds or is rejected as a repeat. updateUserView also checks
	 * the saved day map, so either source can hide the sign entry.
	 */
	private boolean signAvailable = true;
	/**
	 * Set when the sign entry is tapped and cleared only when onCommitActionReturn receives a
	 * non-null result; while it is set, further taps are ignored.
	 */
	private boolean rewardPending = false;
	/**
	 * Registered with imageLoader in onFinish and removed in onStopPage.
	 */
	private CacheListener<String, Drawable> avatarListener = new AvatarLoadListener(this);
	Page2 host;
	private LauncherDao themeStore;

	public UserCenterPage(Page2 host, ViewGroup layout, LauncherDao themeStore) {
		super(host, layout);
		this.host = host;
		this.themeStore = themeStore;
	}

	/**
	 * Setup order matters. accountManager and imageLoader must exist before updateUserView reads
	 * them, and headerView must be inflated first, or updateUserView returns before binding any
	 * view.
	 */
	@Override
	public void onFinish() {
		super.onFinish();
		inflateContent(R.layout.activity_user_options);
		// If PreviewCache fails to open, the error is only logged and themeManager stays null;
		// applyPendingTheme checks for that.
		try {
			themeManager = PreviewCache.getInstance(getApplication());
			themeManager.setListener(this);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		configManager = (ConfigManager) getSystemService("configure_manager");

		screenSize = AppUtils.getScreenSize(this);

		accountManager = ((ConfigManager) getApplication().getSystemService(
				"configure_manager")).getAccountManager();

		accountManager.addListener(this);

		imageLoader = IconCache.getInstance(getApplication(), 4);
		imageLoader.addListener(avatarListener);
		LayoutInflater inflater = LayoutInflater.from(getApplication());

		headerView = inflater.inflate(R.layout.layout_user_data, null, false);
		mListView.setParallaxView(headerView);
		updateUserView();

		mListView.setAdapter(adapter = new LauncherInfoAdapter(this));
		hideWaitBar();
		EditPageActivity.setSharedHost((Refreshable2) this);
		// The update check is deferred by 500 ms so it does not run during page setup.
		handler.sendEmptyMessageDelayed(MESSAGE_CHECK_UPDATE, 500L);
	}

	@Override
	public void onFocusChanged(boolean focused) {
		super.onFocusChanged(focused);
		// The flag is reset before the preview opens, so the preview opens once and not on every
		// later focus change.
		if(configManager.isUpdateWallpaperFromWzbz()){
			configManager.setUpdateWallpaperFromWzbz(false);
			LauncherInfoBean launcherInfo = 
					new LauncherDataManager(getApplicationContext(), configManager.getCurrentLauncherId())
					.getLauncherInfo();
			openTheme(launcherInfo);
		}
	}

	@Override
	public void onResumePage() {
		super.onResumePage();
		// reloadThemes fills the list synchronously, so the pending theme lookup 500 ms later
		// searches the fresh list.
		handler.sendEmptyMessage(MESSAGE_RELOAD_THEMES);
		handler.sendEmptyMessageDelayed(MESSAGE_APPLY_THEME, 500);
		
		if (isLoggedIn() && userData != null) {
			Map<Long, Long> signDays = configManager.getSignDayInfo();
			if(signDays == null){
				signDays = new HashMap<Long, Long>();
			}
			// Sign-in is available when no day is stored for the uid or the stored day is before
			// today. Example: stored day 19000 and today 19001 gives 1 > 0, so it is available; on
			// the same day the difference is 0, so it is not.
			signAvailable = !signDays.containsKey(userData.uid)
					|| TimeUtils.localDays() - signDays.get(userData.uid) > 0;
		}
	}

	@Override
	public void onStopPage() {
		super.onStopPage();
		// Undoes the registrations made in onFinish.
		accountManager.removeListener(this);
		imageLoader.removeListener(avatarListener);
	}
	
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
		case MESSAGE_CHECK_UPDATE:
			UmengUpdateHelper.checkForUpdate(getActivity());
			break;
		case MESSAGE_RELOAD_THEMES:
			reloadThemes();
			break;
		case MESSAGE_APPLY_THEME:
			applyPendingTheme();
			break;
		case MESSAGE_HIDE_WAIT_BAR:
			hideWaitBar();
			break;
		}
	}

	/**
	 * Triggered from the sign entry; the wait bar and rewardPending are reset when
	 * onCommitActionReturn receives a non-null result.
	 */
	private void fetchUserData() {
		accountManager.requestUserInfo(100);
	}

	/**
	 * 图标选择事件
	 */
	public void onIconSelected(IconBean bean) {
		uploadIcon(bean);
	}

	/**
	 * 上传bean对应的图标
	 * 
	 * @param bean
	 */
	private void uploadIcon(IconBean bean) {
		uploadPhoto(bean.getPath());
	}

	/**
	 * A null path does nothing; any other path is sent in absolute form.
	 */
	public void uploadPhoto(String path) {
		if (path != null) {
			File file = null;
			try {
				file = new File(path);
			} catch (Exception e) {
			}
			if (file != null) {
				accountManager.uploadAvatar(file.getAbsolutePath());
			}
		}
	}

	public void showWaitBar() {
		mWaitBar.setVisibility(View.VISIBLE);
	}

	public void hideWaitBar() {
		mWaitBar.setVisibility(View.GONE);
	}

	/**
	 * Replaces the list with the stored launchers and asks for one native ad. The adapter is
	 * refreshed by NativeAdLoadListener, which runs on success, failure or unavailability.
	 */
	public void reloadThemes() {
		themes.clear();
		themes.addAll(themeStore.getAllLaunchers());
		new NativeAdLoader().loadAd(getBaseContext(), 1, new NativeAdLoadListener(this));
	}

	/**
	 * An id of -1 means nothing is pending. When the matching theme is found, the pending id is
	 * cleared even if no cached preview exists; if no theme matches, the id is kept for a later
	 * call.
	 */
	private void applyPendingTheme() {
		long id = configManager.getAlbumStore().getPendingId();
		if (id == -1L) {
			return;
		}
		for(LauncherInfoBean theme : themes){
			if(theme.id == id){
				if (themeManager != null && themeManager.hasCache(theme)) {
					themeManager.requestPreview(theme);
				}
				configManager.getAlbumStore().setPendingId(-1L);
				return;
			}
		}
	}

	/*
	 * 主题图片加载完成之后回调并更新视图
	 */
	@Override
	public void onEntryLoaded(Integer key, Drawable d) {
		ImageView view = imageViews.get(key);
		if (view != null) {
			if(view.getDrawable() == null && view instanceof TouchbleFadeInImageView){
				view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in));
			}
			view.setImageDrawable(d);
		}
	}

	/**
	 * Indexed by long, so the Integer keys coming from the preview cache are widened for lookup.
	 */
	LongSparseArray<ImageView> imageViews = new LongSparseArray<ImageView>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// For both the avatar and the login area, a logged-out user gets the login prompt and a
		// logged-in user gets the profile dialog; the nickname opens the profile only when logged
		// in and never prompts.
		case R.id.user_avatar:
			if (!isLoggedIn()) {
				showLoginDialog();
				return;
			}
			new UserInfoDialog(this, this).show3();
			break;
		case R.id.user_login_layout:
			if (!isLoggedIn()) {
				showLoginDialog();
				return;
			}
			new UserInfoDialog(this, this).show3();
			break;
		case R.id.user_nickname:
			if (isLoggedIn()) {
				new UserInfoDialog(this, this).show3();
			}
			break;
		case R.id.user_level:
			if (!isLoggedIn()) {
				showLoginDialog();
			}
			break;
		case R.id.user_duiba_entry:
			AccountManager2.openDuiBa(this, null, new DuiBaActionHandler(this));
			break;
		// Ignored when logged out or while a request is pending. The wait bar is hidden after 500
		// ms whatever the reply, while rewardPending stays set until a result arrives.
		case R.id.sign_entry:
			if (!isLoggedIn() || rewardPending) {
				return;
			}
			UmengAnalytics.onEventWithLabel(getApplication(), "user_shopping",
					"click");
			fetchUserData();
			showWaitBar();
			rewardPending = true;
			handler.sendEmptyMessageDelayed(MESSAGE_HIDE_WAIT_BAR, 500);
			break;
		}
	}
	
	@Override
	public boolean isFinishing(){
		finishPage(1);
		return true;
	}

	/**
	 * What-codes for messages posted to handler; the values must stay distinct so each message can
	 * be told apart.
	 */
	private static final int MESSAGE_RELOAD_THEMES = 1879113828;

	private static final int MESSAGE_APPLY_THEME = 1879113924;

	private static final int MESSAGE_HIDE_WAIT_BAR = 1879114015;

	private static final int MESSAGE_USE_NICKNAME = 1879113796;

	private static final int MESSAGE_CHECK_UPDATE = 1879113760;

	/**
	 * The theme is passed by storing its id as the current launcher id before the preview page
	 * starts; the intent carries no extras.
	 */
	final void openTheme(LauncherInfoBean bean) {
		if (bean != null) {
			configManager.setCurrentLauncherId(bean.id);
			startPageForResult(new Intent(this, LauncherPreviewActivity.class), true);
		}
	}

	/**
	 * Like openTheme, but it also sets the picture source to the main key before opening the edit
	 * page.
	 */
	final void openThemeApply(LauncherInfoBean bean) {
		if (bean != null) {
			configManager.setCurrentLauncherId(bean.id);
			Intent in = new Intent(this, EditPageActivity.class);
			ConfigManager.setOpenPicSource(ConfigManager.openPicFromMainKey);
			startPageForResult(in, false);
		}
	}

	/**
	 * Removes the cached preview file named after the id, for example id 42 gives "42.0", then
	 * deletes the stored launcher. The reload that follows also requests a fresh ad.
	 */
	final void deleteTheme(LauncherInfoBean bean) {
		if (bean != null) {
			File previewCache = new File(CacheDirs.getPreviewCacheDir(this), bean.id + ".0");
			if(previewCache.exists()){
				previewCache.delete();
			}
			themeStore.deleteLauncher(getActivity(), bean.id);
			reloadThemes();
		}
	}

	@Override
	public void refresh() {
		reloadThemes();
	}

	/**
	 * userData is refreshed before the headerView check, so it updates even when no header exists
	 * yet. Views are looked up and click listeners attached again on each call, so repeated calls
	 * are harmless.
	 */
	private void updateUserView() {
		userData = accountManager.getCurrentUserData();
		View layout = headerView;
		if (layout == null) {
			return;
		}
		userInfoLayout = (RelativeLayout) layout.findViewById(R.id.user_data_layout);

		avatarView = (ImageView) layout.findViewById(R.id.user_avatar);

		nicknameView = (TextView) layout.findViewById(R.id.user_nickname);

		hintView = (TextView) layout.findViewById(R.id.user_avatar_hint);

		levelView = (TextView) layout.findViewById(R.id.user_level);

		bonusView = (TextView) layout.findViewById(R.id.user_bonus);

		expView = (TextView) layout.findViewById(R.id.user_exp);

		duibaEntry = (ViewGroup) layout.findViewById(R.id.user_duiba_entry);

		loginLayout = (LinearLayout) layout.findViewById(R.id.user_login_layout);

		signInButton = (ViewGroup) layout.findViewById(R.id.sign_entry);

		avatarView.setOnClickListener(this);
		levelView.setOnClickListener(this);
		duibaEntry.setOnClickListener(this);
		nicknameView.setOnClickListener(this);
		loginLayout.setOnClickListener(this);
		signInButton.setOnClickListener(this);

		if (isLoggedIn()) {
			userData = accountManager.getCurrentUserData();
			if(!TextUtils.isEmpty(userData.pic)){
				// Shows whatever the cache returns right away; a later load reaches
				// AvatarLoadListener, which applies it only if the URL still matches.
				avatarView.setImageDrawable(imageLoader.get(userData.pic));
			}
			nicknameView.setText(pendingNickName != null ? pendingNickName : userData.nickName);

			levelView.setVisibility(View.VISIBLE);
			expView.setVisibility(View.VISIBLE);
			hintView.setVisibility(View.GONE);

				expView.setText("exp-" + userData.exp);

			levelView.setText(getString(R.string.account_level, userData.level));

			// A value below zero means there is no next level, so the line is hidden. Otherwise
			// the "exp-" text set above is replaced by the distance to the next level.
			if (userData.getExpToNextLevel() > -1L) {
				expView.setText(getString(R.string.account_exp_to_next, userData.getExpToNextLevel()));
				expView.setVisibility(View.VISIBLE);
			} else {
				expView.setVisibility(View.GONE);
			}

			bonusView.setText(String.valueOf(userData.bonus));

			Map<Long, Long> signDays = configManager.getSignDayInfo();
			if(signDays == null){
				signDays = new HashMap<Long, Long>();
			}
			// Hidden when signAvailable is false or the stored day for this uid equals today, for
			// example stored 19001 and today 19001 gives 0 < 1.
			if (!signAvailable
					|| (signDays.containsKey(userData.uid) && TimeUtils.localDays()
							- signDays.get(userData.uid) < 1)) {
				signInButton.setVisibility(View.GONE);
			} else {
				signInButton.setVisibility(View.VISIBLE);
			}

			duibaEntry.setVisibility(View.VISIBLE);
		} else {
			nicknameView.setText(R.string.account_login_required);

			levelView.setVisibility(View.GONE);
			expView.setVisibility(View.GONE);
			hintView.setVisibility(View.VISIBLE);

			avatarView.setImageResource(R.drawable.user_default_icon);

			signInButton.setVisibility(View.GONE);
			duibaEntry.setVisibility(View.GONE);
			pendingNickName = null;
		}
		IconLog.debug("mMyUserData", userData);
	}

	@EventTag("acc-act-8")
	private void onCommitActionReturn(@EventParam("acc-param-8") ResultData<UserData> result) {
		if (result != null) {
			hideWaitBar();
			rewardPending = false;
		}
		// The wait bar and the pending flag reset for any non-null result, even an unhandled error
		// code. Code 10 is handled as already signed: today is saved only if it is not stored yet,
		// and the entry is hidden.
		if (result != null && result.errorCode == 10) {
			UmengAnalytics.onEventWithLabel(getApplication(),
					"user_sign", "already");
			// 设置签到日期

			Map<Long, Long> signDays = configManager.getSignDayInfo();
			if(signDays == null){
				signDays = new HashMap<Long, Long>();
			}
			if (!signDays.containsKey(userData.uid)
					|| TimeUtils.localDays() - signDays.get(userData.uid) > 0L) {
				signDays.put(userData.uid, TimeUtils.localDays());
				configManager.setSignDayInfo(signDays);
			}

			signAvailable = false;
			signInButton.setVisibility(View.GONE);
			Toast.makeText(this, R.string.account_sign_already, Toast.LENGTH_SHORT).show();
		} else if (result != null && result.errorCode == 0) {
			UmengAnalytics.onEventWithLabel(getApplication(),
					"user_sign", "success");
			new SignSuccessDialog(this,getActivity()).show3();

			Map<Long, Long> signDays = configManager.getSignDayInfo();
			if(signDays == null){
				signDays = new HashMap<Long, Long>();
			}
			signDays.put(userData.uid, TimeUtils.localDays());
			configManager.setSignDayInfo(signDays);

			signInButton.setVisibility(View.GONE);
			Toast.makeText(this,
					getString(R.string.account_sign_success, userData.getSignBonus()),
					Toast.LENGTH_SHORT).show();
		} else if (result != null && result.errorCode == 3) {
		}
	}

	/**
	 * A null result or any nonzero error code shows the failure toast.
	 */
	@EventTag("acc-act-7")
	private void onModifyPhotoReturn(@EventParam("acc-param-6") ResultData<String> result) {
		if(result != null && result.errorCode == 0){
			Toast.makeText(this, R.string.account_modify_avatar_success, Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, R.string.account_modify_avatar_fail, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only LoginState.LOGIN counts; every other state is treated as logged out.
	 */
	private boolean isLoggedIn() {
		LoginState state = accountManager.getLoginState();
		return state == LoginState.LOGIN;
	}

	private void showLoginDialog() {
		new LoginRequiredDialog(this, this).setMessage(getString(R.string.account_login_tip))
				.show3();
	}

	/**
	 * One dialog instance is reused and only its bean is replaced, while the delete dialog is
	 * created fresh on each call.
	 */
	public BaseDialog createThemeDialog(LauncherInfoBean bean) {
		if (themeDialog == null) {
			themeDialog = new ThemeOptionsDialog(this, this);
		}
		themeDialog.setBean(bean);
		return themeDialog;
	}

	public BaseDialog createDeleteDialog(LauncherInfoBean bean) {
		DeleteThemeDialog dialog = new DeleteThemeDialog(this);
		dialog.setTheme(bean);
		return dialog;
	}

	/**
	 * A NOT_LOGIN to LOGIN change posts MESSAGE_USE_NICKNAME after 1 s and refreshes the header
	 * only if user data is already held. Any LOGIN to NOT_LOGIN change refreshes the header, which
	 * also clears pendingNickName.
	 */
	@EventTag("acc-act-4")
	private void onLoginStateUpdate(@EventParam("acc-param-4") LoginState oldState,
			@EventParam("acc-param-5") LoginState newState) {
		if (oldState == LoginState.NOT_LOGIN && newState == LoginState.LOGIN) {
			handler.sendEmptyMessageDelayed(MESSAGE_USE_NICKNAME, 1000L);
			if (userData != null) {
				updateUserView();
			}
		} else if (newState == LoginState.NOT_LOGIN) {
			if (oldState == LoginState.LOGIN) {
				updateUserView();
			}
		}
	}

	/**
	 * On success the pending name is copied into userData, and since pendingNickName stays set,
	 * updateUserView keeps showing it. On failure the error code is appended to the toast text.
	 */
	@EventTag("acc-act-6")
	private void onModifyNicknameReturn(@EventParam("acc-param-6") int errorCode) {
		if (errorCode == 0) {
			nicknameView.setText(pendingNickName);
			userData.nickName = pendingNickName;
			updateUserView();
			Toast.makeText(this, R.string.account_modify_nickname_success, Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(this, getString(R.string.account_modify_nickname_fail) + "errorCode:" + errorCode,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A null update is ignored and the previous user data stays shown.
	 */
	@EventTag("acc-act-1")
	private void onUserDataUpdate(@EventParam("acc-param-1") UserData userData) {
		if (userData != null) {
			this.userData = userData;
			updateUserView();
		}
	}
}

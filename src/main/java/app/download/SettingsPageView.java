/*
 * The settings page. Three checkboxes mirror options in the album store and write user changes
 * back to it. A single text view gets clickable spans for the user agreement, app rating, clearing
 * the default launcher and, when logged in, logout. Each span locates its label by searching the
 * built text. A tap counter on the link view opens crash reports. The page's own handler receives
 * the delayed clear-default-launcher message.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvito.android.account.LoginState;
import com.velvito.android.theme.activities.ClearDefaultLauncherGuideActivity;
import com.velvito.android.utils.view.OnCheckedChangeListener;
import com.velvito.android.view.HabitCheckBox;

public class SettingsPageView extends PageDelegate implements OnCheckedChangeListener, MessageCallback {

	/**
	 * Code that DefaultLauncherSpan posts and handleMessage answers.
	 */
	static final int WHAT_CLEAR_DEFAULT_HOME = 0x70010055;
	Page2 host;
	/**
	 * Decides whether bindLinks adds the logout span. LogoutSpan sets it to false.
	 */
	boolean loggedIn = false;

	MessageDispatcher handler = HandlerFactory.createOnMainLooper(this);
	AccountManager2 accountManager;
	int tapCount = 0;
	private boolean thirdOptionOn;
	private boolean firstOptionOn;
	private boolean secondOptionOn;
	private ConfigManager configManager;
	/**
	 * The version title plus the agreement tip, with the logout label appended while logged in.
	 * LogoutSpan trims it.
	 */
	String fullText;
	/**
	 * Scratch index shared by bindLinks and LogoutSpan, rewritten before every use.
	 */
	int matchIndex;
	private TextView tipView;
	private TextView linkView;
	private String baseTitle;

	private String tipText;
	private String userAgreementLabel;
	private String defaultLauncherLabel;
	String logoutLabel;
	private String loginLabel;
	private String settingsLabel;
	private String rateLabel;
	private String versionLabel;
	private String privacyLabel;

	public SettingsPageView(Page2 host, ViewGroup content) {
		super(host, content);
		this.host = host;
		// Formats the version string resource with "3.0".
		baseTitle = host.getString(R.string.hdpi_str_settings_version, "3.0");
	}

	public Activity getActivity2() {
		return getHostActivity();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		inflateContent(R.layout.f_settings);

		tipView = (TextView) findView(R.id.tip_view);
		linkView = (TextView) findView(R.id.link_view);

		configManager = (ConfigManager) getSystemService("configure_manager");
		firstOptionOn = configManager.getAlbumStore().isFirstOptionEnabled();
		thirdOptionOn = configManager.getAlbumStore().isThirdOptionEnabled();
		secondOptionOn = configManager.getAlbumStore().isSecondOptionEnabled();

		HabitCheckBox firstOption = (HabitCheckBox) findView(R.id.first_option);
		HabitCheckBox secondOption = (HabitCheckBox) findView(R.id.second_option);
		HabitCheckBox third_option = (HabitCheckBox) findView(R.id.third_option);

		firstOption.setChecked(firstOptionOn);
		firstOption.setOnCheckedChangeListener(this);
		secondOption.setChecked(secondOptionOn);
		secondOption.setOnCheckedChangeListener(this);
		third_option.setChecked(thirdOptionOn);
		third_option.setOnCheckedChangeListener(this);

		userAgreementLabel = getString(R.string.coms_player_txt_useragreement);
		versionLabel = getString(R.string.about_version);
		privacyLabel = getString(R.string.hdpi_str_personal_policy_text);
		settingsLabel = getString(R.string.hdpi_str_settings);
		rateLabel = getString(R.string.coms_general_rate_app);
		defaultLauncherLabel = getString(R.string.clear_default_home_setting);
		logoutLabel = getString(R.string.hdpi_str_logout);
		loginLabel = getString(R.string.hdpi_str_login);
		fullText = getString(R.string.dialog_agree_tip);
		tipText = getString(R.string.hidpi_str_fans_group);
		// After this, fullText is the version title followed by the tip, and the span searches
		// below run over this combined string.
		baseTitle += fullText;
		fullText = baseTitle;

		// 判断用户是否已经登录
		accountManager = configManager.getAccountManager();
		if (accountManager.getLoginState() == LoginState.LOGIN) {
			fullText = fullText + logoutLabel;
			loggedIn = true;
		}

		// The tap timestamps start at 0 and are shared with SecretTapListener, which writes them
		// in place.
		final long[] lts = new long[] { 0 };
		final long[] ltsEnd = new long[] { 0 };
		linkView.setOnClickListener(new SecretTapListener(this, lts, ltsEnd));

		// The page itself is passed as the Context, and the spans use it to launch their targets.
		bindLinks(this);
	}

	void bindLinks(Context context) {
		SpannableString spStr = new SpannableString(tipText);
		ForegroundColorSpan fc = new ForegroundColorSpan(Color.WHITE);
		// linkView shows only tipText in white. Its clicks come from SecretTapListener, not from
		// spans.
		spStr.setSpan(fc, 0, spStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		linkView.setText(spStr);

		spStr = new SpannableString(fullText);
		fc = new ForegroundColorSpan(Color.WHITE);
		spStr.setSpan(fc, 0, spStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		// 查找开始位置
		matchIndex = fullText.indexOf(userAgreementLabel);
		UserAgreementSpan userAgree = new UserAgreementSpan(this, context);
		spStr.setSpan(userAgree, matchIndex, matchIndex + userAgreementLabel.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		matchIndex = fullText.indexOf(rateLabel);
		RateAppSpan rateApp = new RateAppSpan(this, context);
		spStr.setSpan(rateApp, matchIndex, matchIndex + rateLabel.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		matchIndex = fullText.indexOf(defaultLauncherLabel);
		DefaultLauncherSpan clearDefaultLauncher = new DefaultLauncherSpan(this);
		spStr.setSpan(clearDefaultLauncher, matchIndex, matchIndex + defaultLauncherLabel.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		if (loggedIn) {
			matchIndex = fullText.indexOf(logoutLabel);
			LogoutSpan logoutSpan = new LogoutSpan(this, context);
			spStr.setSpan(logoutSpan, matchIndex, matchIndex + logoutLabel.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}

		tipView.setText(spStr);
		// LinkMovementMethod is what sends taps on the text to the ClickableSpans.
		tipView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onResumePage() {
		super.onResumePage();
	}

	@Override
	public void onPausePage() {
		super.onPausePage();
	}

	@Override
	public void onStopPage() {
		super.onStopPage();
	}

	@Override
	public boolean onBackPressedPage() {
		// Finishes the page with result 1 and consumes the back press.
		finishPage(1);
		return true;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case WHAT_CLEAR_DEFAULT_HOME:
			// Runs 800 ms after DefaultLauncherSpan opens the home app's settings.
			ClearDefaultLauncherGuideActivity.a(getActivity2());
			break;
		}
	}

	@Override
	public void onCheckedChanged(View button, boolean isChecked, boolean fromUser) {
		// Only changes with fromUser set are persisted, so state changes reported with fromUser
		// false write nothing.
		if (fromUser) {
			switch (button.getId()) {
			case R.id.first_option:
				configManager.getAlbumStore().setFirstOptionEnabled(isChecked);
				break;
			case R.id.second_option:
				configManager.getAlbumStore().setSecondOptionEnabled(isChecked);
				break;
			case R.id.third_option:
				configManager.getAlbumStore().setThirdOptionEnabled(isChecked);
				break;

			default:
				break;
			}
		}
	}
}

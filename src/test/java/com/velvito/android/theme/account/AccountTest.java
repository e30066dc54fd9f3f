package com.velvito.android.theme.account;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SurfaceView;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvito.android.account.LoginState;
import com.velvito.android.account.activity.DuiBaActivity;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.graphics.drawable.RoundBitmapDrawable;
import com.velvito.android.service.IServiceManager;
import com.velvito.android.account.activity.LoginActivity;
import com.velvito.android.theme.AppTestCase;
import com.velvito.android.theme.R;
import com.velvito.android.theme.StandIn;
import com.velvito.android.theme.activities.ChoosePictureActivity;
import com.velvito.android.theme.activities.SettingActivity;
import com.velvito.android.view.SafeWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import app.download.ConfigManager;
import app.download.EventParam;
import app.download.EventTag;
import app.download.IconImageEditPage;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account on the stand-in server (stubs/server), from the header of the hub's first tab: QQ
 * sign-in, the profile with its nickname and avatar, the daily sign-in, the points mall, invites
 * and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestCase {

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandIn.start();
	}

	private LoginState loginState() {
		return ((ConfigManager) app.getSystemService("configure_manager")).getAccountManager().getLoginState();
	}

	private static String text(SettingActivity settings, int id) {
		return ((TextView) settings.findViewById(id)).getText().toString();
	}

	/** The server's record of the user logged in here. */
	private Map<String, Object> me() {
		long uid = ((ConfigManager) app.getSystemService("configure_manager")).getAccountManager().getUserData().uid;
		return server.users.get(uid);
	}

	/** A first start, then the QQ login from the header's avatar: the login prompt's right button. */
	private SettingActivity logIn() throws Exception {
		SettingActivity settings = installDefaultDesktop();
		tap(settings.findViewById(R.id.user_avatar));
		tap(inWindows(R.id.button_right));
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		Robolectric.buildActivity(LoginActivity.class, login).setup();
		waitFor(() -> loginState() == LoginState.LOGIN && !text(settings, R.id.user_exp).isEmpty());
		idle(500);
		return settings;
	}

	@Test
	public void aQqLoginFromTheHeaderShowsTheNicknameLevelExpBonusAndAvatar() throws Exception {
		SettingActivity settings = logIn();
		Map<String, Object> me = me();
		assertEquals(me.get("nickname"), text(settings, R.id.user_nickname));
		assertEquals("Level 1", text(settings, R.id.user_level));
		assertEquals("50 XP to next level", text(settings, R.id.user_exp));
		assertEquals("0", text(settings, R.id.user_bonus));
		assertTrue(settings.findViewById(R.id.sign_entry).isShown());
		assertFalse(settings.findViewById(R.id.user_avatar_hint).isShown());
		// The QQ picture the stand-in serves, not the default icon.
		waitFor(() -> ((ImageView) settings.findViewById(R.id.user_avatar)).getDrawable() instanceof RoundBitmapDrawable);
		assertTrue(((ImageView) settings.findViewById(R.id.user_avatar)).getDrawable() instanceof RoundBitmapDrawable);
	}

	@Test
	public void theProfileShowsTheLevelAndANewNicknameIsSavedOnTheServer() throws Exception {
		SettingActivity settings = logIn();
		tap(settings.findViewById(R.id.user_avatar));
		assertEquals("Level 1", ((TextView) inWindows(R.id.user_level_name)).getText().toString());
		assertEquals("0 / 50 XP", ((TextView) inWindows(R.id.user_exp)).getText().toString());
		tap(inWindows(R.id.edit_user_name));
		((TextView) inWindows(R.id.message)).setText("Kite");
		tap(inWindows(R.id.button_right));
		waitFor(() -> "Kite".equals(me().get("nickname")));
		waitFor(() -> "Kite".equals(text(settings, R.id.user_nickname)));
		assertEquals("Kite", text(settings, R.id.user_nickname));
		assertEquals(app.getString(R.string.account_modify_nickname_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPictureCutToAnIconBecomesMyAvatar() throws Exception {
		SettingActivity settings = logIn();
		Object before = me().get("pic");
		tap(settings.findViewById(R.id.user_avatar));
		tap(inWindows(R.id.edit_user_icon));
		Intent choose = shadowOf(settings).getNextStartedActivity();
		assertEquals(ChoosePictureActivity.class.getName(), choose.getComponent().getClassName());
		choosePhoto(choose);
		waitFor(() -> settings.getPageStack().hasPage(IconImageEditPage.class));
		drawFrames(settings);
		createSurface((SurfaceView) settings.findViewById(R.id.img_editor));
		settings.findViewById(R.id.ok).performClick();
		waitFor(() -> !before.equals(me().get("pic")));
		waitFor(() -> ShadowToast.showedToast(app.getString(R.string.account_modify_avatar_success)));
		assertFalse(settings.getPageStack().hasPage(IconImageEditPage.class));
		assertTrue(((String) me().get("pic")).endsWith(".png"));
		String pic = (String) me().get("pic");
		byte[] png = server.files.get(pic.substring(pic.indexOf("avatar/")));
		Bitmap avatar = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(0xFF3498DB, avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2));
		// The editor starts on the circle, so the corners are cut away.
		assertEquals(0, avatar.getPixel(1, 1));
		assertEquals(app.getString(R.string.account_modify_avatar_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theDailySignInGivesItsRewardOnceADay() throws Exception {
		SettingActivity settings = logIn();
		tap(settings.findViewById(R.id.sign_entry));
		waitFor(() -> "5".equals(text(settings, R.id.user_bonus)));
		assertNotNull(textInWindows("Signed in: +5 bonus"));
		assertNotNull(textInWindows("40 XP to next level, +10 XP, 1 days in a row, +5 bonus"));
		assertEquals(10L, me().get("exp"));
		assertFalse(settings.findViewById(R.id.sign_entry).isShown());
	}

	@Test
	public void aSignInAlreadyMadeTodayElsewhereIsToldAndTheEntryHides() throws Exception {
		SettingActivity settings = logIn();
		server.signDays.put((Long) me().get("uid"), System.currentTimeMillis() / 86400000L);
		tap(settings.findViewById(R.id.sign_entry));
		waitFor(() -> !settings.findViewById(R.id.sign_entry).isShown());
		assertFalse(settings.findViewById(R.id.sign_entry).isShown());
		assertEquals(app.getString(R.string.account_sign_already), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMallOpensAtMyLoginFreeAddressWhichTheStandInServes() throws Exception {
		SettingActivity settings = logIn();
		tap(settings.findViewById(R.id.user_duiba_entry));
		Intent mall = shadowOf(app).getNextStartedActivity();
		assertEquals(DuiBaActivity.class.getName(), mall.getComponent().getClassName());
		DuiBaActivity page = Robolectric.buildActivity(DuiBaActivity.class, mall).setup().get();
		String url = shadowOf((SafeWebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://account.service.example/duiba_login?uid=" + me().get("uid") + "&"));
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		String html = new String(c.getInputStream().readAllBytes(), "UTF-8");
		assertTrue(html, html.contains(me().get("nickname") + ": 0 credits"));
	}

	@Test
	public void anInviteLeftOnTheDeviceIsRedeemedAtLogin() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File shared = new File(Environment.getExternalStorageDirectory(), "velvito");
		shared.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(shared, "05a6d3ad68b21ffe3e3c6ea4f79e9c3235d8181c"))) {
			out.write("{\"code\":\"u1001\",\"type\":1}".getBytes("UTF-8"));
		}
		logIn();
		waitFor(() -> !server.invites.isEmpty());
		assertEquals(1, server.invites.size());
		assertEquals("u1001", server.invites.get(0).get("code"));
		assertEquals(me().get("uid"), server.invites.get(0).get("uid"));
	}

	@Test
	public void logoutFromTheProfileShowsTheLoginHintAgain() throws Exception {
		SettingActivity settings = logIn();
		tap(settings.findViewById(R.id.user_avatar));
		tap(inWindows(R.id.logout));
		assertEquals(LoginState.NOT_LOGIN, loginState());
		assertEquals(app.getString(R.string.account_login_required), text(settings, R.id.user_nickname));
		assertTrue(settings.findViewById(R.id.user_avatar_hint).isShown());
		assertFalse(settings.findViewById(R.id.user_level).isShown());
	}
	@Test
	public void logoutFromTheMenuLinkOfTheNextStart() throws Exception {
		logIn();
		// The menu offers the logout link when it is built while logged in: at the hub's next start.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.onWindowFocusChanged(true);
		idle(1000);
		settings.findViewById(R.id.tab_menu).performClick();
		drawFrames(settings);
		TextView tip = (TextView) settings.findViewById(R.id.tip_view);
		String label = app.getString(R.string.hdpi_str_logout);
		int at = tip.getText().toString().indexOf(label);
		assertTrue(at >= 0);
		((Spanned) tip.getText()).getSpans(at, at, ClickableSpan.class)[0].onClick(tip);
		idle(500);
		assertEquals(LoginState.NOT_LOGIN, loginState());
		assertEquals(app.getString(R.string.hdpi_str_user_logout_success), ShadowToast.getTextOfLatestToast());
		assertFalse(tip.getText().toString().contains(label));
		assertEquals(app.getString(R.string.account_login_required), text(settings, R.id.user_nickname));
	}

	/** The account service as a sibling app reaches it through the hub. */
	private IBinder accountService() throws Exception {
		final IBinder[] binder = new IBinder[1];
		app.bindService(new Intent().setClassName(app, "com.velvito.android.configure.ConfigureManagerService"),
				new ServiceConnection() {
					@Override
					public void onServiceConnected(ComponentName name, IBinder b) {
						binder[0] = b;
					}

					@Override
					public void onServiceDisconnected(ComponentName name) {
					}
				}, Context.BIND_AUTO_CREATE);
		idle(100);
		return IServiceManager.Stub.asInterface(binder[0]).getService("account_manager_service");
	}

	private void call(IBinder account, int code) throws Exception {
		Parcel data = Parcel.obtain(), reply = Parcel.obtain();
		data.writeInterfaceToken("com.velvito.android.account.ACCOUNT_MANAGER");
		account.transact(code, data, reply, 0);
		reply.readException();
	}

	/** Takes the account facade's events for the invite link. */
	public static class InviteLinkListener {
		ResultData<String> link;

		@EventTag("acc-act-5")
		private void onInviteLink(@EventParam("acc-param-7") ResultData<String> result) {
			link = result;
		}
	}

	@Test
	public void myInviteLinkComesShortenedByTheLinkShortener() throws Exception {
		logIn();
		InviteLinkListener listener = new InviteLinkListener();
		((ConfigManager) app.getSystemService("configure_manager")).getAccountManager().addListener(listener);
		call(accountService(), 17);
		waitFor(() -> listener.link != null);
		assertEquals(0, listener.link.errorCode);
		assertEquals("http://share.themes.example/invite/?code=u" + me().get("uid"), server.shortLinks.get(listener.link.data));
		assertTrue(listener.link.data.startsWith("http://dwz.cn/"));
	}

	@Test
	public void aServerUidThatDiffersFromMineLogsOut() throws Exception {
		SettingActivity settings = logIn();
		Map<String, Object> me = server.users.remove(me().get("uid"));
		me.put("uid", 4242L);
		server.users.put(4242L, me);
		call(accountService(), 5);
		waitFor(() -> loginState() == LoginState.NOT_LOGIN);
		idle(1000);
		assertEquals(LoginState.NOT_LOGIN, loginState());
		assertEquals(app.getString(R.string.account_login_required), text(settings, R.id.user_nickname));
	}

	@Test
	public void whenTheTokenCannotBeRenewedTheSignInStaysOpenForAnotherTry() throws Exception {
		SettingActivity settings = logIn();
		server.blockedOpenids.add((String) me().get("openid"));
		int requests = server.log.size();
		tap(settings.findViewById(R.id.sign_entry));
		waitFor(() -> {
			synchronized (server.log) {
				return server.log.subList(requests, server.log.size()).stream().anyMatch(l -> l.contains("/gettoken"));
			}
		});
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			idle(50);
		}
		assertFalse(server.signDays.containsKey(me().get("uid")));
		assertTrue(settings.findViewById(R.id.sign_entry).isShown());
		assertFalse(settings.findViewById(R.id.wait_bar).isShown());

		server.blockedOpenids.clear();
		tap(settings.findViewById(R.id.sign_entry));
		waitFor(() -> !settings.findViewById(R.id.sign_entry).isShown());
		assertTrue(server.signDays.containsKey(me().get("uid")));
	}
}

package com.velvito.android.theme.store;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvito.android.theme.AppTestCase;
import com.velvito.android.theme.R;
import com.velvito.android.theme.StandIn;
import com.velvito.android.theme.activities.AppStoreActivity;
import com.velvito.android.theme.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import app.download.SessionManager;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app store, the home search panel's recommended apps and hot words, and the app's own updates,
 * on the stand-in server (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest extends AppTestCase {

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandIn.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// FileProvider keeps each authority's roots in a static cache: drop the roots of the earlier
		// test's storage folder, as at a new process.
		java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((java.util.Map<?, ?>) cache.get(null)).clear();
	}

	/** The stand-in holds the app's own version unless a test publishes a newer one. */
	@org.junit.After
	public void restoreLatestVersion() {
		server.latest.put("versionCode", 1L);
		server.latest.put("versionName", "1.0");
		server.latest.put("isForce", 0L);
		server.latest.put("block", 0L);
	}

	private void publishVersion(long isForce, long block) {
		server.latest.put("versionCode", 2L);
		server.latest.put("versionName", "1.1");
		server.latest.put("isForce", isForce);
		server.latest.put("block", block);
	}

	/** The home activity's drawer, opened from the top menu. */
	private MainActivity openDrawer() throws Exception {
		installDefaultDesktop();
		MainActivity home = startHome(null);
		home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle(1000);
		tap(home.findViewById(R.id.appStore));
		return home;
	}

	/** The store, started as the drawer's store button starts it. */
	private AppStoreActivity openStore(MainActivity home) throws Exception {
		tap(home.findViewById(R.id.launcher_app_store));
		Intent started = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(AppStoreActivity.class.getName(), started.getComponent().getClassName());
		AppStoreActivity store = Robolectric.buildActivity(AppStoreActivity.class, started).setup().get();
		store.onWindowFocusChanged(true);
		drawFrames(store);
		return store;
	}

	@Test
	public void theDrawersStoreButtonOpensTheStoreWithItsLists() throws Exception {
		AppStoreActivity store = openStore(openDrawer());
		ListView list = (ListView) store.findViewById(R.id.app_list);
		waitFor(() -> list.getChildCount() > 0);
		assertNotNull(findText(list, "Notes"));
		assertNotNull(findText(list, "Weather Now"));
		android.widget.ImageView icon = (android.widget.ImageView) list.getChildAt(0).findViewById(R.id.app_icon);
		waitFor(() -> icon.getDrawable() != null);
		drawFrames(store);
		assertTrue(icon.isShown() && icon.getWidth() >= 32 && icon.getHeight() >= 32);
		// The tab titles stand on a strip of another colour.
		View tabs = store.findViewById(R.id.app_store_sliding_tabs);
		TextView title = (TextView) findText(tabs, "最新");
		assertTrue(((android.graphics.drawable.ColorDrawable) tabs.getBackground()).getColor() != title.getCurrentTextColor());
	}

	@Test
	public void anAppsDetailsShowItsScreenshotsAndItsDownloadInstallsIt() throws Exception {
		AppStoreActivity store = openStore(openDrawer());
		ListView list = (ListView) store.findViewById(R.id.app_list);
		waitFor(() -> list.getChildCount() > 0);
		tap(findText(list, "Notes"));
		drawFrames(store);
		assertTrue(store.getPageStack().hasPage(app.download.AppDetailPage.class));
		View shot = store.findViewById(R.id.down_screenshot_image_1);
		assertTrue(shot.isShown());
		assertTrue(store.findViewById(R.id.down_screenshot_image_3).isShown());
		TextView button = (TextView) store.findViewById(R.id.app_detail_right_down_progress);
		tap(button);
		waitFor(() -> org.robolectric.Shadows.shadowOf(store).peekNextStartedActivity() != null);
		Intent install = org.robolectric.Shadows.shadowOf(store).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		tap(shot);
		drawFrames(store);
		assertTrue(store.getPageStack().hasPage(com.velvito.android.theme.pages.AppScreenshotsPage.class));
		android.widget.ImageView shown = find(store.findViewById(R.id.screenshots), android.widget.ImageView.class);
		waitFor(() -> shown.getDrawable() instanceof com.velvito.android.graphics.drawable.FastStateDrawable);
		assertTrue(shown.getDrawable() instanceof com.velvito.android.graphics.drawable.FastStateDrawable);
	}

	/** The store tab at this index (lists, topics, updates, search), chosen as a user taps it. */
	private void openTab(AppStoreActivity store, int index) throws Exception {
		android.view.ViewGroup tabs = (android.view.ViewGroup) store.findViewById(R.id.app_store_sliding_tabs);
		tap(((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(index));
		drawFrames(store);
	}

	@Test
	public void aTopicOpensTheListOfItsApps() throws Exception {
		AppStoreActivity store = openStore(openDrawer());
		openTab(store, 3);
		ListView topics = (ListView) store.findViewById(R.id.list_view);
		waitFor(() -> topics.getChildCount() > 0);
		tap(topics.getChildAt(0).findViewById(R.id.topic_image));
		drawFrames(store);
		assertTrue(store.getPageStack().hasPage(app.download.TopicAppListPage.class));
		ListView apps = (ListView) ((View) store.findViewById(R.id.backBtn).getParent().getParent()).findViewById(R.id.list_view);
		waitFor(() -> apps.getChildCount() > 1);
		assertNotNull(findText(apps, "Notes"));
		assertNotNull(findText(apps, "Calculator Plus"));
		TextView download = (TextView) ((View) findText(apps, "Notes").getParent()).findViewById(R.id.progress_view);
		assertEquals(app.getString(R.string.app_store_down), download.getText().toString());
	}

	@Test
	public void aTopicsAppWhoseDownloadIsTappedAgainWhileRunningShowsItPaused() throws Exception {
		AppStoreActivity store = openStore(openDrawer());
		openTab(store, 3);
		ListView topics = (ListView) store.findViewById(R.id.list_view);
		waitFor(() -> topics.getChildCount() > 0);
		TextView button = (TextView) topics.getChildAt(0).findViewById(R.id.down1);
		// The stand-in answers nothing while it is held, so the download is still running at the second tap.
		synchronized (server) {
			tap(button);
			assertEquals(app.getString(R.string.downing), button.getText().toString());
			tap(button);
			assertEquals(app.getString(R.string.app_store_pausing), button.getText().toString());
		}
	}

	/** The search field's key, at the right of the field, touched as a user touches it. */
	private void tapSearchKey(android.widget.EditText field) {
		int[] at = new int[2];
		field.getLocationInWindow(at);
		float x = at[0] + field.getWidth() - field.getPaddingRight() - field.getCompoundDrawables()[2].getBounds().width() / 2f;
		float y = at[1] + field.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		field.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		field.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		idle(1000);
	}

	/** Types a word and waits for its suggestions, whose reply would hide results that came before it. */
	private void typeAndWaitForSuggestions(android.widget.EditText field, String word) throws Exception {
		ListView suggestions = (ListView) field.getRootView().findViewById(R.id.listview_suggestions);
		Object before = suggestions.getAdapter();
		field.setText(word);
		waitFor(() -> suggestions.getAdapter() != before);
	}

	@Test
	public void theSearchTabsKeySearchesTheTypedWordAndAWordThatMatchesNothingShowsNoApps() throws Exception {
		AppStoreActivity store = openStore(openDrawer());
		View tabs = store.findViewById(R.id.app_store_sliding_tabs);
		swipe(tabs, 300, 20, 20, 20);
		drawFrames(store);
		openTab(store, 5);
		android.widget.EditText field = (android.widget.EditText) store.findViewById(R.id.input_search);
		ListView results = (ListView) store.findViewById(R.id.listview_result);
		typeAndWaitForSuggestions(field, "weather");
		tapSearchKey(field);
		waitFor(() -> results.isShown() && findText(results, "Weather Now") != null);
		assertNotNull(findText(results, "Weather Now"));
		typeAndWaitForSuggestions(field, "zzz");
		tapSearchKey(field);
		waitFor(() -> results.isShown() && results.getChildCount() == 0);
		assertTrue(results.isShown() && results.getChildCount() == 0);
		assertFalse(store.findViewById(R.id.listview_suggestions).isShown());
	}

	@Test
	public void theSearchPanelsStoreRowSearchesTheStore() throws Exception {
		MainActivity home = openDrawer();
		tap(home.findViewById(R.id.list_search_et));
		android.widget.EditText field = (android.widget.EditText) home.findViewById(R.id.header_search_field);
		field.setText("weather");
		idle(500);
		tap(findText(home.findViewById(R.id.common_result), home.getString(R.string.query_in_appstore) + "weather"));
		Intent started = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals("weather", started.getStringExtra("key_app_store_search_str"));
		AppStoreActivity store = Robolectric.buildActivity(AppStoreActivity.class, started).setup().get();
		store.onWindowFocusChanged(true);
		drawFrames(store);
		ListView results = (ListView) store.findViewById(R.id.listview_result);
		waitFor(() -> results.getChildCount() > 0);
		assertNotNull(findText(results, "Weather Now"));
		assertTrue(results.isShown());
	}

	/** Installs the stand-in store's Calculator Plus at this version code. */
	private void installCalc(int versionCode) {
		android.content.pm.PackageInfo calc = new android.content.pm.PackageInfo();
		calc.packageName = "com.example.calc";
		calc.versionCode = versionCode;
		calc.applicationInfo = new android.content.pm.ApplicationInfo();
		calc.applicationInfo.packageName = calc.packageName;
		org.robolectric.Shadows.shadowOf(app.getPackageManager()).installPackage(calc);
	}

	@Test
	public void anOlderInstalledAppIsOfferedOnTheUpdatesTabAndCountedOnTheDrawer() throws Exception {
		installCalc(1);
		MainActivity home = openDrawer();
		TextView badge = (TextView) home.findViewById(R.id.launcher_app_title_num);
		waitFor(() -> badge.isShown());
		assertEquals("1", badge.getText().toString());
		AppStoreActivity store = openStore(home);
		openTab(store, 4);
		ListView updates = (ListView) store.findViewById(R.id.app_update_listview);
		waitFor(() -> updates.getChildCount() > 0);
		assertNotNull(findText(updates, "Calculator Plus"));
	}

	@Test
	public void afterTheNewerVersionIsInstalledTheUpdatesTabShowsNoUpdates() throws Exception {
		installCalc(1);
		installDefaultDesktop();
		@SuppressWarnings("unchecked")
		org.robolectric.android.controller.ActivityController<MainActivity>[] home = new org.robolectric.android.controller.ActivityController[1];
		startHome(home);
		// The home registers its package receiver on some of its resumes (about one in eight).
		int registered = org.robolectric.Shadows.shadowOf(app).getRegisteredReceivers().size();
		for (int i = 0; i < 300 && org.robolectric.Shadows.shadowOf(app).getRegisteredReceivers().size() == registered; i++) {
			home[0].pause().resume();
		}
		home[0].get().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle(1000);
		tap(home[0].get().findViewById(R.id.appStore));
		AppStoreActivity store = openStore(home[0].get());
		openTab(store, 4);
		ListView updates = (ListView) store.findViewById(R.id.app_update_listview);
		waitFor(() -> updates.getChildCount() > 0);
		installCalc(7);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.calc")));
		openTab(store, 3);
		openTab(store, 4);
		View empty = ((View) updates.getParent()).findViewById(R.id.search_all_new);
		waitFor(() -> empty.isShown());
		drawFrames(store);
		assertEquals(0, updates.getChildCount());
		assertTrue(empty.isShown());
	}

	@Test
	public void theStartOffersTheNewerVersionTheServerHoldsAndTakesItsAdSwitch() throws Exception {
		publishVersion(0, 0);
		installDefaultDesktop();
		waitFor(() -> { try { return inWindows(R.id.dialog_message) != null; } catch (Exception e) { return false; } });
		assertTrue(SessionManager.getInstance().ready);
		TextView message = (TextView) inWindows(R.id.dialog_message);
		assertTrue(message.getText().toString().contains("New desktops and faster start."));
		assertNotNull(inWindows(R.id.positive));
	}

	@Test
	public void aForcedUpdateSaysSoAndBlockedAdsStayOff() throws Exception {
		publishVersion(1, 1);
		installDefaultDesktop();
		waitFor(() -> { try { return inWindows(R.id.dialog_message) != null; } catch (Exception e) { return false; } });
		TextView message = (TextView) inWindows(R.id.dialog_message);
		assertTrue(message.getText().toString().startsWith("亲，您的客户端版本过低"));
		assertFalse(SessionManager.getInstance().ready);
	}

	@Test
	public void theUmengCheckOffersTheNewerVersionTheServerHolds() throws Exception {
		publishVersion(0, 0);
		com.velvito.android.theme.activities.SettingActivity settings = installDefaultDesktop();
		Intent prompt = null;
		for (int i = 0; i < 100 && prompt == null; i++) {
			Thread.sleep(50);
			idle(50);
			for (Intent next; prompt == null && (next = org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity()) != null; ) {
				if (com.velvito.android.dialog.UmengUpdateDialog.class.getName().equals(next.getComponent().getClassName())) prompt = next;
			}
		}
		assertNotNull(prompt);
		com.velvito.android.dialog.UmengUpdateDialog dialog = Robolectric.buildActivity(com.velvito.android.dialog.UmengUpdateDialog.class, prompt).setup().get();
		View content = (View) dialog.findViewById(R.id.ignore).getParent();
		assertTrue(((TextView) content.findViewById(R.id.content)).getText().toString().contains("1.1"));
	}

	/** The home search panel, opened from the drawer's search box. */
	private MainActivity openSearchPanel() throws Exception {
		MainActivity home = openDrawer();
		tap(home.findViewById(R.id.list_search_et));
		return home;
	}

	/** The recommended row's first app, shown once the panel opens again after the row's list and icons came in. */
	private View firstRecommended(MainActivity home) throws Exception {
		waitFor(() -> new java.io.File(app.getExternalCacheDir(), "screenshots/.row_app_icons").list() != null
				&& new java.io.File(app.getExternalCacheDir(), "screenshots/.row_app_icons").list().length == 2);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(2000);
		tap(home.findViewById(R.id.list_search_et));
		View icon = home.findViewById(R.id.row_app_img1);
		assertTrue(icon.isShown());
		return icon;
	}

	private Intent nextStartedByApp() throws Exception {
		waitFor(() -> org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null);
		return org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void aRecommendedAppOfTheSearchPanelDownloadsAndInstalls() throws Exception {
		MainActivity home = openSearchPanel();
		View icon = firstRecommended(home);
		String pn = ((com.velvito.android.theme.bean.RecommendApp) icon.getTag()).pkName;
		tap(icon);
		Intent install = nextStartedByApp();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(server.log.contains("GET dl.apps.example/app-rec/apk/" + pn + ".apk"));
	}

	@Test
	public void aFailedRecommendedDownloadOffersARetryThatDownloadsIt() throws Exception {
		MainActivity home = openSearchPanel();
		View icon = firstRecommended(home);
		String pn = ((com.velvito.android.theme.bean.RecommendApp) icon.getTag()).pkName;
		byte[] apk = server.files.remove("apk/" + pn);
		try {
			tap(icon);
			android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			java.util.function.Supplier<Intent> retry = () -> {
				for (android.app.Notification n : org.robolectric.Shadows.shadowOf(nm).getAllNotifications()) {
					Intent open = n.contentIntent == null ? null : org.robolectric.Shadows.shadowOf(n.contentIntent).getSavedIntent();
					if (open != null && open.getComponent() != null
							&& com.velvito.android.theme.activities.RetryActivity.class.getName().equals(open.getComponent().getClassName())) return open;
				}
				return null;
			};
			waitFor(() -> retry.get() != null);
			Intent open = retry.get();
			assertNotNull(open);
			server.files.put("apk/" + pn, apk);
			Robolectric.buildActivity(com.velvito.android.theme.activities.RetryActivity.class, open).setup().get().onWindowFocusChanged(true);
			Intent install = nextStartedByApp();
			assertEquals("application/vnd.android.package-archive", install.getType());
		} finally {
			server.files.put("apk/" + pn, apk);
		}
	}

	@Test
	public void hotWordsFromTheServerAreTheSearchPanelsSuggestions() throws Exception {
		int seen = server.log.size();
		MainActivity home = openDrawer();
		View searchBox = home.findViewById(R.id.list_search_et);
		// The drawer asks for hot words on about one in eleven of its resumes (closing the search panel resumes it).
		java.util.function.BooleanSupplier asked = () -> {
			synchronized (server.log) {
				return server.log.subList(seen, server.log.size()).stream().anyMatch(l -> l.startsWith("GET hotword.example/hotwords"));
			}
		};
		for (int i = 0; i < 300 && !asked.getAsBoolean(); i++) {
			searchBox.performClick();
			idle(20);
			home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			idle(20);
		}
		idle(500);
		tap(searchBox);
		ListView suggestions = (ListView) home.findViewById(R.id.common_result);
		assertNotNull(findText(suggestions, "weather"));
		assertNotNull(findText(suggestions, "news"));
	}
}

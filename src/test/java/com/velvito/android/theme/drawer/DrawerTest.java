package com.velvito.android.theme.drawer;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvito.android.theme.AppTestCase;
import com.velvito.android.theme.R;
import com.velvito.android.theme.activities.MainActivity;
import com.velvito.android.theme.bean.IconEntryInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.download.IconEntryTable;
import app.download.LauncherUris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app drawer, its hidden-apps folder behind the PIN lock, and the home search, each from the
 * home screen. Apps come from Robolectric's package manager.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppTestCase {

	private MainActivity home;
	private final ActivityController<MainActivity>[] controller = new ActivityController[1];

	/** The bundled desktop, two more apps, and the home screen with its drawer swiped open. */
	private ListView openDrawer(boolean asList) throws Exception {
		View settings = installDefaultDesktop().findViewById(R.id.third_option);
		if (asList) settings.performClick();
		installApp("com.example.alpha", "com.example.alpha.Main", "Alpha");
		installApp("com.example.zulu", "com.example.zulu.Main", "Zulu");
		home = startHome(controller);
		swipe(((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0), 160, 400, 160, 50);
		return loaded();
	}

	private ListView loaded() throws Exception {
		ListView list = (ListView) home.findViewById(R.id.list_launcher_drawer);
		waitFor(() -> findText(list, "Alpha") != null);
		idle(1000);
		return list;
	}

	@Test
	public void theAppsOwnDesktopIconOpensTheDrawerWhereATappedAppLaunchesAndJoinsTheMostUsedRow() throws Exception {
		installDefaultDesktop();
		installApp("com.example.alpha", "com.example.alpha.Main", "Alpha");
		ContentValues own = new ContentValues();
		own.put(IconEntryTable.PACKAGE_NAME, app.getPackageName());
		app.getContentResolver().update(LauncherUris.WORKSPACE_ICON_URI, own, IconEntryTable.LABEL + " = ?", new String[]{"Browser"});
		home = startHome(null);
		tap(findText(home.getWindow().getDecorView(), "Browser"));
		ListView list = loaded();
		assertTrue(list.isShown());
		tap(findText(list, "Alpha"));
		drawFrames(home);
		assertEquals("com.example.alpha.Main", nextStarted(home));
		ViewGroup mostUsed = (ViewGroup) list.findViewById(R.id.list_head_container);
		assertEquals("Alpha", ((IconEntryInfoBean) mostUsed.getChildAt(0).getTag()).getLabel());
	}

	@Test
	public void anEmptyMostUsedRowPicksAnAppAndALongPressRemovesIt() throws Exception {
		ListView list = openDrawer(false);
		ViewGroup mostUsed = (ViewGroup) list.findViewById(R.id.list_head_container);
		tap(mostUsed.getChildAt(0));
		waitFor(() -> inWindows(R.id.gridView) != null && findText(inWindows(R.id.gridView), "Alpha") != null);
		GridView picker = (GridView) inWindows(R.id.gridView);
		View alpha = (View) findText(picker, "Alpha").getParent();
		tap(alpha);
		tap(inWindows(R.id.button_right));
		assertEquals("Alpha", ((IconEntryInfoBean) mostUsed.getChildAt(0).getTag()).getLabel());
		mostUsed.getChildAt(0).performLongClick();
		idle(500);
		tap(inWindows(1879113885));
		assertNull(mostUsed.getChildAt(0).getTag());
	}

	@Test
	public void theSideBarJumpsToTheTouchedLetter() throws Exception {
		ListView list = openDrawer(false);
		View bar = home.findViewById(R.id.list_launcher_drawer_sidebar);
		long t = SystemClock.uptimeMillis();
		// Five sections (A C P S Z): the second fifth of the bar is C.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, bar.getHeight() * 3 / 10, 0));
		idle(500);
		assertEquals("C", ((TextView) list.getChildAt(0)).getText().toString());
		boolean letterShown = false;
		for (View w : windows()) {
			letterShown |= w instanceof TextView && w.isShown() && "C".contentEquals(((TextView) w).getText());
		}
		assertTrue(letterShown);
	}

	/** The row of the drawer (in list mode) or of the hidden folder that shows this label, or null. */
	private static View row(ListView list, String label) {
		for (int at = 0; findText(list, label) == null && at < 2; at++) {
			list.setSelection(at == 0 ? 0 : list.getCount() - 1);
			idle(100);
		}
		View v = findText(list, label);
		while (v != null && v.getParent() != list) v = (View) v.getParent();
		return v;
	}

	private static void longPress(ListView list, String label) {
		View row = row(list, label);
		list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
		idle(500);
	}

	private static void click(ListView list, String label) {
		View row = row(list, label);
		list.performItemClick(row, list.getPositionForView(row), 0);
		idle(500);
	}

	@Test
	public void inListModeALongPressSelectsAppsToUninstallOrHide() throws Exception {
		ListView list = openDrawer(true);
		longPress(list, "Alpha");
		click(list, "Zulu");
		tap(home.findViewById(R.id.list_menu_del));
		Set<String> uninstalls = new HashSet<String>();
		for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
			assertEquals(Intent.ACTION_DELETE, i.getAction());
			uninstalls.add(i.getDataString());
		}
		assertEquals(new HashSet<String>(Arrays.asList("package:com.example.alpha", "package:com.example.zulu")), uninstalls);
		longPress(list, "Alpha");
		assertEquals("Hide (1)", ((TextView) home.findViewById(R.id.list_menu_hide)).getText().toString());
		tap(home.findViewById(R.id.list_menu_hide));
		waitFor(() -> row(list, "Alpha") == null);
		assertNull(row(list, "Alpha"));
		assertNotNull(row(list, "Zulu"));
	}

	private static final int[] DIGITS = {R.id.num_0, R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4,
			R.id.num_5, R.id.num_6, R.id.num_7, R.id.num_8, R.id.num_9};

	/** Types the digits on the PIN pad; the fourth is handed on 300 ms after its tap. */
	private static void enterPin(String pin) throws Exception {
		for (char c : pin.toCharArray()) {
			tap(inWindows(DIGITS[c - '0']));
		}
	}

	private void hide(String pkg, String cls) {
		ContentValues values = new ContentValues();
		values.put("appkey", pkg + "/" + cls);
		app.getContentResolver().insert(LauncherUris.HIDEAPP_URI, values);
	}

	@Test
	public void pullingTheDrawerDownOpensTheHiddenFolderBehindANewPinWhereShowBringsAnAppBack() throws Exception {
		hide("com.example.alpha", "com.example.alpha.Main");
		ListView list = openDrawer(false);
		assertNull(findText(list, "Alpha"));
		swipe(home.findViewById(R.id.list_launcher_view), 160, 50, 160, 460);
		waitFor(40, () -> inWindows(R.id.num_1) != null);
		enterPin("1234");
		assertEquals(app.getString(R.string.am_ensure_message), hint());
		enterPin("1234");
		ListView folder = (ListView) home.findViewById(R.id.list_view);
		assertTrue(folder.isShown());
		longPress(folder, "Alpha");
		View bar = ((View) folder.getParent().getParent()).findViewById(R.id.list_menu_hide);
		assertEquals("Show (1)", ((TextView) bar).getText().toString());
		tap(bar);
		loaded();
		assertFalse(folder.isShown());
		assertEquals(app.getString(R.string.ilop_theme_delete_app_complete), ShadowToast.getTextOfLatestToast());
		assertNotNull(findText(list, "Alpha"));
	}

	/** Alpha hidden, the drawer open, and the hidden folder opened from its last row with a new PIN 1234. */
	private ListView openFolderWithNewPin() throws Exception {
		hide("com.example.alpha", "com.example.alpha.Main");
		openDrawer(false);
		openFolderRow();
		enterPin("1234");
		enterPin("1234");
		return (ListView) home.findViewById(R.id.list_view);
	}

	private void openFolderRow() throws Exception {
		ListView list = (ListView) home.findViewById(R.id.list_launcher_drawer);
		tap(row(list, app.getString(R.string.list_show_hide_apps)));
	}

	private static String hint() throws Exception {
		return ((TextView) inWindows(R.id.hint)).getText().toString();
	}

	@Test
	public void theLastRowAsksForTheSetPinAndTheFolderUninstallsAnApp() throws Exception {
		ListView folder = openFolderWithNewPin();
		tap(home.findViewById(R.id.id_close));
		assertFalse(folder.isShown());
		openFolderRow();
		assertEquals(app.getString(R.string.input_safe_password), hint());
		enterPin("1234");
		assertTrue(folder.isShown());
		longPress(folder, "Alpha");
		tap(((View) folder.getParent().getParent()).findViewById(R.id.list_menu_del));
		Intent uninstall = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.alpha", uninstall.getDataString());
	}

	@Test
	public void aWrongPinIsRefusedAndTheFolderStaysShut() throws Exception {
		ListView folder = openFolderWithNewPin();
		tap(home.findViewById(R.id.id_close));
		openFolderRow();
		enterPin("9999");
		assertEquals(app.getString(R.string.am_error), hint());
		assertTrue(inWindows(R.id.num_1).isClickable());
		assertFalse(folder.isShown());
	}

	@Test
	public void afterTheAllowedWrongTriesThePadLocksAndStaysLockedWhenOpenedAgain() throws Exception {
		openFolderWithNewPin();
		tap(home.findViewById(R.id.id_more));
		tap(inWindows(R.id.btnTimes));
		View wheel = inWindows(R.id.wheel);
		for (int i = 0; i < 2; i++) { // a touch on the row above the middle turns 3 tries down by one
			swipe(wheel, wheel.getWidth() / 2, wheel.getHeight() * 3 / 10, wheel.getWidth() / 2, wheel.getHeight() * 3 / 10);
			idle(1000);
		}
		tap(inWindows(R.id.button_right));
		tap(home.findViewById(R.id.id_close));
		openFolderRow();
		enterPin("9999");
		Thread.sleep(200);
		idle(10);
		assertFalse(inWindows(R.id.num_1).isClickable());
		assertEquals(app.getString(R.string.am_Pin_failed_lock, 59), hint());
		View pad = inWindows(R.id.num_1).getRootView();
		pad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(500);
		assertNull(inWindows(R.id.num_1));
		openFolderRow();
		Thread.sleep(200);
		idle(10);
		assertFalse(inWindows(R.id.num_1).isClickable());
		assertTrue(hint().matches(app.getString(R.string.am_Pin_failed_lock, 0).replace(".", "\\.").replace("0", "5\\d")));
	}

	@Test
	public void theFolderSettingsChangeThePin() throws Exception {
		ListView folder = openFolderWithNewPin();
		tap(home.findViewById(R.id.id_more));
		tap(inWindows(R.id.btnReset));
		enterPin("5678");
		enterPin("5678");
		tap(home.findViewById(R.id.id_close));
		openFolderRow();
		enterPin("5678");
		assertTrue(folder.isShown());
	}

	@Test
	public void theDrawerFollowsInstallsAndRemovals() throws Exception {
		ListView list = openDrawer(false);
		// The home registers its package receiver on some of its resumes (about one in eight).
		int registered = shadowOf(app).getRegisteredReceivers().size();
		for (int i = 0; i < 300 && shadowOf(app).getRegisteredReceivers().size() == registered; i++) {
			controller[0].pause().resume();
		}
		installApp("com.example.beta", "com.example.beta.Main", "Beta");
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.beta")));
		waitFor(() -> findText(list, "Beta") != null);
		assertNotNull(findText(list, "Beta"));
		ComponentName alpha = new ComponentName("com.example.alpha", "com.example.alpha.Main");
		shadowOf(app.getPackageManager()).clearIntentFilterForActivity(alpha);
		shadowOf(app.getPackageManager()).removeActivity(alpha);
		shadowOf(app.getPackageManager()).removePackage("com.example.alpha");
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.alpha"))
				.putExtra(Intent.EXTRA_DATA_REMOVED, true));
		waitFor(() -> findText(list, "Alpha") == null);
		assertNull(findText(list, "Alpha"));
	}

	@Test
	public void theSearchBoxFindsAnAppOnTheKeypadAndLaunchesIt() throws Exception {
		openDrawer(false);
		tap(home.findViewById(R.id.list_search_et));
		View field = home.findViewById(R.id.header_search_field);
		long t = SystemClock.uptimeMillis();
		// The field's right-hand drawable switches to the keypad.
		field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, field.getWidth() - 5, 10, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, field.getWidth() - 5, 10, 0));
		idle(500);
		tap(home.findViewById(R.id.keypad_2));
		tap(home.findViewById(R.id.keypad_5));
		tap(home.findViewById(R.id.keypad_7));
		ListView results = (ListView) home.findViewById(R.id.common_result);
		assertNull(findText(results, "Zulu"));
		tap(findText(results, "Alpha"));
		assertEquals("com.example.alpha.Main", nextStarted(home));
	}

	@Test
	public void typedTextSearchesTheWeb() throws Exception {
		openDrawer(false);
		tap(home.findViewById(R.id.list_search_et));
		((TextView) home.findViewById(R.id.header_search_field)).setText("weather");
		idle(500);
		ListView results = (ListView) home.findViewById(R.id.common_result);
		tap(findText(results, app.getString(R.string.search_tip) + "weather"));
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://search.example/s?wd=weather", web.getDataString());
	}

	@Test
	public void theDrawerAndAnOpenFolderAreLaidOutOnScreen() throws Exception {
		ListView list = openDrawer(false);
		View window = home.getWindow().getDecorView();
		Rect search = new Rect(), store = new Rect(), bar = new Rect(), shown = new Rect();
		home.findViewById(R.id.list_search_et).getGlobalVisibleRect(search);
		home.findViewById(R.id.launcher_app_store).getGlobalVisibleRect(store);
		home.findViewById(R.id.list_launcher_drawer_sidebar).getGlobalVisibleRect(bar);
		list.getGlobalVisibleRect(shown);
		assertFalse(Rect.intersects(search, store));
		assertEquals(window.getHeight(), shown.bottom);
		assertTrue(shown.top >= search.bottom);
		assertEquals(window.getWidth(), bar.right);
		assertTrue(bar.width() < window.getWidth() / 8 && bar.top >= shown.top);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(1000);
		tap(findText(window, "Tools"));
		View folder = home.findViewById(R.id.app_gridview);
		int[] at = new int[2];
		folder.getLocationInWindow(at);
		assertNotNull(folder.getBackground());
		assertTrue(at[1] > window.getHeight() / 4 && at[1] + folder.getHeight() < window.getHeight() * 3 / 4);
	}
}

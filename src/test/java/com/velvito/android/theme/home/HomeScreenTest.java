package com.velvito.android.theme.home;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvito.android.theme.AppTestCase;
import com.velvito.android.theme.R;
import com.velvito.android.theme.activities.MainActivity;
import com.velvito.android.theme.activities.SettingActivity;
import com.velvito.android.context.ViewStackImpl;
import com.velvito.android.view.LauncherWrapperLayout;
import com.velvito.android.view.PageLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.download.ConfigManager;
import app.download.LauncherDao;
import app.download.StackPage;
import app.download.ThemePickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's jobs, from a first start: the welcome pages install the bundled desktop, then
 * the HOME activity shows it. The shadow package manager stands in for the installed apps.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AppTestCase {

	@Test
	public void welcomePagesInstallTheBundledDesktopAsTheCurrentOne() throws Exception {
		assertNull(LauncherDao.getInstance(app).getEnabledLauncher());
		installDefaultDesktop();
		assertNotNull(LauncherDao.getInstance(app).getEnabledLauncher());
	}

	/** Each scroll on the last welcome page asks for the install; while one runs or after it, no more are queued. */
	@Test
	public void swipingTheLastWelcomePageInstallsOneDesktopAndTheNextPageShows() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.onWindowFocusChanged(true);
		idle(1000);
		View pages = settings.findViewById(R.id.page_container);
		for (int i = 0; i < 6; i++) {
			swipe(pages, 300, 400, 20, 400);
			if (i < 3) idle(1000);
		}
		View progress = settings.findViewById(R.id.loading_container);
		waitFor(() -> progress.getVisibility() == View.GONE);
		// The install has reported; a swipe in the half second before the hub opens installs nothing.
		swipe(pages, 300, 400, 20, 400);
		waitFor(() -> progress.getVisibility() == View.GONE);
		idle(1000);
		assertEquals(1, LauncherDao.getInstance(app).getLauncherCount());
		assertEquals("Default", LauncherDao.getInstance(app).getEnabledLauncher().name);
		StackPage top = ViewStackImpl.getTopPage((ViewStackImpl) settings.getPageStack().getContentView());
		assertTrue(top instanceof ThemePickerActivity);
		android.graphics.Rect shown = new android.graphics.Rect();
		assertTrue(top.getContentView().getGlobalVisibleRect(shown));
		View window = settings.getWindow().getDecorView();
		assertEquals(new android.graphics.Rect(0, 0, window.getWidth(), window.getHeight()), shown);
	}

	@Test
	public void homeShowsTheDesktopIconsAndFolder() throws Exception {
		installDefaultDesktop();
		MainActivity home = startHome(null);
		View root = home.getWindow().getDecorView();
		assertNotNull(findText(root, "Phone"));
		assertNotNull(findText(root, "Camera"));
		assertNotNull(findText(root, "Tools"));
	}

	@Test
	public void anUninstalledAppLeavesTheOpenFolder() throws Exception {
		installDefaultDesktop();
		ActivityController<MainActivity>[] c = new ActivityController[1];
		MainActivity home = startHome(c);
		// The home registers its package receiver on some of its resumes (about one in twelve).
		int registered = shadowOf(app).getRegisteredReceivers().size();
		for (int i = 0; i < 300 && shadowOf(app).getRegisteredReceivers().size() == registered; i++) {
			c[0].pause().resume();
		}
		tap(findText(home.getWindow().getDecorView(), "Tools"));
		assertNotNull(findText(home.getWindow().getDecorView(), "Clock"));
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.android.deskclock"))
				.putExtra(Intent.EXTRA_DATA_REMOVED, true));
		idle(1000);
		assertNull(findText(home.getWindow().getDecorView(), "Clock"));
	}

	@Test
	public void swipingMovesBetweenDesktopPages() throws Exception {
		installDefaultDesktop();
		MainActivity home = startHome(null);
		PageLayout pages = (PageLayout) home.findViewById(R.id.workspace_page);
		assertEquals(0, pages.getCurrentPageIndex());
		swipe(pages, 300, 300, 20, 300);
		idle(1000);
		assertEquals(1, pages.getCurrentPageIndex());
	}

	@Test
	public void menuKeyOpensTheTopMenuAndBackClosesIt() throws Exception {
		installDefaultDesktop();
		MainActivity home = startHome(null);
		View menu = home.findViewById(R.id.menu_items);
		home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle(1000);
		assertEquals(View.VISIBLE, menu.getVisibility());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(1000);
		assertTrue(menu.getVisibility() != View.VISIBLE);
	}

	@Test
	public void theTopMenusAllAppsItemOpensTheDrawer() throws Exception {
		installDefaultDesktop();
		MainActivity home = startHome(null);
		home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle(1000);
		tap(home.findViewById(R.id.appStore));
		assertTrue(home.findViewById(R.id.list_launcher_drawer).isShown());
		assertFalse(home.findViewById(R.id.menu_items).isShown());
	}

	@Test
	public void homeReturnsToTheDefaultPage() throws Exception {
		installDefaultDesktop();
		ActivityController<MainActivity>[] c = new ActivityController[1];
		MainActivity home = startHome(c);
		PageLayout pages = (PageLayout) home.findViewById(R.id.workspace_page);
		swipe(pages, 300, 300, 20, 300);
		idle(1000);
		c[0].newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
		idle(1000);
		assertEquals(0, pages.getCurrentPageIndex());
	}

	@Test
	public void pinchInOpensTheSettings() throws Exception {
		installDefaultDesktop();
		MainActivity home = startHome(null);
		LauncherWrapperLayout layout = (LauncherWrapperLayout) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
		pinch(layout, 500, 150);
		assertEquals(SettingActivity.class.getName(), nextStarted(home));
	}

	private static void pinch(View v, float fromSpan, float toSpan) {
		long t = SystemClock.uptimeMillis();
		float cx = 160, cy = 240;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - fromSpan / 2, cy, 0));
		for (int step = 0; step <= 5; step++) {
			float half = (fromSpan + (toSpan - fromSpan) * step / 5) / 2;
			MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
			for (int i = 0; i < 2; i++) {
				coords[i] = new MotionEvent.PointerCoords();
				coords[i].x = cx + (i == 0 ? -half : half);
				coords[i].y = cy;
				coords[i].pressure = 1;
				coords[i].size = 1;
			}
			int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
					: step == 5 ? MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
					: MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 + step * 20, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		idle(500);
	}

	@Test
	public void fullScreenSettingHidesTheStatusBarAndSwipeDownShowsItForAWhile() throws Exception {
		installDefaultDesktop().findViewById(R.id.first_option).performClick();
		MainActivity home = startHome(null);
		int flags = home.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		LauncherWrapperLayout layout = (LauncherWrapperLayout) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
		swipe(layout, 160, 50, 160, 400);
		idle(100);
		assertEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		idle(3500);
		assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void lockedSwipeUpKeepsTheDrawerClosed() throws Exception {
		installDefaultDesktop().findViewById(R.id.second_option).performClick();
		MainActivity home = startHome(null);
		LauncherWrapperLayout layout = (LauncherWrapperLayout) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
		swipe(layout, 160, 400, 160, 50);
		idle(1000);
		assertFalse(home.findViewById(R.id.list_launcher_drawer).isShown());
	}

	private android.graphics.Bitmap systemWallpaper() {
		return ((org.robolectric.shadows.ShadowWallpaperManager) org.robolectric.shadow.api.Shadow.extract(
				android.app.WallpaperManager.getInstance(app))).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM);
	}


	@Test
	public void listDrawerSettingOpensTheDrawerAsAList() throws Exception {
		installDefaultDesktop().findViewById(R.id.third_option).performClick();
		MainActivity home = startHome(null);
		LauncherWrapperLayout layout = (LauncherWrapperLayout) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
		swipe(layout, 160, 400, 160, 50);
		idle(1000);
		assertTrue(home.findViewById(R.id.list_launcher_drawer).isShown());
		assertEquals(View.GONE, home.findViewById(R.id.head_last_ll).getVisibility());
	}

	@Test
	public void firstRunHintCloseGivesUpTheHomeRole() {
		MainActivity home = startHome(null);
		tap(home.findViewById(R.id.hint_close));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
				.getComponentEnabledSetting(new ComponentName(app, MainActivity.class)));
		assertTrue(home.isFinishing());
	}

	@Test
	public void notBeingTheDefaultHomePostsAReminder() throws Exception {
		installDefaultDesktop();
		android.content.pm.ResolveInfo other = new android.content.pm.ResolveInfo();
		other.activityInfo = new android.content.pm.ActivityInfo();
		other.activityInfo.packageName = "com.android.launcher3";
		other.activityInfo.name = "com.android.launcher3.Launcher";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_HOME).addCategory(Intent.CATEGORY_DEFAULT), other);
		ActivityController<MainActivity>[] c = new ActivityController[1];
		startHome(c);
		c[0].pause().resume();
		idle(500);
		assertEquals(1, shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void tappingADesktopIconLaunchesItsApp() throws Exception {
		installDefaultDesktop();
		MainActivity home = startHome(null);
		tap(findText(home.getWindow().getDecorView(), "Camera"));
		assertEquals("com.android.camera.CameraLauncher", nextStarted(home));
	}

	@Test
	public void asTheDefaultHomeTheDesktopWallpaperGoesToTheSystem() throws Exception {
		installDefaultDesktop();
		startHome(null);
		for (int i = 0; i < 40 && systemWallpaper() == null; i++) {
			Thread.sleep(50);
			idle(50);
		}
		assertNotNull(systemWallpaper());
	}
	@Test
	public void aFolderOpensAndLaunchesAnAppFromIt() throws Exception {
		installDefaultDesktop();
		MainActivity home = startHome(null);
		tap(findText(home.getWindow().getDecorView(), "Tools"));
		View clock = findText(home.getWindow().getDecorView(), "Clock");
		assertNotNull(clock);
		tap(clock);
		assertEquals("com.android.deskclock.DeskClock", nextStarted(home));
	}

}

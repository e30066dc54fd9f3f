package com.velvito.android.theme.online;

import android.content.Intent;
import android.os.BatteryManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvito.android.theme.EditorTestCase;
import com.velvito.android.theme.R;
import com.velvito.android.theme.StandIn;
import com.velvito.android.theme.activities.MainActivity;
import com.velvito.android.theme.activities.SettingActivity;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.theme.bean.PluginInfoBean;
import com.velvito.android.theme.bean.WorkspaceInfoBean;
import com.velvito.android.view.ColorfulBatteryLineView;
import com.velvito.android.view.IconTextEditView;
import com.velvito.android.view.TimeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.download.EditPageActivity;
import app.download.FolderEntryDao;
import app.download.LauncherDao;
import app.download.LauncherDataManager;
import app.download.LauncherPreviewActivity;
import app.download.PluginBridge;
import app.download.TimeUtils;
import app.download.WorkspaceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Themes that carry elements: the stand-in's Lavender pack holds one of each kind, which a download
 * from the online tab installs and the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeElementsTest extends EditorTestCase {

	@Before
	public void startServer() throws Exception {
		StandIn.start();
	}

	/** The home activity of a test is gone at the next one, as in a new process: the pages no longer call it back. */
	@After
	public void forgetTheHome() {
		LauncherPreviewActivity.setListener(null);
		EditPageActivity.setSharedHost(null);
	}

	/** Lavender, the featured list's first theme, downloaded from its preview; the editor's done button applies it. */
	private void downloadLavender() throws Exception {
		settings = installDefaultDesktop();
		tap(openOnlineTab(settings).getChildAt(0).findViewById(R.id.theme_0));
		drawFrames(settings);
		tap(settings.findViewById(R.id.download_button));
		waitFor(400, () -> settings.getPageStack().hasPage(EditPageActivity.class));
		drawFrames(settings);
		tap(topView().findViewById(R.id.right_title_button));
		drawFrames(settings);
		assertEquals("Lavender", LauncherDao.getInstance(app).getEnabledLauncher().name);
	}

	/** The name the settings of an element are stored under. */
	private String config(PluginInfoBean plugin) {
		String content = PluginBridge.contentKeys[Arrays.asList(PluginBridge.widgetTypes).indexOf(plugin.type)];
		return new LauncherDataManager(app, plugin.launcherId).getLauncherPackage() + "." + content + "_" + plugin.id;
	}

	private String setting(PluginInfoBean plugin, String key) {
		return configManager().getValuesService().getString(config(plugin), key, null);
	}

	@Test
	public void aThemeWithElementsInstallsEachWithItsSettingsAndPlace() throws Exception {
		downloadLavender();
		List<PluginInfoBean> plugins = new LauncherDataManager(app, launcherId()).listPlugins();
		List<String> places = new ArrayList<>();
		for (PluginInfoBean plugin : plugins) places.add(plugin.type + " " + setting(plugin, "position"));
		assertEquals(Arrays.asList("calender {\"x\":0.5,\"y\":0.3}", "text {\"x\":0.5,\"y\":0.5}",
				"timer_down {\"x\":0.5,\"y\":0.68}", "barcode {\"x\":0.5,\"y\":0.35}", "weather {\"x\":0.5,\"y\":0.55}",
				"colorful_battery {\"x\":0.5,\"y\":0.8}"), places);
		assertEquals("Good day", setting(plugins.get(1), "text"));
		assertTrue(setting(plugins.get(4), "weather_city").contains("\"city\":\"Shanghai\""));
		assertTrue(configManager().getValuesService().getBoolean(config(plugins.get(5)), "charging", false));
	}

	@Test
	public void itsElementsShowLiveOnTheHomeScreenAndTheBatteryFollowsTheSystem() throws Exception {
		downloadLavender();
		MainActivity home = startHome(null);
		drawFrames(home);
		View desktop = home.getWindow().getDecorView();
		assertEquals(0xFF00FFFF, ((TextView) findText(desktop, "Good day")).getCurrentTextColor());
		assertNotNull(findText(desktop, "Holiday"));
		java.lang.reflect.Field is24 = TimeView.class.getDeclaredField("is24Hours");
		is24.setAccessible(true);
		assertFalse((Boolean) is24.get(find(desktop, TimeView.class)));
		assertNotNull(findText(desktop, "VELVITO"));
		assertEquals(0xFF00FF00, ((TextView) desktop.findViewById(R.id.weather_city)).getCurrentTextColor());
		waitFor(() -> findText(desktop, "9℃") != null);
		assertEquals("Shanghai", ((TextView) desktop.findViewById(R.id.weather_city)).getText().toString());
		assertEquals("阴", ((TextView) desktop.findViewById(R.id.weather_weather)).getText().toString());
		java.lang.reflect.Field scrolling = ColorfulBatteryLineView.class.getDeclaredField("scrolling");
		scrolling.setAccessible(true);
		assertFalse((Boolean) scrolling.get(find(desktop, ColorfulBatteryLineView.class)));

		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
		idle(500);
		assertNotNull(findText(desktop, "42%"));
		assertTrue((Boolean) scrolling.get(find(desktop, ColorfulBatteryLineView.class)));
	}

	/** Lavender colours the battery's percentage yellow; each refresh of the element reads its (empty) glow. */
	@Test
	public void theBatteryKeepsItsThemesTextColourOnTheHomeScreen() throws Exception {
		downloadLavender();
		ActivityController<MainActivity>[] c = new ActivityController[1];
		MainActivity home = startHome(c);
		drawFrames(home);
		TextView percent = (TextView) home.findViewById(R.id.text_percent);
		assertEquals(0xFFFFFF00, percent.getCurrentTextColor());
		c[0].pause().resume();
		drawFrames(home);
		assertEquals(0xFFFFFF00, percent.getCurrentTextColor());
		PluginInfoBean battery = new LauncherDataManager(app, launcherId()).listPlugins().get(5);
		assertEquals("#FFFFFF00", setting(battery, "text_percent_color"));
	}

	/** The app is left and its hub opened again. */
	private void reopenHub() {
		settingsController.pause().stop().destroy();
		settingsController = Robolectric.buildActivity(SettingActivity.class).setup();
		settings = settingsController.get();
		settings.onWindowFocusChanged(true);
		drawFrames(settings);
	}

	/** A desktop of my own, made from a photo on the album tab; returns its editor's view. */
	private View openNewDesktopFromAPhoto() throws Exception {
		settings = installDefaultDesktop();
		tap(settings.findViewById(R.id.tab_ablum));
		drawFrames(settings);
		tap(settings.findViewById(R.id.create_diy_icon));
		pickPhoto(settings, shadowOf(settings).getNextStartedActivity());
		tap(settings.findViewById(R.id.save_button));
		waitFor(400, () -> settings.getPageStack().hasPage(EditPageActivity.class));
		drawFrames(settings);
		return topView();
	}

	@Test
	public void aFolderOnMyOwnDesktopIsInEveryPackThatOnePreviewUploads() throws Exception {
		View editor = openNewDesktopFromAPhoto();
		editor.findViewById(R.id.page_edit_download_app_icon).performClick();
		idle(500);
		((EditText) inWindows(R.id.text)).setText("F");
		tap(inWindows(R.id.button_right));
		drawFrames(settings);
		createSurface(find(topView(), IconTextEditView.class));
		topView().findViewById(R.id.ok).performClick();
		idle(1000);
		drawFrames(settings);
		inWindows(1879113873).performClick();
		waitFor(() -> inWindows(R.id.grid_view) != null && ((GridView) inWindows(R.id.grid_view)).getChildCount() > 1);
		GridView apps = (GridView) inWindows(R.id.grid_view);
		tap(apps.getChildAt(0));
		tap(apps.getChildAt(1));
		tap(inWindows(R.id.button_right));
		IconEntryInfoBean folder = null;
		for (WorkspaceInfoBean w : new LauncherDataManager(app, configManager().getCurrentLauncherId()).listWorkspaces()) {
			for (IconEntryInfoBean e : new WorkspaceManager(app, w.id).listIconEntries()) if (e.type == 2) folder = e;
		}
		assertEquals(2, new FolderEntryDao(app, folder.id).queryChildren().size());

		// The login that the first upload asks for closes its preview; the next two go from one preview, a day apart.
		for (String name : new String[] {"First", "Second", "Third"}) {
			if (!settings.getPageStack().hasPage(LauncherPreviewActivity.class)) {
				editor.findViewById(R.id.right_title_button).performClick();
				drawFrames(settings);
			}
			int before = StandIn.start().themes.size();
			settings.findViewById(R.id.upload_theme).performClick();
			idle(500);
			if (inWindows(R.id.theme_dialog_theme_name_view) == null) logInFrom(inWindows(R.id.button_right));
			((TextView) inWindows(R.id.theme_dialog_theme_name_view)).setText(name);
			tap(textInWindows("Simple"));
			tap(inWindows(R.id.button_right));
			waitFor(400, () -> StandIn.start().themes.size() > before);
			idle(500);
			// A day later: one upload a day is allowed.
			configManager().setLastUploadThemeTime(TimeUtils.currentDays() - 1);
		}
		long third = StandIn.start().themes.keySet().stream().max(Long::compare).get();
		String children = null;
		try (ZipInputStream pack = new ZipInputStream(new ByteArrayInputStream(StandIn.start().files.get(third + "/pack.wzzt")))) {
			for (ZipEntry e; (e = pack.getNextEntry()) != null; ) {
				if (e.getName().equals("folder_icon_infos")) children = new String(pack.readAllBytes(), "UTF-8");
			}
		}
		assertTrue(children.contains("\"folderId\":" + folder.id));
	}

	@Test
	public void aPublishedDesktopWithAnElementComesBackWithItsSettingAndPlace() throws Exception {
		View editor = openNewDesktopFromAPhoto();
		tap(editor.findViewById(R.id.page_edit_select_app_face));
		drawFrames(settings);
		View picker = topView();
		waitFor(() -> ((ViewGroup) picker.findViewById(R.id.slot1).findViewById(R.id.content)).getChildCount() > 0);
		tap(picker.findViewById(R.id.slot1));
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		drawFrames(settings);
		int[] at = new int[2];
		View clock = find(editor, TimeView.class);
		clock.getLocationInWindow(at);
		swipe(clock.getRootView(), at[0] + clock.getWidth() / 2f, at[1] + 5, at[0] + clock.getWidth() / 2f, at[1] + 105);
		idle(500);
		String place = setting(new LauncherDataManager(app, configManager().getCurrentLauncherId()).listPlugins().get(0), "position");
		assertNotEquals("{\"x\":0.5,\"y\":0.5}", place);

		// The hub opened again lists it first; its preview publishes it.
		reopenHub();
		tap(firstDesktopCard(settings));
		drawFrames(settings);
		tap(settings.findViewById(R.id.upload_theme));
		logInFrom(inWindows(R.id.button_right));
		((TextView) inWindows(R.id.theme_dialog_theme_name_view)).setText("My Clock Desk");
		tap(textInWindows("Simple"));
		tap(inWindows(R.id.button_right));
		waitFor(400, () -> StandIn.start().themes.size() > 9);

		reopenHub();
		ListView list = openOnlineTab(settings);
		openNewest(settings, list);
		assertEquals("My Clock Desk", names(list).get(0));
		tap(list.getChildAt(0).findViewById(R.id.theme_0));
		drawFrames(settings);
		tap(settings.findViewById(R.id.download_button));
		waitFor(400, () -> settings.getPageStack().hasPage(EditPageActivity.class));
		PluginInfoBean plugin = new LauncherDataManager(app, configManager().getCurrentLauncherId()).listPlugins().get(0);
		assertEquals("calender", plugin.type);
		assertEquals(place, setting(plugin, "position"));
		assertEquals(0xFFFFFFFF, configManager().getValuesService().getInt(config(plugin), "color", 0));
	}
}

package com.velvito.android.theme.hub;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvito.android.dialog.GuidDialogActivity;
import com.velvito.android.theme.AppTestCase;
import com.velvito.android.theme.R;
import com.velvito.android.theme.activities.ClearDefaultLauncherGuideActivity;
import com.velvito.android.theme.activities.MainActivity;
import com.velvito.android.theme.activities.SettingActivity;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.PageLayout;
import com.velvito.android.view.RotateImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;


import com.velvito.android.theme.activities.ChoosePictureActivity;
import app.download.CacheDirs;
import app.download.EditPageActivity;
import app.download.LauncherDao;
import app.download.LauncherPreviewActivity;
import app.download.PicturePreviewPage;
import app.download.ThemePickerActivity;
import app.download.WallpaperSelectPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The desktop hub that the welcome pages hand over to: its tabs, a desktop's options dialog, the
 * preview page with its title bar and buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class HubTest extends AppTestCase {

	@Test
	public void theTabsSwitchAndTheOnlineTabAsksForItsList() throws Exception {
		SettingActivity settings = installDefaultDesktop();
		PageLayout tabs = (PageLayout) settings.findViewById(R.id.mPageLayout);
		settings.findViewById(R.id.tab_menu).performClick();
		drawFrames(settings);
		assertEquals(3, tabs.getCurrentPageIndex());
		assertFalse(settings.findViewById(R.id.theme_browser_wait_bar).isShown());
		settings.findViewById(R.id.tab_online).performClick();
		drawFrames(settings);
		assertEquals(1, tabs.getCurrentPageIndex());
		assertTrue(settings.findViewById(R.id.theme_browser_wait_bar).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aDesktopsOptionsDialogOpensAndItsButtonsAct() throws Exception {
		SettingActivity settings = installDefaultDesktop();
		int desktops = LauncherDao.getInstance(app).getLauncherCount();
		firstDesktopCard(settings).performLongClick();
		idle(500);
		tap(inWindows(R.id.delete_theme));
		assertNotNull(inWindows(R.id.message));
		tap(inWindows(R.id.button_left));
		assertEquals(app.getString(R.string.not_delete), ShadowToast.getTextOfLatestToast());
		assertEquals(desktops, LauncherDao.getInstance(app).getLauncherCount());
		assertEquals(null, inWindows(R.id.message));
	}

	@Test
	public void thePreviewsTitleBackLeavesItAndItsEditButtonOpensTheEditor() throws Exception {
		SettingActivity settings = installDefaultDesktop();
		firstDesktopCard(settings).performClick();
		drawFrames(settings);
		assertTrue(settings.getPageStack().hasPage(LauncherPreviewActivity.class));
		assertTrue(settings.findViewById(R.id.workspace_pagelayout).isShown());
		tap(settings.findViewById(R.id.left_title_button));
		assertFalse(settings.getPageStack().hasPage(LauncherPreviewActivity.class));
		firstDesktopCard(settings).performClick();
		idle(1000);
		settings.findViewById(R.id.edit_button).performClick();
		idle(1000);
		assertTrue(settings.getPageStack().hasPage(EditPageActivity.class));
	}

	@Test
	public void aPictureChosenForANewDesktopReachesItsPreview() throws Exception {
		SettingActivity settings = installDefaultDesktop();
		settings.findViewById(R.id.tab_ablum).performClick();
		idle(1000);
		settings.findViewById(R.id.create_diy_icon).performClick();
		pickPhoto(settings, shadowOf(settings).getNextStartedActivity());
		assertTrue(settings.getPageStack().hasPage(PicturePreviewPage.class));
		assertNotNull(((RotateImageView) settings.findViewById(R.id.image_view)).getImage());
	}

	@Test
	public void theCreateCardMakesANewDesktopFromAPhotoCroppedAndSaved() throws Exception {
		SettingActivity settings = installDefaultDesktop();
		int desktops = LauncherDao.getInstance(app).getLauncherCount();
		ViewGroup list = (ViewGroup) settings.findViewById(R.id.user_options);
		((ViewGroup) list.getChildAt(1)).getChildAt(1).findViewById(R.id.theme_def_bg).performClick();
		drawFrames(settings);
		assertTrue(settings.getPageStack().hasPage(WallpaperSelectPage.class));
		tap(settings.findViewById(R.id.select_img_button));
		pickPhoto(settings, shadowOf(settings).getNextStartedActivity());
		tap(settings.findViewById(R.id.edit_picture_button));
		assertTrue(settings.findViewById(R.id.image_crop).isShown());
		drawFrames(settings);
		tap(settings.findViewById(R.id.cut_rotate));
		drawFrames(settings);
		tap(settings.findViewById(R.id.scale_equal_button));
		tap(settings.findViewById(R.id.cut_save));
		assertFalse(settings.findViewById(R.id.image_crop).isShown());
		Bitmap cropped = ((RotateImageView) settings.findViewById(R.id.image_view)).getImage();
		int side = cropped.getWidth();
		assertEquals(side, cropped.getHeight());
		tap(settings.findViewById(R.id.save_button));
		for (int i = 0; i < 100 && !settings.getPageStack().hasPage(EditPageActivity.class); i++) {
			Thread.sleep(50);
			idle(50);
			drawFrames(settings);
		}
		assertTrue(settings.getPageStack().hasPage(EditPageActivity.class));
		assertEquals(desktops + 1, LauncherDao.getInstance(app).getLauncherCount());
		long id = ((app.download.ConfigManager) app.getSystemService("configure_manager")).getCurrentLauncherId();
		Bitmap wallpaper = BitmapFactory.decodeFile(new File(app.getFilesDir(), "wallpaper/" + id + ".jpg").getPath());
		assertEquals(side, wallpaper.getWidth());
		assertEquals(side, wallpaper.getHeight());
	}

	@Test
	public void thePreviewsTitleButtonChangesTheDesktopsWallpaper() throws Exception {
		SettingActivity settings = installDefaultDesktop();
		firstDesktopCard(settings).performClick();
		drawFrames(settings);
		long id = LauncherDao.getInstance(app).getEnabledLauncher().id;
		File wallpaper = new File(app.getFilesDir(), "wallpaper/" + id + ".jpg");
		long size = wallpaper.length();
		tap(settings.findViewById(R.id.right_title_button));
		drawFrames(settings);
		assertTrue(settings.getPageStack().hasPage(PicturePreviewPage.class));
		settings.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		waitFor(() -> ((RotateImageView) settings.findViewById(R.id.image_view)).getImage() != null);
		tap(settings.findViewById(R.id.fill_button));
		tap(settings.findViewById(R.id.save_button));
		for (int i = 0; i < 100 && settings.getPageStack().hasPage(PicturePreviewPage.class); i++) {
			Thread.sleep(50);
			idle(50);
			drawFrames(settings);
		}
		assertFalse(settings.getPageStack().hasPage(PicturePreviewPage.class));
		assertTrue(settings.getPageStack().hasPage(LauncherPreviewActivity.class));
		assertEquals(ViewUtils.iamgeScaleTypeToInt(ImageView.ScaleType.FIT_CENTER),
				LauncherDao.getInstance(app).getEnabledLauncher().wallpaperScaleType);
		assertEquals(size, wallpaper.length());
	}

	/** A new desktop, shown in my desktops once the hub comes back to that tab; its id. */
	private long secondDesktopListed(SettingActivity settings) {
		long id = LauncherDao.getInstance(app).createEnabledLauncher().id;
		settings.findViewById(R.id.tab_menu).performClick();
		drawFrames(settings);
		settings.findViewById(R.id.tab_local).performClick();
		drawFrames(settings);
		return id;
	}

	@Test
	public void deletingADesktopNotInUseRemovesItAndItsPreview() throws Exception {
		SettingActivity settings = installDefaultDesktop();
		long id = secondDesktopListed(settings);
		File preview = new File(CacheDirs.getPreviewCacheDir(app), id + ".0");
		waitFor(() -> preview.exists());
		assertTrue(preview.exists());
		firstDesktopCard(settings).performLongClick(); // the newest desktop comes first
		idle(500);
		tap(inWindows(R.id.delete_theme));
		tap(inWindows(R.id.button_left));
		assertEquals(null, LauncherDao.getInstance(app).getLauncher(id));
		assertFalse(preview.exists());
	}

	@Test
	public void thePreviewsUseButtonEnablesADesktopThenStopsAndRestoresTheHome() throws Exception {
		SettingActivity settings = installDefaultDesktop();
		long id = secondDesktopListed(settings);
		firstDesktopCard(settings).performClick(); // the newest desktop comes first
		drawFrames(settings);
		tap(settings.findViewById(R.id.btn_use));
		assertEquals(id, LauncherDao.getInstance(app).getEnabledLauncher().id);
		assertEquals(app.getString(R.string.toast_enable_launcher), ShadowToast.getTextOfLatestToast());
		drawFrames(settings);
		assertFalse(settings.getPageStack().hasPage(LauncherPreviewActivity.class));

		firstDesktopCard(settings).performClick();
		drawFrames(settings);
		Button use = (Button) settings.findViewById(R.id.btn_use);
		assertEquals(app.getString(R.string.set_default_launcher), use.getText().toString());
		tap(use);
		tap(inWindows(R.id.button_left));
		ComponentName home = new ComponentName(app, MainActivity.class);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(home));
		tap(use);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(home));
		assertEquals(MainActivity.class.getName(), nextStarted(settings));
	}

	/** Another home app, which Robolectric's package manager then resolves HOME to. */
	private void installOtherHome() {
		ComponentName other = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, home);
	}

	@Test
	public void withAnotherHomeTheUseButtonLeadsToTheHomeChooserAndTheClearDefaultGuide() throws Exception {
		SettingActivity settings = installDefaultDesktop();
		installOtherHome();
		firstDesktopCard(settings).performClick();
		drawFrames(settings);
		tap(settings.findViewById(R.id.btn_use));
		tap(settings.findViewById(R.id.notice_icetext_1));
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME) || Settings.ACTION_HOME_SETTINGS.equals(chooser.getAction()));

		// The user comes back through the notification: the preview explains how to clear the other default.
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent back = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		settingsController.newIntent(back).pause().resume();
		TextView tip = (TextView) settings.findViewById(R.id.notice_message_text);
		String label = app.getString(R.string.tips_select_home);
		int at = tip.getText().toString().indexOf(label);
		((Spanned) tip.getText()).getSpans(at, at, ClickableSpan.class)[0].onClick(tip);
		idle(1000);
		assertEquals(ClearDefaultLauncherGuideActivity.class.getName(), nextStarted(settings));
		Intent appSettings = shadowOf(settings).getNextStartedActivity();
		assertEquals("package:com.android.launcher3", appSettings.getDataString());
	}

	@Test
	public void onAVivoPhoneTheUseButtonOpensTheSecurityCentreWithItsGuide() throws Exception {
		SettingActivity settings = installDefaultDesktop();
		ShadowBuild.setManufacturer("vivo");
		installApp("com.iqoo.secure", "com.iqoo.secure.MainActivity", "i Manager");
		installOtherHome();
		firstDesktopCard(settings).performClick();
		drawFrames(settings);
		tap(settings.findViewById(R.id.btn_use));
		assertEquals("com.iqoo.secure", shadowOf(settings).getNextStartedActivity().getComponent().getPackageName());
		idle(1500);
		Intent guide = shadowOf(settings).getNextStartedActivity();
		assertEquals(GuidDialogActivity.class.getName(), guide.getComponent().getClassName());
		GuidDialogActivity overlay = Robolectric.buildActivity(GuidDialogActivity.class, guide).setup().get();
		assertEquals(app.getString(R.string.clear_default_launcher_tips_14),
				((TextView) overlay.findViewById(R.id.guide_content)).getText().toString());
	}
}

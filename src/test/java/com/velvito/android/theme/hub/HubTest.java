package com.velvito.android.theme.hub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.velvito.android.theme.AppTestCase;
import com.velvito.android.theme.R;
import com.velvito.android.theme.activities.SettingActivity;
import com.velvito.android.view.PageLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;


import com.velvito.android.theme.activities.ChoosePictureActivity;
import app.download.EditPageActivity;
import app.download.LauncherDao;
import app.download.LauncherPreviewActivity;
import app.download.PicturePreviewPage;
import app.download.ThemePickerActivity;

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

	/** The hub's first desktop card: the first card of the first row below the user header. */
	private static View firstDesktopCard(SettingActivity settings) {
		ViewGroup list = (ViewGroup) settings.findViewById(R.id.user_options);
		return ((ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(0)).findViewById(R.id.theme_def_bg);
	}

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
		inWindows(R.id.delete_theme).performClick();
		idle(500);
		assertNotNull(inWindows(R.id.message));
		inWindows(R.id.button_left).performClick();
		idle(1000);
		assertEquals(app.getString(R.string.not_delete), ShadowToast.getTextOfLatestToast());
		assertEquals(desktops, LauncherDao.getInstance(app).getLauncherCount());
		assertEquals(null, inWindows(R.id.message));
	}

	@Test
	public void thePreviewsTitleBackLeavesItAndItsEditButtonOpensTheEditor() throws Exception {
		SettingActivity settings = installDefaultDesktop();
		firstDesktopCard(settings).performClick();
		idle(1000);
		assertTrue(settings.getPageStack().hasPage(LauncherPreviewActivity.class));
		settings.findViewById(R.id.left_title_button).performClick();
		idle(1000);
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
		Intent choose = shadowOf(settings).getNextStartedActivity();
		assertEquals(ChoosePictureActivity.class.getName(), choose.getComponent().getClassName());
		ChoosePictureActivity picker = Robolectric.buildActivity(ChoosePictureActivity.class, choose).setup().get();
		File photo = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		settingsController.newIntent(shadowOf(picker).getNextStartedActivity());
		for (int i = 0; i < 100 && !settings.getPageStack().hasPage(PicturePreviewPage.class); i++) {
			Thread.sleep(50);
			idle(50);
		}
		assertTrue(settings.getPageStack().hasPage(PicturePreviewPage.class));
	}
}

package com.velvito.android.theme.library;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvito.android.context.ViewStackImpl;
import com.velvito.android.theme.EditorTestCase;
import com.velvito.android.theme.R;
import com.velvito.android.theme.StandIn;
import com.velvito.android.theme.activities.SettingActivity;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.theme.bean.WorkspaceInfoBean;
import com.velvito.android.view.RotateImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import app.download.ConfigManager;

import app.download.EditPageActivity;
import app.download.FontDownloader;
import app.download.FontSdkManager;
import app.download.IconsPage;
import app.download.LauncherDao;
import app.download.LauncherDataManager;
import app.download.LauncherPreviewActivity;
import app.download.PicturePreviewBasePage;
import app.download.PicturePreviewPage;
import app.download.ThemeWallpaperListPage;
import app.download.WorkspaceManager;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online icon library, the wallpaper albums and the fonts, on the stand-in server (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends EditorTestCase {

	private StandInServer server;
	@Before
	public void startServer() throws Exception {
		server = StandIn.start();
	}

	/** The picture of the staggered grid's first cell on the shown page, once it has come. */
	private ImageView firstPicture(int grid) throws Exception {
		waitFor(() -> {
			drawFrames(settings);
			ViewGroup g = (ViewGroup) topView().findViewById(grid);
			ImageView image = g == null ? null : find(g, ImageView.class);
			return image != null && image.getDrawable() != null;
		});
		return find(topView().findViewById(grid), ImageView.class);
	}

	/** The first cell of the staggered grid on the shown page, once its picture has come. */
	private View firstCell(int grid) throws Exception {
		return (View) firstPicture(grid).getParent();
	}

	@Test
	public void anIconPickedInTheLibraryReplacesTheImageOfTheIconThatAskedForItOrIsAddedToThePage() throws Exception {
		View editor = openEditor();
		String image = icon("Phone").iconpath;
		tapIcon(editor, "Phone");
		inWindows(1879113882).performClick();
		idle(1000);
		waitFor(() -> { drawFrames(settings); return findText(topView(), "Flat") != null; });
		assertTrue(findText(topView(), "Round") != null);
		firstCell(R.id.icon_grid).performClick();
		idle(500);
		drawFrames(settings);
		assertTrue(topPage() instanceof IconsPage);
		firstCell(R.id.icon_grid).performClick();
		waitFor(() -> !image.equals(icon("Phone").iconpath));
		assertNotEquals(image, icon("Phone").iconpath);
		assertTrue(settings.getPageStack().hasPage(EditPageActivity.class));
		assertTrue(server.log.contains("GET icons.report.example/icon/folder/click/11/1/"));
		assertTrue(server.log.contains("GET icons.report.example/icon/click/111/1/"));

		// The main panel's icon library button reopens on the last set's icons and puts the one picked there on the page as a new icon.
		int before = icons().size();
		editor.findViewById(R.id.page_edit_download_app).performClick();
		idle(1000);
		assertTrue(topPage() instanceof IconsPage);
		tap(firstCell(R.id.icon_grid));
		waitFor(() -> icons().size() > before);
		assertEquals(before + 1, icons().size());
	}

	@Test
	public void aPictureOfAnAlbumPreviewedFromTheAlbumsTabBecomesANewDesktop() throws Exception {
		settings = installDefaultDesktop();
		int desktops = LauncherDao.getInstance(app).getLauncherCount();
		settings.findViewById(R.id.tab_ablum).performClick();
		drawFrames(settings);
		waitFor(() -> { drawFrames(settings); ImageView c = find(settings.findViewById(R.id.gridview), ImageView.class);
			return c != null && c.getDrawable() != null; });
		find(settings.findViewById(R.id.gridview), ImageView.class).performClick();
		drawFrames(settings);
		assertTrue(settings.getPageStack().hasPage(ThemeWallpaperListPage.class));
		firstPicture(R.id.list_view).performClick();
		drawFrames(settings);
		assertTrue(settings.getPageStack().hasPage(PicturePreviewBasePage.class));
		waitFor(() -> ((PicturePreviewBasePage) topPage()).getCurrentPageBitmap() != null);
		tap(topView().findViewById(R.id.wall_paper_preview_explicit_set));
		drawFrames(settings);
		assertTrue(topPage() instanceof PicturePreviewPage);
		settings.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		waitFor(() -> ((RotateImageView) settings.findViewById(R.id.image_view)).getImage() != null);
		tap(settings.findViewById(R.id.save_button));
		waitFor(() -> { drawFrames(settings); return settings.getPageStack().hasPage(EditPageActivity.class); });
		assertEquals(desktops + 1, LauncherDao.getInstance(app).getLauncherCount());
		long id = ((ConfigManager) app.getSystemService("configure_manager")).getCurrentLauncherId();
		assertEquals(0xFF3498DB, centre(new File(app.getFilesDir(), "wallpaper/" + id + ".jpg")));
		assertTrue(server.log.contains("GET img.example/album/json/li-1-1.json"));
	}

	@Test
	public void aBlurredPhotoSavedAsADesktopCanBeBlurredAgainWhenAnAlbumsPictureBringsItsPageBack() throws Exception {
		settings = installDefaultDesktop();
		settings.findViewById(R.id.tab_ablum).performClick();
		idle(1000);
		settings.findViewById(R.id.create_diy_icon).performClick();
		pickPhoto(settings, shadowOf(settings).getNextStartedActivity());
		PicturePreviewPage preview = (PicturePreviewPage) topPage();
		dragSeekBar(preview.getContentView().findViewById(R.id.blur_seek_bar));
		tap(preview.getContentView().findViewById(R.id.save_button));
		waitFor(() -> { drawFrames(settings); return topPage() instanceof EditPageActivity; });
		// The editor's back leads to the new desktop's preview, and its back to the hub, over the picture page.
		tap(topView().findViewById(R.id.left_title_button));
		waitFor(() -> { drawFrames(settings); return topPage() instanceof LauncherPreviewActivity; });
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		drawFrames(settings);
		topView().findViewById(R.id.tab_ablum).performClick();
		firstPicture(R.id.gridview).performClick();
		drawFrames(settings);
		firstPicture(R.id.list_view).performClick();
		drawFrames(settings);
		waitFor(() -> ((PicturePreviewBasePage) topPage()).getCurrentPageBitmap() != null);
		// Setting an album's picture goes back to that picture page, which shows the picture and blurs it again.
		tap(topView().findViewById(R.id.wall_paper_preview_explicit_set));
		drawFrames(settings);
		assertSame(preview, topPage());
		settings.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		waitFor(() -> preview.getImageView().getImage() != null);
		Bitmap before = preview.getImageView().getImage();
		dragSeekBar(preview.getContentView().findViewById(R.id.blur_seek_bar));
		waitFor(() -> { drawFrames(settings); return preview.getImageView().getImage() != before; });
		assertFalse(preview.getImageView().getImage().isRecycled());
	}

	/** Native graphics: the legacy shadows decode even a missing file to a picture. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@SuppressWarnings("unchecked")
	public void anAlbumPictureThatCannotBeDownloadedSaysSoAndLeavesNoWaitDialog() throws Exception {
		settings = installDefaultDesktop();
		settings.findViewById(R.id.tab_ablum).performClick();
		waitFor(() -> { drawFrames(settings); ImageView c = find(settings.findViewById(R.id.gridview), ImageView.class);
			return c != null && c.getDrawable() != null; });
		find(settings.findViewById(R.id.gridview), ImageView.class).performClick();
		drawFrames(settings);
		firstPicture(R.id.list_view).performClick();
		drawFrames(settings);
		waitFor(() -> ((PicturePreviewBasePage) topPage()).getCurrentPageBitmap() != null);
		// The album loses its pictures on the stand-in, whose full picture then answers 404.
		java.lang.reflect.Field library = StandInServer.class.getDeclaredField("library");
		library.setAccessible(true);
		List<Object> albums = (List<Object>) ((java.util.Map<String, Object>) library.get(server)).get("albums");
		List<Object> pictures = (List<Object>) ((java.util.Map<String, Object>) albums.get(0)).get("pictures");
		List<Object> kept = new ArrayList<>(pictures);
		pictures.clear();
		try {
			tap(topView().findViewById(R.id.wall_paper_preview_explicit_set));
			drawFrames(settings);
			assertTrue(topPage() instanceof PicturePreviewPage);
			settings.getWindow().getDecorView().dispatchWindowFocusChanged(true);
			waitFor(() -> ShadowToast.showedToast(app.getString(R.string.wall_image_load_tip)));
		} finally {
			pictures.addAll(kept);
		}
		assertNull(inWindows(R.id.wait_bar_view));
		assertEquals(app.getString(R.string.wall_image_load_tip), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPictureOfAnAlbumChosenThroughADesktopsPreviewBecomesThatDesktopsWallpaper() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		settings = installDefaultDesktop();
		int desktops = LauncherDao.getInstance(app).getLauncherCount();
		ViewGroup list = (ViewGroup) settings.findViewById(R.id.user_options);
		((ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(0)).findViewById(R.id.theme_def_bg).performClick();
		drawFrames(settings);
		long id = LauncherDao.getInstance(app).getEnabledLauncher().id;
		tap(settings.findViewById(R.id.right_title_button));
		drawFrames(settings);
		settings.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		tap(topView().findViewById(R.id.change_bg_button));
		drawFrames(settings);
		settings.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		firstPicture(R.id.album_list_view).performClick();
		drawFrames(settings);
		firstPicture(R.id.list_view).performClick();
		drawFrames(settings);
		assertTrue(topPage() instanceof PicturePreviewPage);
		settings.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		// The picture page already open for the desktop's wallpaper shows the album's picture once it has come.
		PicturePreviewPage preview = (PicturePreviewPage) topPage();
		waitFor(() -> preview.getImageView().getImage() != null && preview.getImageView().getImage().getPixel(0, 0) == 0xFF3498DB);
		File file = new File(app.getFilesDir(), "wallpaper/" + id + ".jpg");
		preview.getContentView().findViewById(R.id.save_button).performClick();
		waitFor(() -> { drawFrames(settings); return centre(file) == 0xFF3498DB; });
		assertEquals(0xFF3498DB, centre(file));
		assertTrue(topPage() instanceof LauncherPreviewActivity);
		assertEquals(desktops, LauncherDao.getInstance(app).getLauncherCount());
	}

	/** The label font picker of the Phone icon's editor, once its tabs have come. */
	private View openFontPicker(View editor, String font) throws Exception {
		tapIcon(editor, "Phone");
		inWindows(1879113883).performClick();
		idle(500);
		editor.findViewById(R.id.font_change_btn).performClick();
		waitFor(() -> inWindows(R.id.font_pages) != null && findText(inWindows(R.id.font_pages), font) != null);
		return inWindows(R.id.font_pages);
	}

	@Test
	public void theLabelFontPickerListsThePhonesAndTheOnlineFontsAndADownloadedOneIsUsedAndKept() throws Exception {
		File phoneFont = new File(Environment.getExternalStorageDirectory(), "velvito/ifonts/mine.ttf");
		phoneFont.getParentFile().mkdirs();
		Files.copy(new File("src/main/assets/ifonts/ios7.ttf").toPath(), phoneFont.toPath());
		View editor = openEditor();
		View fonts = openFontPicker(editor, "Light Sans");
		assertTrue(findText(fonts, "Bold Sans") != null);
		assertTrue(findText(fonts, "mine") != null);
		tap((View) findText(fonts, "Light Sans").getParent());
		waitFor(() -> inWindows(R.id.font_pages) == null);
		tap(editor.findViewById(R.id.workspace_page));
		assertEquals("font://com.torberio.font.v2/501", icon("Phone").labelFontUri);
		assertTrue(server.log.contains("GET fontsdk.example/fontsdk/font/501.ttf"));

		// The downloaded font is now also one of the phone's own.
		View again = openFontPicker(editor, "Light Sans");
		waitFor(() -> count(again, "Light Sans") == 2);
		assertEquals(2, count(again, "Light Sans"));
	}

	@Test
	public void theTextElementsFontPickerListsTheAppsBundledFonts() throws Exception {
		View editor = openEditor();
		editor.findViewById(R.id.page_edit_select_app_face).performClick();
		idle(1000);
		drawFrames(settings);
		View picker = topView();
		waitFor(() -> ((ViewGroup) picker.findViewById(R.id.slot3).findViewById(R.id.content)).getChildCount() > 0);
		picker.findViewById(R.id.slot3).performClick();
		idle(1000);
		drawFrames(settings);
		editor.findViewById(R.id.base_tools).performClick();
		waitFor(() -> inWindows(R.id.font_pages) != null && findText(inWindows(R.id.font_pages), "Built-in font") != null);
		assertEquals(17, count(inWindows(R.id.font_pages), "Built-in font"));
		Typeface face = ((TextView) findText(inWindows(R.id.font_pages), "Built-in font")).getTypeface();
		assertTrue(face != null && face != Typeface.DEFAULT);
	}

	@Test
	public void aFontHadOnlyThroughTheFontAppOffersItsDownloadAndInstallsIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		View editor = openEditor();
		View fonts = openFontPicker(editor, "Font App Only");
		tap((View) findText(fonts, "Font App Only").getParent());
		assertTrue(textInWindows(app.getString(R.string.myfont_download_font_manager_notice_not_install)) != null);
		tap(inWindows(R.id.button_right));
		Intent install = null;
		for (int i = 0; i < 100 && install == null; i++) {
			Thread.sleep(50);
			idle(50);
			install = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(Environment.getExternalStorageDirectory(), "Download/manager.apk");
		assertTrue(new ZipFile(apk).getEntry("AndroidManifest.xml") != null);
	}

	@Test
	public void aFontPushedByTheFontAppWithoutRightsIsRefused() throws Exception {
		String json = "{\"id\":\"900\",\"name\":\"Pushed\",\"path\":\"" + new File("src/main/assets/ifonts/ios7.ttf").getAbsolutePath()
				+ "\",\"right\":\"r1\"}";
		app.sendBroadcast(new Intent("com.torberio.fontsdk.change").setPackage(app.getPackageName())
				.putExtra("MD5", FontDownloader.md5("key" + app.getPackageName() + "r1"))
				.putExtra("appkey", "key").putExtra("json", json).putExtra("right", "r1"));
		idle(500);
		assertNull(FontSdkManager.getInstance().getFontById("900"));
	}

	private static int count(View v, String text) {
		int n = v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? 1 : 0;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i), text);
		return n;
	}
}

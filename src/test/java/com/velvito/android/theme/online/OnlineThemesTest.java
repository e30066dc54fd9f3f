package com.velvito.android.theme.online;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velvito.android.theme.AppTestCase;
import com.velvito.android.theme.R;
import com.velvito.android.theme.StandIn;
import com.velvito.android.theme.activities.SettingActivity;
import com.velvito.android.theme.pages.AuthorThemePreViewPage;
import com.velvito.android.theme.pages.OnlineThemePreviewPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.download.AuthorThemeListPage;
import app.download.CommentPage;
import app.download.EditPageActivity;
import app.download.LauncherDao;
import app.download.LauncherPreviewActivity;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online themes and their comments, on the stand-in server (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineThemesTest extends AppTestCase {

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandIn.start();
	}

	@Test
	public void theFeaturedListPagesOnAtItsEnd() throws Exception {
		SettingActivity settings = installDefaultDesktop();
		ListView list = openOnlineTab(settings);
		assertEquals(java.util.Arrays.asList("Lavender", "Glacier", "Ember", "Meadow", "Night", "Forest"), names(list));
		swipe(list, 160, 300, 160, 20);
		waitFor(400, () -> list.getCount() > 2);
		list.setSelection(2);
		drawFrames(settings);
		assertTrue(names(list).contains("Ocean"));
	}

	@Test
	public void theNewestListFiltersByTag() throws Exception {
		SettingActivity settings = installDefaultDesktop();
		ListView list = openOnlineTab(settings);
		openNewest(settings, list);
		textInWindows("Nature").performClick();
		waitFor(400, () -> names(list).contains("Ocean"));
		assertEquals(java.util.Arrays.asList("Lavender", "Meadow", "Forest", "Ocean"), names(list));
	}

	@Test
	public void aSearchFindsThemesByWord() throws Exception {
		SettingActivity settings = installDefaultDesktop();
		ListView list = openOnlineTab(settings);
		settings.findViewById(R.id.theme_browser_tab_search).performClick();
		idle(500);
		((TextView) inWindows(R.id.search_content)).setText("calm");
		inWindows(R.id.search_sure).performClick();
		waitFor(400, () -> names(list).contains("Forest"));
		assertEquals(java.util.Arrays.asList("Forest"), names(list));
		// A word that matches nothing leaves an empty list and says so.
		tap(settings.findViewById(R.id.theme_browser_tab_search));
		((TextView) inWindows(R.id.search_content)).setText("zzz");
		tap(inWindows(R.id.search_sure));
		waitFor(400, () -> app.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(app.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
		assertTrue(names(list).isEmpty());
	}

	/** The preview of the featured list's first theme (Lavender, by Leo). */
	private SettingActivity openFirstPreview() throws Exception {
		SettingActivity settings = installDefaultDesktop();
		openOnlineTab(settings).getChildAt(0).findViewById(R.id.theme_0).performClick();
		drawFrames(settings);
		assertTrue(settings.getPageStack().hasPage(OnlineThemePreviewPage.class));
		return settings;
	}

	@Test
	public void aDownloadedThemeBecomesTheCurrentDesktopAndOpensInTheEditor() throws Exception {
		SettingActivity settings = openFirstPreview();
		settings.findViewById(R.id.download_button).performClick();
		waitFor(400, () -> settings.getPageStack().hasPage(EditPageActivity.class));
		assertEquals(2, LauncherDao.getInstance(app).getLauncherCount());
		assertEquals("Lavender", LauncherDao.getInstance(app).getLauncher(configManager().getCurrentLauncherId()).name);
	}

	@Test
	public void swipingBackToTheFirstThemeMakesItCurrentAgain() throws Exception {
		SettingActivity settings = openFirstPreview();
		View pager = settings.findViewById(R.id.online_preview_pager);
		TextView title = (TextView) ((View) pager.getParent()).findViewById(R.id.title_text);
		swipe(pager, 300, 400, 20, 400);
		waitFor(400, () -> "Glacier".equals(title.getText().toString()));
		swipe(pager, 20, 400, 300, 400);
		waitFor(400, () -> "Lavender".equals(title.getText().toString()));
		assertEquals("Lavender", title.getText().toString());
	}

	@Test
	public void aPraiseCountsOnce() throws Exception {
		SettingActivity settings = openFirstPreview();
		TextView praise = (TextView) settings.findViewById(R.id.comment_button);
		assertEquals(app.getString(R.string.online_praise_count, "4"), praise.getText().toString());
		praise.performClick();
		waitFor(400, () -> app.getString(R.string.online_praise_count_praised, "5").equals(praise.getText().toString()));
		praise.performClick();
		idle(500);
		assertEquals(5L, server.themes.get(9L).get("praise_num"));
		assertEquals(app.getString(R.string.already_praised), ShadowToast.getTextOfLatestToast());
		assertEquals(app.getString(R.string.online_praise_count_praised, "5"), praise.getText().toString());
	}

	@Test
	public void backFromAPreviewListsItsAuthorsThemesAndOneInstalls() throws Exception {
		SettingActivity settings = openFirstPreview();
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		drawFrames(settings);
		assertTrue(settings.getPageStack().hasPage(AuthorThemeListPage.class));
		ListView list = (ListView) settings.findViewById(R.id.mListView);
		waitFor(400, () -> list.getCount() > 0);
		drawFrames(settings);
		assertNotNull(findText(list, "Lavender"));
		assertNotNull(findText(list, "Ember"));
		assertNull(findText(list, "Ocean"));

		// A theme of the author's is shared as a .wzzt pack: it installs as a desktop and opens in its preview.
		((View) findText(list, "Ember").getParent()).findViewById(R.id.imageView).performClick();
		drawFrames(settings);
		assertTrue(settings.getPageStack().hasPage(AuthorThemePreViewPage.class));
		settings.findViewById(R.id.preview_download_btn).performClick();
		waitFor(400, () -> settings.getPageStack().hasPage(LauncherPreviewActivity.class));
		assertEquals("Ember", LauncherDao.getInstance(app).getLauncher(configManager().getCurrentLauncherId()).name);
	}

	/** The comments on the first preview's author (Leo), read after logging in from the page's prompt. */
	private SettingActivity openCommentsLoggedIn() throws Exception {
		SettingActivity settings = openFirstPreview();
		settings.findViewById(R.id.common_button).performClick();
		drawFrames(settings);
		assertTrue(settings.getPageStack().hasPage(CommentPage.class));
		View root = settings.getWindow().getDecorView();
		waitFor(400, () -> findText(root, "Lovely colours") != null);
		assertNotNull(findText(root, "So calm"));
		logInFrom(inWindows(R.id.button_right));
		return settings;
	}

	/** Taps the comment with this text, which opens its options. */
	private static void tapComment(SettingActivity settings, String text) throws Exception {
		ListView list = (ListView) ((ViewGroup) settings.findViewById(R.id.comment_layout)).findViewById(R.id.mListView);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (findText(list.getChildAt(i), text) != null) {
				tap(list.getChildAt(i));
			}
		}
	}

	private static void send(String text) throws Exception {
		((TextView) inWindows(R.id.text)).setText(text);
		tap(inWindows(R.id.button_right));
	}

	@Test
	public void myCommentIsPostedShownAndDeleted() throws Exception {
		SettingActivity settings = openCommentsLoggedIn();
		View root = settings.getWindow().getDecorView();
		int comments = server.comments.size();
		tap(settings.findViewById(R.id.titlePnl).findViewById(R.id.right_title_button));
		send("Nice work");
		waitFor(400, () -> findText(root, "Nice work") != null);
		assertEquals(comments + 1, server.comments.size());
		tapComment(settings, "Nice work");
		tap(inWindows(R.id.deleteLayout));
		waitFor(400, () -> server.comments.size() == comments && findText(root, "Nice work") == null);
		assertNull(findText(root, "Nice work"));
	}

	@Test
	public void anotherUsersCommentIsRepliedToReportedAndCopied() throws Exception {
		SettingActivity settings = openCommentsLoggedIn();
		int comments = server.comments.size();
		tapComment(settings, "Lovely colours");
		tap(inWindows(R.id.addLayout));
		send("Thanks!");
		waitFor(400, () -> server.comments.size() == comments + 1);
		Map<String, Object> reply = server.comments.values().stream().filter(c -> "Thanks!".equals(c.get("msg"))).findFirst().get();
		assertEquals(2L, reply.get("type"));
		assertEquals(1001L, reply.get("receiver_id"));

		tapComment(settings, "Lovely colours");
		tap(inWindows(R.id.complaintLayout));
		waitFor(400, () -> app.getString(R.string.toast_report_ok).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(app.getString(R.string.toast_report_ok), ShadowToast.getTextOfLatestToast());
		assertEquals("1", server.complaints.get(server.complaints.size() - 1).get("comment_id"));

		tapComment(settings, "Lovely colours");
		tap(inWindows(R.id.copyLayout));
		assertEquals("Lovely colours", ((android.text.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText().toString());
	}

	@Test
	public void aCommentNotificationOpensTheAuthorsComments() throws Exception {
		SettingActivity settings = installDefaultDesktop();
		settingsController.newIntent(new Intent(app, SettingActivity.class)
				.putExtra("velvito_guid_type", "velvito_from_push_niti")
				.putExtra("velvito_comemnt_data", "{\"type\":1,\"user_id\":1002,\"user_name\":\"Leo\",\"msg\":\"Lovely colours\"}"));
		drawFrames(settings);
		assertTrue(settings.getPageStack().hasPage(CommentPage.class));
		View root = settings.getWindow().getDecorView();
		waitFor(400, () -> findText(root, "Lovely colours") != null);
		assertNotNull(findText(root, "So calm"));
	}

	@Test
	public void aDesktopOfMineIsPublishedFoundInTheNewestListAndDeleted() throws Exception {
		SettingActivity settings = installDefaultDesktop();
		settings.findViewById(R.id.tab_ablum).performClick();
		drawFrames(settings);
		settings.findViewById(R.id.create_diy_icon).performClick();
		pickPhoto(settings, shadowOf(settings).getNextStartedActivity());
		tap(settings.findViewById(R.id.save_button));
		waitFor(400, () -> settings.getPageStack().hasPage(EditPageActivity.class));
		drawFrames(settings);
		settings.findViewById(R.id.right_title_button).performClick();
		drawFrames(settings);
		assertTrue(settings.getPageStack().hasPage(LauncherPreviewActivity.class));
		settings.findViewById(R.id.upload_theme).performClick();
		idle(500);
		logInFrom(inWindows(R.id.button_right));
		((TextView) inWindows(R.id.theme_dialog_theme_name_view)).setText("My Blue Desk");
		tap(textInWindows("Simple"));
		tap(inWindows(R.id.button_right));
		waitFor(400, () -> server.themes.size() > 9);
		long published = server.themes.keySet().stream().reduce((x, y) -> y).get();
		assertEquals("My Blue Desk", server.themes.get(published).get("name"));

		// It is found in the newest list under its tag; from my themes (the profile dialog) it is deleted.
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		drawFrames(settings);
		ListView list = openOnlineTab(settings);
		openNewest(settings, list);
		textInWindows("Simple").performClick();
		waitFor(400, () -> names(list).contains("My Blue Desk"));
		assertTrue(names(list).contains("My Blue Desk"));
		settings.findViewById(R.id.tab_local).performClick();
		drawFrames(settings);
		settings.findViewById(R.id.user_avatar).performClick();
		idle(500);
		tap(inWindows(R.id.user_theme));
		drawFrames(settings);
		ListView mine = (ListView) settings.findViewById(R.id.mListView);
		waitFor(400, () -> findText(mine, "My Blue Desk") != null);
		((View) findText(mine, "My Blue Desk").getParent()).findViewById(R.id.imageView).performLongClick();
		idle(500);
		tap(inWindows(R.id.button_left));
		waitFor(400, () -> !server.themes.containsKey(published));
		assertFalse(server.themes.containsKey(published));
	}
}

package com.velvito.android.theme.online;

import android.view.KeyEvent;
import android.widget.ListView;

import com.velvito.android.theme.AppTestCase;
import com.velvito.android.theme.R;
import com.velvito.android.theme.StandIn;
import com.velvito.android.theme.activities.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.download.AuthorThemeListPage;
import standin.StandInServer;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * An author's list asked for while the servers can't be reached: the page stays, empty.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineAuthorListTest extends AppTestCase {

	@Test
	public void anAuthorsListThatCannotBeLoadedLeavesThePageEmpty() throws Exception {
		StandInServer server = StandIn.start();
		SettingActivity settings = installDefaultDesktop();
		settings.findViewById(R.id.tab_online).performClick();
		drawFrames(settings);
		ListView themes = (ListView) settings.findViewById(R.id.online_theme_list);
		for (int i = 0; i < 200 && themes.getCount() == 0; i++) {
			Thread.sleep(50);
			idle(50);
		}
		themes.getChildAt(0).findViewById(R.id.theme_0).performClick();
		drawFrames(settings);
		server.stop();
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		drawFrames(settings);
		assertTrue(settings.getPageStack().hasPage(AuthorThemeListPage.class));
		ListView list = (ListView) settings.findViewById(R.id.mListView);
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			idle(50);
		}
		assertNull(findText(list, "Lavender"));
	}
}

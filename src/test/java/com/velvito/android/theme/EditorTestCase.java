package com.velvito.android.theme;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velvito.android.context.ViewStackImpl;
import com.velvito.android.theme.activities.SettingActivity;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.theme.bean.WorkspaceInfoBean;

import java.util.ArrayList;
import java.util.List;

import app.download.EditPageActivity;
import app.download.LauncherDao;
import app.download.LauncherDataManager;
import app.download.WorkspaceManager;

import static org.junit.Assert.assertTrue;

/** Tests that edit the current desktop in the editor, opened from the hub. */
public abstract class EditorTestCase extends AppTestCase {

	protected SettingActivity settings;

	/** The hub's first desktop, opened in the editor through its options dialog. */
	protected View openEditor() throws Exception {
		settings = installDefaultDesktop();
		ViewGroup list = (ViewGroup) settings.findViewById(R.id.user_options);
		((ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(0)).findViewById(R.id.theme_def_bg).performLongClick();
		idle(500);
		tap(inWindows(R.id.modify_theme));
		drawFrames(settings);
		assertTrue(settings.getPageStack().hasPage(EditPageActivity.class));
		return topView();
	}

	protected ViewStackImpl stack() {
		return find(settings.getWindow().getDecorView(), ViewStackImpl.class);
	}

	protected View topView() {
		ViewStackImpl stack = stack();
		return stack.getChildAt(stack.getChildCount() - 1);
	}

	protected Object topPage() {
		return ViewStackImpl.getTopPage(stack());
	}

	protected long launcherId() {
		return LauncherDao.getInstance(app).getEnabledLauncher().id;
	}

	/** The icons of every page of the current desktop, as stored. */
	protected List<IconEntryInfoBean> icons() {
		List<IconEntryInfoBean> all = new ArrayList<>();
		for (WorkspaceInfoBean w : new LauncherDataManager(app, launcherId()).listWorkspaces()) {
			all.addAll(new WorkspaceManager(app, w.id).listIconEntries());
		}
		return all;
	}

	protected IconEntryInfoBean icon(String label) {
		for (IconEntryInfoBean e : icons()) {
			if (label.equals(e.label)) return e;
		}
		return null;
	}

	/** Taps the top of a desktop icon in the editor, which selects it and opens its popup of commands. */
	protected static void tapIcon(View editor, String label) {
		View icon = ((View) findText(editor, label).getParent()).findViewById(R.id.entryIcon);
		int[] at = new int[2];
		icon.getLocationInWindow(at);
		float x = at[0] + icon.getWidth() / 2f, y = at[1] + 8;
		long t = SystemClock.uptimeMillis();
		icon.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		icon.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(1000);
	}

	/** Drags a seek bar's thumb to three quarters of its width, once the bar is laid out. */
	protected void dragSeekBar(View bar) {
		drawFrames(settings);
		long t = SystemClock.uptimeMillis();
		float y = bar.getHeight() / 2f;
		for (int x = 0; x < bar.getWidth(); x += 4) {
			if (bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))) break;
		}
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() * 3 / 4f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() * 3 / 4f, y, 0));
		idle(500);
	}
}

package com.velvito.android.theme.editor;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvito.android.context.ViewStackImpl;
import com.velvito.android.theme.EditorTestCase;
import com.velvito.android.theme.R;
import com.velvito.android.theme.StandIn;
import com.velvito.android.theme.activities.ChooseWidgetActivity;
import com.velvito.android.theme.activities.MainActivity;
import com.velvito.android.theme.activities.SettingActivity;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.theme.bean.PluginInfoBean;
import com.velvito.android.theme.bean.WorkspaceInfoBean;
import com.velvito.android.view.BarCodeView;
import com.velvito.android.view.ColorPicker;
import com.velvito.android.view.IconImageEditView;
import com.velvito.android.view.IconTextEditView;
import com.velvito.android.view.TimeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.download.EditPageActivity;
import app.download.FolderEntryDao;
import app.download.IconCategoriesPage;
import app.download.IconConfig;
import app.download.IconImageEditPage;
import app.download.IconTextEditPage;
import app.download.LauncherDao;
import app.download.LauncherDataManager;
import app.download.LauncherPreviewActivity;
import app.download.WorkspaceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The desktop editor as the hub's options dialog opens it: its pages, the icons on them, folders,
 * the app's own elements and system widgets, icon editing and the weather element.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest extends EditorTestCase {

	private static void pressBack(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(500);
	}

	/** Types into the field of the newest dialog and presses its right-hand button. */
	private static void answerDialog(int field, String text) throws Exception {
		((EditText) inWindows(field)).setText(text);
		tap(inWindows(R.id.button_right));
	}


	private IconEntryInfoBean newest() {
		IconEntryInfoBean last = null;
		for (IconEntryInfoBean e : icons()) {
			if (last == null || e.id > last.id) last = e;
		}
		return last;
	}

	/** Adds one of the app's own elements through the Elements button; its edit page opens. */
	private void addElement(View editor, int slot) throws Exception {
		editor.findViewById(R.id.page_edit_select_app_face).performClick();
		idle(1000);
		drawFrames(settings);
		View picker = topView();
		waitFor(() -> ((ViewGroup) picker.findViewById(slot).findViewById(R.id.content)).getChildCount() > 0);
		picker.findViewById(slot).performClick();
		idle(1000);
		drawFrames(settings);
	}

	/** Saves the editor through its title bar and shows the home screen; returns its window's view. */
	private View saveAndShowHome(View editor) throws Exception {
		editor.findViewById(R.id.right_title_button).performClick();
		idle(1000);
		MainActivity home = startHome(null);
		drawFrames(home);
		return home.getWindow().getDecorView();
	}

	/** Makes a text icon through the main panel's text icon button; it lands on the shown page. */
	private void addTextIcon(View editor, String text) throws Exception {
		editor.findViewById(R.id.page_edit_download_app_icon).performClick();
		idle(500);
		answerDialog(R.id.text, text);
		drawFrames(settings);
		assertTrue(topPage() instanceof IconTextEditPage);
		createSurface(find(topView(), IconTextEditView.class));
		int before = icons().size();
		topView().findViewById(R.id.ok).performClick();
		waitFor(() -> icons().size() > before);
		drawFrames(settings);
	}

	@Test
	public void theEditorAddsAndDeletesPagesAndSavesTheShownPageWhenLeftThroughItsTitleBar() throws Exception {
		View editor = openEditor();
		TextView title = (TextView) editor.findViewById(R.id.editpage_titlebar).findViewById(R.id.title_text);
		assertEquals("Edit 1 of 2", title.getText().toString());
		for (View v : all(editor, R.id.ID_UPPER)) {
			if (v instanceof ImageButton) v.performClick();
		}
		drawFrames(settings);
		assertEquals("Edit 1 of 3", title.getText().toString());
		for (View v : all(editor, R.id.action_delete)) {
			if (v.isShown()) v.performClick();
		}
		drawFrames(settings);
		assertEquals(app.getString(R.string.message_delete_workspace_succeed), ShadowToast.getTextOfLatestToast());
		assertEquals("Edit 1 of 2", title.getText().toString());

		View pages = editor.findViewById(R.id.workspace_page);
		long t = SystemClock.uptimeMillis();
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 260, 200, 0));
		for (int i = 1; i <= 10; i++) {
			pages.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 260 - i * 20, 200, 0));
		}
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 60, 200, 0));
		drawFrames(settings);
		assertEquals("Edit 2 of 2", title.getText().toString());
		editor.findViewById(R.id.right_title_button).performClick();
		idle(1000);
		assertTrue(settings.getPageStack().hasPage(LauncherPreviewActivity.class));
		assertEquals(1, LauncherDao.getInstance(app).getEnabledLauncher().wallpaperPageIndex);
	}

	private static List<View> all(View v, int id) {
		List<View> found = new ArrayList<>();
		if (v.getId() == id) found.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) found.addAll(all(((ViewGroup) v).getChildAt(i), id));
		}
		return found;
	}

	@Test
	public void anIconIsMovedResizedStrippedOfItsLabelAndGivenAnotherApp() throws Exception {
		View editor = openEditor();
		tapIcon(editor, "Phone");
		assertTrue(editor.findViewById(R.id.page_edit_workspace_app_bottom_menu).isShown());
		assertNotNull(inWindows(1879113884));

		dragSeekBar(editor.findViewById(R.id.page_edit_workspace_icon_seek));
		assertTrue(icon("Phone").iconSize > 0.6f);
		editor.findViewById(R.id.page_edit_workspace_show_label).performClick();
		assertFalse(icon("Phone").showlb);
		drawFrames(settings);
		View phone = ((View) findText(editor, "Phone").getParent()).findViewById(R.id.entryIcon);
		int[] at = new int[2];
		phone.getLocationInWindow(at);
		swipe(phone.getRootView(), at[0] + 20, at[1] + 20, at[0] + 20, at[1] - 150);
		assertTrue(icon("Phone").positionY < 0.6);

		tapIcon(editor, "Phone");
		inWindows(1879113884).performClick();
		waitFor(() -> inWindows(R.id.gridView) != null && ((GridView) inWindows(R.id.gridView)).getCount() > 1);
		GridView apps = (GridView) inWindows(R.id.gridView);
		View clock = (View) findText(apps, "Clock").getParent();
		tap(clock);
		tap(inWindows(R.id.button_right));
		assertNull(icon("Phone"));
		assertEquals("com.android.deskclock", icon("Clock").packageName);
	}

	@Test
	public void anIconBecomesAFolderAFolderIsRestyledAndAnIconIsDeleted() throws Exception {
		View editor = openEditor();
		addTextIcon(editor, "D");
		IconEntryInfoBean deleted = newest();
		inWindows(1879113874).performClick();
		idle(500);
		tap(inWindows(R.id.button_left));
		waitFor(() -> icons().size() == 6);
		for (IconEntryInfoBean e : icons()) assertNotEquals(deleted.id, e.id);

		addTextIcon(editor, "F");
		IconEntryInfoBean made = newest();
		inWindows(1879113873).performClick();
		waitFor(() -> inWindows(R.id.grid_view) != null && ((GridView) inWindows(R.id.grid_view)).getChildCount() > 1);
		GridView apps = (GridView) inWindows(R.id.grid_view);
		tap(apps.getChildAt(0));
		tap(apps.getChildAt(1));
		tap(inWindows(R.id.button_right));
		assertEquals(2, newest().type);
		assertEquals(2, new FolderEntryDao(app, made.id).queryChildren().size());

		tapIcon(editor, "Tools");
		inWindows(1879113877).performClick();
		idle(1000);
		editor.findViewById(R.id.icon_font_picker_page_container).findViewById(R.id.folder_editor_page_size).performClick();
		idle(500);
		dragSeekBar(editor.findViewById(R.id.app_icon_size_bar));
		pressBack(settings);
		IconEntryInfoBean tools = icon("Tools");
		for (IconEntryInfoBean child : new FolderEntryDao(app, tools.id).queryChildren()) {
			assertTrue(child.iconSize > 0.6f);
		}
	}

	@Test
	public void theAppIconsButtonPutsTheCheckedAppOnThePageAndTheIconLibraryAsksForItsList() throws Exception {
		View editor = openEditor();
		editor.findViewById(R.id.page_edit_replace).performClick();
		waitFor(() -> ((GridView) inWindows(R.id.grid_view)).getChildCount() > 1);
		GridView apps = (GridView) inWindows(R.id.grid_view);
		View clock = (View) findText(apps, "Clock").getParent();
		waitFor(() -> find(clock, android.widget.ImageView.class).getDrawable() != null);
		tap(clock);
		tap(inWindows(R.id.button_right));
		waitFor(() -> icon("Clock") != null);
		assertEquals("com.android.deskclock", icon("Clock").packageName);

		pressBack(settings);
		editor.findViewById(R.id.page_edit_download_app).performClick();
		idle(1000);
		drawFrames(settings);
		assertTrue(topPage() instanceof IconCategoriesPage);
		waitFor(() -> topView().findViewById(R.id.open_network).isShown());
		assertTrue(topView().findViewById(R.id.open_network).isShown());
	}

	@Test
	public void elementsAddedInTheEditorKeepWhatTheirEditPagesSetAndShowItOnTheHomeScreen() throws Exception {
		View editor = openEditor();
		addElement(editor, R.id.slot5);
		pressBack(settings);
		assertEquals(1, new LauncherDataManager(app, launcherId()).listPlugins().size());
		tap(find(editor, BarCodeView.class));
		inWindows(1879113878).performClick();
		idle(500);
		tap(inWindows(R.id.button_left));
		assertEquals(0, new LauncherDataManager(app, launcherId()).listPlugins().size());

		addElement(editor, R.id.slot3);
		assertEquals("Text", ((TextView) editor.findViewById(R.id.editable_text)).getText().toString());
		long t = SystemClock.uptimeMillis();
		editor.findViewById(R.id.editable_text).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		idle(500);
		answerDialog(R.id.text_tag, "Hello");
		tap(editor.findViewById(R.id.tab_textcolor));
		drawFrames(settings);
		ColorPicker colors = (ColorPicker) editor.findViewById(R.id.cp_text_color);
		tap(colors);
		int color = colors.getCurrentColor();
		pressBack(settings);

		addElement(editor, R.id.slot1);
		editor.findViewById(R.id.hour_check).performClick();
		pressBack(settings);

		View desktop = saveAndShowHome(editor);
		assertEquals(color, ((TextView) findText(desktop, "Hello")).getCurrentTextColor());
		java.lang.reflect.Field is24 = TimeView.class.getDeclaredField("is24Hours");
		is24.setAccessible(true);
		assertFalse((Boolean) is24.get(find(desktop, TimeView.class)));
		assertNull(find(desktop, BarCodeView.class));
	}

	@Test
	public void aSystemWidgetBoundThroughTheSystemDialogIsShownOnTheHomeScreen() throws Exception {
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName("com.android.deskclock", "com.android.deskclock.ClockWidget");
		info.providerInfo = new ActivityInfo();
		info.providerInfo.packageName = info.provider.getPackageName();
		info.providerInfo.name = info.provider.getClassName();
		info.providerInfo.nonLocalizedLabel = "Clock widget";
		info.providerInfo.applicationInfo = new ApplicationInfo();
		info.providerInfo.applicationInfo.packageName = info.provider.getPackageName();
		shadowOf(widgets).addInstalledProvider(info);

		View editor = openEditor();
		editor.findViewById(R.id.page_edit_select_app_face).performClick();
		idle(1000);
		drawFrames(settings);
		View picker = topView();
		picker.findViewById(R.id.title_right_item).performClick();
		drawFrames(settings);
		waitFor(() -> findText(picker.findViewById(R.id.system_container), "Clock widget") != null);
		((View) findText(picker, "Clock widget").getParent().getParent()).performClick();
		idle(1000);

		Intent choose = shadowOf(settings).getNextStartedActivity();
		assertEquals(ChooseWidgetActivity.class.getName(), choose.getComponent().getClassName());
		ChooseWidgetActivity chooser = Robolectric.buildActivity(ChooseWidgetActivity.class, choose).setup().get();
		Intent bind = shadowOf(chooser).getNextStartedActivity();
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
		shadowOf(widgets).bindAppWidgetId(bind.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1), info.provider);
		shadowOf(chooser).receiveResult(bind, Activity.RESULT_OK, new Intent());
		settingsController.newIntent(shadowOf(chooser).getNextStartedActivity());
		idle(1000);
		assertEquals(1, new LauncherDataManager(app, launcherId()).listPlugins().get(0).kind);

		editor.findViewById(R.id.right_title_button).performClick();
		idle(1000);
		MainActivity home = startHome(null);
		assertNotNull(find(home.getWindow().getDecorView(), AppWidgetHostView.class));
	}

	@Test
	public void anIconIsRestyledInItsEditor() throws Exception {
		View editor = openEditor();
		tapIcon(editor, "Phone");
		inWindows(1879113883).performClick();
		idle(500);
		((EditText) editor.findViewById(R.id.icon_edit_text)).setText("Call");
		tap(editor.findViewById(R.id.iconedit_page_size));
		drawFrames(settings);
		dragSeekBar(editor.findViewById(R.id.label_seekbar));
		tap(editor.findViewById(R.id.iconedit_page_color));
		drawFrames(settings);
		tap(editor.findViewById(R.id.label_color_pick));
		int color = ((ColorPicker) editor.findViewById(R.id.label_color_pick)).getCurrentColor();
		editor.findViewById(R.id.font_change_btn).performClick();
		waitFor(() -> inWindows(R.id.font_pages) != null && findText(inWindows(R.id.font_pages), "System font") != null);
		tap((View) findText(inWindows(R.id.font_pages), "System font").getParent());
		tap(editor.findViewById(R.id.workspace_page));

		IconEntryInfoBean call = icon("Call");
		assertEquals(color, call.labelColor);
		assertTrue(call.labelSize > 0.6f);
		assertEquals("font://system/default", call.labelFontUri);
	}

	@Test
	public void aTextIconMadeInTheIconLibraryReplacesAnIconsImage() throws Exception {
		View editor = openEditor();
		// The icon library lists its categories from the copy it keeps of the last list fetched.
		File list = new File(app.getFilesDir(), "iconlist/json/lc.json");
		list.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(list)) {
			out.write("{\"data\":[{\"id\":1,\"name\":\"Simple\"}]}".getBytes("UTF-8"));
		}
		IconConfig.getInstance().setLastUpdateCategoriesTime(System.currentTimeMillis());
		String image = icon("Phone").iconpath;
		tapIcon(editor, "Phone");
		inWindows(1879113882).performClick();
		idle(1000);
		drawFrames(settings);
		waitFor(() -> topView().findViewById(R.id.custom_icon_text) != null);
		topView().findViewById(R.id.custom_icon_text).performClick();
		idle(500);
		answerDialog(R.id.text, "P");
		drawFrames(settings);
		topView().findViewById(R.id.ok).performClick();
		waitFor(() -> !image.equals(icon("Phone").iconpath));
		assertNotEquals(image, icon("Phone").iconpath);
		assertTrue(settings.getPageStack().hasPage(EditPageActivity.class));
	}

	/** The saved icons show the text across their middle and the photo at their centre. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void customIconsAreMadeFromTextAndFromAPhotoAndShowThem() throws Exception {
		View editor = openEditor();
		addTextIcon(editor, "Río 7");
		assertEquals(0, newest().type);
		Bitmap text = BitmapFactory.decodeFile(newest().iconpath);
		int drawn = 0;
		for (int x = 0; x < text.getWidth(); x++) drawn += text.getPixel(x, text.getHeight() / 2) == 0 ? 0 : 1;
		assertTrue(drawn > text.getWidth() / 4);
		pressBack(settings);

		editor.findViewById(R.id.page_edit_select_app_icon).performClick();
		choosePhoto(shadowOf(settings).getNextStartedActivity());
		waitFor(() -> topPage() instanceof IconImageEditPage);
		drawFrames(settings);
		createSurface(find(topView(), IconImageEditView.class));
		View shapes = topView().findViewById(R.id.shape_grids_one);
		assertEquals(40, ((ViewGroup) shapes).getChildCount());
		((ViewGroup) shapes).getChildAt(3).performClick();
		int before = icons().size();
		topView().findViewById(R.id.ok).performClick();
		waitFor(() -> icons().size() > before);
		assertEquals(before + 1, icons().size());
		assertEquals(0xFF3498DB, centre(new File(newest().iconpath)));
	}

	@Test
	public void theWeatherElementShowsItsCitysWeatherFromTheServiceAndKeepsItsPlaceholdersForARefusedCity() throws Exception {
		StandIn.start();
		View editor = openEditor();
		addElement(editor, R.id.slot6);
		answerDialog(R.id.time_text, "Atlantis");
		assertEquals(app.getString(R.string.common_toast_no_weather_city, "Atlantis"), ShadowToast.getTextOfLatestToast());

		editor.findViewById(R.id.set_city).performClick();
		idle(500);
		answerDialog(R.id.time_text, "Chaoyang");
		waitFor(() -> app.getString(R.string.common_toast_weather_update_error).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(app.getString(R.string.weather_init_temp), ((TextView) editor.findViewById(R.id.weather_temp)).getText().toString());
		assertEquals(app.getString(R.string.weather_init_city), ((TextView) editor.findViewById(R.id.weather_city)).getText().toString());

		editor.findViewById(R.id.set_city).performClick();
		idle(500);
		assertEquals("Chaoyang", ((EditText) inWindows(R.id.time_text)).getText().toString());
		answerDialog(R.id.time_text, "Hangzhou");
		waitFor(() -> "13℃".equals(((TextView) editor.findViewById(R.id.weather_temp)).getText().toString()));
		assertEquals("多云", ((TextView) editor.findViewById(R.id.weather_weather)).getText().toString());
		assertEquals("Hangzhou", ((TextView) editor.findViewById(R.id.weather_city)).getText().toString());
		pressBack(settings);

		View desktop = saveAndShowHome(editor);
		waitFor(() -> findText(desktop, "13℃") != null);
		assertNotNull(findText(desktop, "多云"));
		assertNotNull(findText(desktop, "Hangzhou"));
	}

	@Test
	public void aSelectedIconStaysSelectedWhenItsIconLibraryIsLeftWithoutAChoice() throws Exception {
		View editor = openEditor();
		tapIcon(editor, "Phone");
		inWindows(1879113882).performClick();
		idle(1000);
		drawFrames(settings);
		assertTrue(topPage() instanceof IconCategoriesPage);
		pressBack(settings);
		assertTrue(editor.findViewById(R.id.page_edit_workspace_app_bottom_menu).isShown());
		assertNotNull(((View) findText(editor, "Phone").getParent()).findViewById(R.id.entryIcon).getBackground());
	}
}

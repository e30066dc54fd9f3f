package com.velvito.android.theme;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.velvito.android.account.LoginState;
import com.velvito.android.account.activity.LoginActivity;
import com.velvito.android.theme.activities.ChoosePictureActivity;
import com.velvito.android.theme.activities.MainActivity;
import com.velvito.android.theme.activities.SettingActivity;
import com.velvito.android.view.RotateImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.download.ConfigManager;
import app.download.LauncherDao;
import app.download.PicturePreviewPage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: a first start through the welcome pages (which installs the bundled
 * desktop), touch helpers, and a fresh set of the app's singletons for each test. The shadow package
 * manager stands in for the installed apps.
 */
public abstract class AppTestCase {

	protected final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Robolectric keeps static state between the tests of one class, so the app's singletons (each
	 * held in a static field of its own type or a supertype) are dropped after each test, as at a new process.
	 */
	@org.junit.After
	public void forgetSingletons() throws Exception {
		ConfigManager.setOpenFromOther(false);
		java.nio.file.Path classes = java.nio.file.Paths.get("target/classes");
		try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(classes)) {
			for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files::iterator) {
				String name = classes.relativize(f).toString();
				if (!name.endsWith(".class") || !(name.startsWith("app/") || name.startsWith("com/velvito/"))) continue;
				java.nio.file.Path source = java.nio.file.Paths.get("src/main/java", name.replace(".class", ".java"));
				String text = java.nio.file.Files.exists(source) ? new String(java.nio.file.Files.readAllBytes(source), "UTF-8") : "";
				try {
					Class<?> c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, getClass().getClassLoader());
					for (java.lang.reflect.Field field : c.getDeclaredFields()) {
						int m = field.getModifiers();
						if (java.lang.reflect.Modifier.isStatic(m) && !java.lang.reflect.Modifier.isFinal(m) && (field.getType() != Object.class && field.getType().isAssignableFrom(c) || android.content.BroadcastReceiver.class.isAssignableFrom(field.getType()))
								&& !text.matches("(?s).*static[^;=]*\\b" + field.getName() + "\\s*=\\s*new\\b.*")) {
							field.setAccessible(true);
							field.set(null, null);
						}
					}
				} catch (Throwable ignored) {
				}
			}
		}
	}

	protected void installApp(String pkg, String cls, String label) {
		ComponentName cn = new ComponentName(pkg, cls);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn).nonLocalizedLabel = label;
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, f);
	}

	protected static void idle(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	/** Runs the main looper in rounds of 0.1 s until done holds, for at most tries rounds. */
	protected static void waitFor(int tries, Callable<Boolean> done) throws Exception {
		for (int i = 0; i < tries && !done.call(); i++) {
			Thread.sleep(50);
			idle(50);
		}
	}

	protected static void waitFor(Callable<Boolean> done) throws Exception {
		waitFor(100, done);
	}

	/** A first start: the welcome pages are swiped through, which installs the bundled desktop. */
	/** The settings activity of the last first start, to hand it new intents. */
	protected ActivityController<SettingActivity> settingsController;

	protected SettingActivity installDefaultDesktop() throws Exception {
		installApp("com.android.dialer", "com.android.dialer.main.impl.MainActivity", "Phone");
		installApp("com.android.camera2", "com.android.camera.CameraLauncher", "Camera");
		installApp("com.android.settings", "com.android.settings.Settings", "Settings");
		installApp("com.android.deskclock", "com.android.deskclock.DeskClock", "Clock");
		settingsController = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity settings = settingsController.get();
		settings.onWindowFocusChanged(true);
		idle(1000);
		View pages = settings.findViewById(R.id.page_container);
		View progress = settings.findViewById(R.id.loading_container);
		for (int i = 0; i < 6 && progress.getVisibility() != View.VISIBLE
				&& LauncherDao.getInstance(app).getEnabledLauncher() == null; i++) {
			swipe(pages, 300, 400, 20, 400);
			idle(1000);
		}
		waitFor(() -> LauncherDao.getInstance(app).getEnabledLauncher() != null);
		// The hub opens half a second after the install reports: its desktop list holds the user's avatar.
		waitFor(() -> settings.findViewById(R.id.user_avatar) != null);
		idle(1000);
		return settings;
	}

	protected MainActivity startHome(ActivityController<MainActivity>[] keep) {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		if (keep != null) keep[0] = c;
		c.get().onWindowFocusChanged(true);
		idle(1500);
		return c.get();
	}

	protected static void swipe(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	protected static void tap(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		View root = v.getRootView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(1000);
	}

	protected static View findText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	protected static String nextStarted(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
	}

	/** Robolectric draws no frames; PageLayout reports a settled page from the frames it draws. */
	protected static void drawFrames(Activity a) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 2; i++) {
			idle(400);
			a.getWindow().getDecorView().draw(canvas);
		}
		idle(100);
	}

	/** The app's windows, oldest first (dialogs and popups are windows of their own). */
	@SuppressWarnings("unchecked")
	protected static List<View> windows() throws Exception {
		java.lang.reflect.Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
		f.setAccessible(true);
		return (List<View>) f.get(WindowManagerGlobal.getInstance());
	}

	/** The shown view with this id in the newest window that has one. */
	protected static View inWindows(int id) throws Exception {
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View v = roots.get(i).findViewById(id);
			if (v != null && v.isShown()) return v;
		}
		return null;
	}

	/** The shown view with this text in the newest window that has one. */
	protected static View textInWindows(String text) throws Exception {
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View v = findText(roots.get(i), text);
			if (v != null) return v;
		}
		return null;
	}

	/** The system picker started by ChoosePictureActivity answers with a photo, which goes back to the settings activity. */
	protected void choosePhoto(Intent choose) throws Exception {
		ChoosePictureActivity picker = Robolectric.buildActivity(ChoosePictureActivity.class, choose).setup().get();
		File photo = File.createTempFile("photo", ".png");
		Bitmap blue = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
		blue.eraseColor(0xFF3498DB);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			blue.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		settingsController.newIntent(shadowOf(picker).getNextStartedActivity());
	}

	/** The colour at the middle of a picture file. */
	protected static int centre(File picture) {
		Bitmap b = BitmapFactory.decodeFile(picture.getPath());
		return b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** Robolectric creates no surface for a SurfaceView: the host's part, its holder's callbacks. */
	protected static void createSurface(SurfaceView view) {
		for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(view.getHolder());
			c.surfaceChanged(view.getHolder(), PixelFormat.TRANSLUCENT, view.getWidth(), view.getHeight());
		}
	}

	/** A photo is chosen, and the picture page that asked for it loads it. */
	protected void pickPhoto(SettingActivity settings, Intent choose) throws Exception {
		assertEquals(ChoosePictureActivity.class.getName(), choose.getComponent().getClassName());
		choosePhoto(choose);
		waitFor(() -> settings.getPageStack().hasPage(PicturePreviewPage.class));
		// The wait dialog has closed: the window has its focus back, and the page loads the photo.
		settings.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		waitFor(() -> ((RotateImageView) settings.findViewById(R.id.image_view)).getImage() != null);
		drawFrames(settings);
	}

	/** The first view of this type in the tree under v. */
	protected static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The hub's online tab, with the featured list's first page shown. */
	protected ListView openOnlineTab(SettingActivity settings) throws Exception {
		settings.findViewById(R.id.tab_online).performClick();
		drawFrames(settings);
		ListView list = (ListView) settings.findViewById(R.id.online_theme_list);
		waitFor(400, () -> list.getCount() > 0);
		return list;
	}

	protected ConfigManager configManager() {
		return (ConfigManager) app.getSystemService("configure_manager");
	}

	protected static java.util.List<String> names(ListView list) {
		java.util.List<String> names = new java.util.ArrayList<>();
		for (int row = 0; row < list.getChildCount(); row++) {
			for (int id : new int[]{R.id.theme_0, R.id.theme_1, R.id.theme_2}) {
				View cell = list.getChildAt(row).findViewById(id);
				if (cell != null && cell.getVisibility() == View.VISIBLE) {
					names.add(((TextView) cell.findViewById(R.id.onlinetheme_lv_item_ad_name)).getText().toString());
				}
			}
		}
		return names;
	}

	/** The newest tab, once its first page is in: a reply that comes later replaces a tag's list. */
	protected static void openNewest(SettingActivity settings, ListView list) throws Exception {
		settings.findViewById(R.id.theme_browser_tab_cate).performClick();
		waitFor(400, () -> names(list).contains("Mono"));
	}

	/** Logs in from a login prompt: its right button starts the QQ login, whose stand-in completes. */
	protected void logInFrom(View loginButton) throws Exception {
		tap(loginButton);
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		Robolectric.buildActivity(LoginActivity.class, login).setup();
		waitFor(400, () -> configManager().getAccountManager().getLoginState() == LoginState.LOGIN);
		idle(500);
	}

	/** The hub's first desktop card: the first card of the first row below the user header. */
	protected static View firstDesktopCard(SettingActivity settings) {
		ViewGroup list = (ViewGroup) settings.findViewById(R.id.user_options);
		return ((ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(0)).findViewById(R.id.theme_def_bg);
	}
}

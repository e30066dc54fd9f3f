package com.velvito.android.theme.app;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import com.velvito.android.configure.ConfigureManagerService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.download.IntentFactory;

/**
 * Robolectric picks this up in place of AppContext for every test: the host's part of binding the
 * app's own services, which Robolectric doesn't create on bindService by itself.
 */
public class TestAppContext extends AppContext {

	@Override
	public void onCreate() {
		initNativeGraphics();
		ComponentName name = new ComponentName(this, ConfigureManagerService.class);
		IBinder binder = Robolectric.buildService(ConfigureManagerService.class).create().get()
				.onBind(new Intent().setComponent(name));
		Shadows.shadowOf(this).setComponentNameAndServiceForBindService(name, binder);
		serveBinds(new Intent(IntentFactory.getInstance(this).layerServiceAction).setPackage(getPackageName()));
		super.onCreate();
	}

	/**
	 * With native graphics, Robolectric's native runtime caches its JNI class references (libnativehelper's
	 * JniConstants: FileDescriptor and the nio buffers) on first use, and that first use isn't safe on two
	 * threads at once: each caller stores its JNIEnv in one global before pthread_once, and the init looks
	 * classes up with whichever env is stored last, so it can run on one thread with another's env. The
	 * JVM then waits for that other thread at a safepoint that never comes, and the test JVM hangs. Every
	 * BitmapFactory.decodeFile reaches it (through decodeFileDescriptor's nativeIsSeekable), and the app's
	 * TaskExecutor threads decode files while the main thread does. A device fills that cache once at
	 * process start, on one thread; so does this, before the app starts any thread.
	 */
	private static void initNativeGraphics() {
		if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) return;
		try {
			File empty = File.createTempFile("jniconstants", ".png");
			try (FileInputStream in = new FileInputStream(empty)) {
				BitmapFactory.decodeFileDescriptor(in.getFD());
			} finally {
				empty.delete();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Creates the service that the manifest names for this intent and answers binds of the intent with it. */
	public Service serveBinds(Intent intent) {
		ServiceInfo info = getPackageManager().resolveService(intent, 0).serviceInfo;
		Service service;
		try {
			service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), intent).create().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		Shadows.shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(info.packageName, info.name), service.onBind(intent));
		return service;
	}
}

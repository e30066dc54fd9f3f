/*
 * Sets up the app's shared libraries when the process starts and keeps itself in a static field
 * for global access. The constructor stores the instance, installs crash logging, passes the
 * context to the initializer and sets the font dialog theme. onCreate then tunes the VM heap,
 * resets and releases the account helper, configures the HTTP client, creates the notification
 * channel on newer Android versions, switches off debug and logging, sets the request user agent
 * and mode, and starts the font SDK. Superclass onCreate runs last, after all of this setup.
 * release attaches the login listener from the config manager and then releases the account helper
 * again.
 */
package com.velvito.android.theme.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.velvito.android.context.Application;
import com.velvito.android.theme.R;

import dalvik.system.VMRuntime;

import app.download.AccountHelper;
import app.download.FontSelectDialog;
import app.download.ContextInitializer;
import app.download.DebugMode;
import app.download.FileLog;
import app.download.FontManager;
import app.download.FontSdkConfig;
import app.download.FontSdkManager;
import app.download.HttpClientManager;
import app.download.HttpConfigBuilder;
import app.download.LayerManagerFactory;
import app.download.Logger;
import app.download.NameValuePair;
import app.download.RequestExecutor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Interceptor;

import org.quatetix.library.okhttpapi.Protocol;

public class AppContext extends Application {
	/**
	 * Assigned in the constructor, so it is set as soon as the Application object exists and
	 * before onCreate runs.
	 */
	public static AppContext instance;
	/** The one channel every notification of the app is posted on. */
	public static final String NOTIFICATION_CHANNEL = "velvito";

	@Override
	public void onVisibilityChanged(boolean visible) {

	}

	/**
	 * Returns the static field without any check, so it gives null only if called before the
	 * constructor has run.
	 */
	public static final synchronized AppContext checkReady() {
		return instance;
	}

	public AppContext() {
		// Stored first, so the instance is already published while the initializers below run.
		instance = this;
		FileLog.setBuildInfo("20170123103730751");
		FileLog.installCrashLog();
		ContextInitializer.init(this);
		FontSelectDialog.setThemeRes(R.style.AppBaseTheme);
	}

	@Override
	public void onCreate() {
		// 6 * 1024 * 1024 = 6,291,456 bytes (6 MiB). The target utilization of 0.75 is set right
		// after.
		VMRuntime.getRuntime().setMinimumHeapSize(6 * 1024 * 1024);
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
		LayerManagerFactory.getLocalLayerManager(this);
		AccountHelper.initialize(this);
		AccountHelper.reset(this);
		// The helper is initialized and reset above, then released here. release() below follows
		// the same get-then-release pattern but sets the login listener first.
		AccountHelper.getInstance(getAppContext()).release();
		initHttp();
		// NotificationChannel only exists from API 26, so older devices skip channel creation.
		// Notifications on newer devices use NOTIFICATION_CHANNEL at low importance.
		if (Build.VERSION.SDK_INT >= 26) {
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel(NOTIFICATION_CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
		}
		DebugMode.setEnabled(false);
		Logger.setEnabled(false);
		RequestExecutor.setUserAgent(getString(R.string.VELVITO_USER_AGENT));
		RequestExecutor.setMode(Protocol.Mode.NORMAL);
		FontSdkConfig config = new FontSdkConfig();
		config.setChannel(getResources().getString(R.string.CHANNEL_AM));
		FontSdkManager.init(this, "YOUR_APP_KEY", config);
		FontManager.getInstance(this);
		super.onCreate();
	}

	@Override
	public void release() {
		// The listener comes from the config manager and must be set before the release call on
		// the next statement.
		AccountHelper.getInstance(getAppContext())
				.setLoginListener(getConfigManager().getLoginListener());
		AccountHelper.getInstance(getAppContext())
				.release();
	}

	/**
	 * Gives the shared HttpClientManager a config with an empty cookie list, empty headers, no
	 * interceptors, a 30000 timeout and debug switched on. It runs in onCreate before the
	 * RequestExecutor user agent and mode are set.
	 */
	private void initHttp() {
		// Cookie配置
		List<NameValuePair> cookies = new ArrayList<NameValuePair>();
		Headers headers = new Headers.Builder()
				.build();
		List<Interceptor> interceptors = new ArrayList<Interceptor>();
		HttpConfigBuilder networkconfig = new HttpConfigBuilder()
				.setCookies(cookies)
				.setHeaders(headers)
				.setTimeout(30000L)
				.setInterceptors(interceptors)
				.setDebug(true);
		HttpClientManager httpconfig = HttpClientManager.getInstance();
		httpconfig.init(networkconfig.build());
	}

	public AppContext getAppContext() {
		return this;
	}

	@Override
	public String getPackageName() {
		// Always returns this literal instead of the superclass value.
		return "com.velvito.android.theme";
	}
}

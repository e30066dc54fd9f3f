package app.download;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileLog implements LogSink, Thread.UncaughtExceptionHandler {
	public static final File logDirectory;
	public static final int pid = android.os.Process.myPid();
	public static String buildInfo = null;
	static final StringBuilder sharedBuilder = new StringBuilder();
	private static final Map<String, LogSink> writers = new HashMap<String, LogSink>();
	private static final HandlerThread logThread;
	private static final Handler logHandler;
	static {
		File file = new File(Environment.getExternalStorageDirectory(),
				"examplesoft/logs/");
		FileUtils.ensureDir(file);
		logDirectory = file;
		logThread = new HandlerThread("Thread#filelog");
		logThread.start();
		logHandler = new FileLogHandler(logThread.getLooper());
	}

	private File currentFile;
	private boolean enabled;
	private Thread.UncaughtExceptionHandler previousHandler;

	/**
	 * Writes every uncaught exception to crash.log in the log directory, where the crash report
	 * page looks for it; the handler that was there before then runs as usual.
	 */
	public static void installCrashLog() {
		FileLog crashLog = new FileLog();
		crashLog.currentFile = new File(logDirectory, "crash.log");
		crashLog.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(crashLog);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Written on the crashing thread: the process may end as soon as this returns.
		logHandler.handleMessage(logHandler.obtainMessage(104, PooledPair.obtain(this,
				PooledPair.obtain(thread.getName(), Log.getStackTraceString(ex)))));
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}

	public static synchronized void setBuildInfo(String mBuildInfo) {
		if (buildInfo == null)
			buildInfo = mBuildInfo;
	}

	static String getBuildInfo() {
		return buildInfo;
	}

	final File getCurrentFile() {
		return currentFile;
	}

	final boolean isEnabled() {
		return enabled;
	}
}

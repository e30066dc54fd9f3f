package app.download;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileLog implements LogSink {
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

/*
 * Starts an external program and sends it commands through its stdin. With captureOutput set, two
 * StreamReaderThreads read stdout and stderr and post each line to a ShellHandler on the main
 * looper, which calls onOutput, onError or onClosed here and passes them on to each listener. The
 * running flag, shared with that handler, gates exec and is cleared on a write failure or a stream
 * close, both followed by destroy.
 */
package app.download;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShellProcess implements ShellListener {
	private ShellProcess(boolean captureOutput) {
		this.captureOutput = captureOutput;
		if (captureOutput) {
			// Listeners exist only when output is captured; otherwise addListener does nothing and
			// the callbacks reach no one.
			listeners = new CopyOnWriteArrayList<ShellListener>();
		}
	}
	
	public static ShellProcess open(boolean captureOutput, String cmd) {
		ShellProcess p = new ShellProcess(captureOutput);
		// Gives null when the program cannot start, so callers must check the result.
		return p.start2(cmd) ? p : null;
	}
	
	public void addListener(ShellListener l) {
		if (l != null && listeners != null) {
			listeners.add(l);
		}
	}
	
	public void removeListener(ShellListener l) {
		if (listeners != null) {
			listeners.remove(l);
		}
	}
	
	private boolean start2(String script) {
		boolean suc = true;
		try {
			// The whole string names one program with no arguments, since ProcessBuilder does not
			// split a single command string on spaces.
			process = new ProcessBuilder(script).redirectErrorStream(false).start();
			writer = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
			if (captureOutput) {
				// 1879113744: stdout line, 1879113745: stderr line
				new StreamReaderThread(new BufferedReader(new InputStreamReader(process.getInputStream())), handler, 1879113744).start();
				new StreamReaderThread(new BufferedReader(new InputStreamReader(process.getErrorStream())), handler, 1879113745).start();
			}
			running = true;
		} catch (Exception e) {
			IconLog.info("test_daemon", Log.getStackTraceString(e));
			suc = false;
		}
		return suc;
	}
	
	public boolean isRunning() {
		return running;
	}
	
	public void exec(String cmd) {
		IconLog.info("test_shell", "exec[" + running + "]: " + cmd);
		if (running) {
			try {
				writer.write(cmd + "\n");
				writer.flush();
			} catch (Exception e) {
				IconLog.info("test_shell", Log.getStackTraceString(e));
				// On a write failure the shell is marked stopped and torn down before the error
				// text goes out as a stderr line.
				running = false;
				destroy();
				Message msg = handler.obtainMessage(1879113745);
				msg.obj = String.valueOf(e);
				msg.sendToTarget();
			}
		} else {
			Message msg = handler.obtainMessage(1879113745);
			msg.obj = "Shell already exist.";
			msg.sendToTarget();
		}
	}
	
	/**
	 * Each field is nulled after closing and close errors are swallowed, so later calls do nothing
	 * and teardown always completes.
	 */
	final void destroy() {
		if (writer != null) {
			try {
				writer.close();
			} catch (Exception e) {
			}
			writer = null;
		}
		if (process != null) {
			try {
				process.destroy();
			} catch (Exception e) {
			}
			process = null;
		}
	}
	
	@Override
	public void onOutput(String line) {
		if (listeners != null) {
			for (ShellListener listener : listeners) {
				listener.onOutput(line);
			}
		}
	}

	@Override
	public void onClosed() {
		if (listeners != null) {
			for (ShellListener listener : listeners) {
				listener.onClosed();
			}
		}
	}

	@Override
	public void onError(String line) {
		if (listeners != null) {
			for (ShellListener listener : listeners) {
				listener.onError(line);
			}
		}
	}

	private Process process = null;

	private BufferedWriter writer;
	private List<ShellListener> listeners = null;
	
	private boolean captureOutput;
	
	boolean running = false;
	
    @SuppressLint("HandlerLeak")
    private final Handler handler = new ShellHandler(this, Looper.getMainLooper());
}

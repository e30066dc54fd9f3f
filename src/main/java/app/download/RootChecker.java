/*
 * Checks for root access by running id in an su shell. RootCallback records the answer and passes
 * it to a RootListener.
 */
package app.download;

public class RootChecker {

	private static RootChecker instance;
	RootListener listener;
	
	ShellProcess shell;
	ShellListener callback = new RootCallback(this);

	boolean rooted = false;
	
	private RootChecker(RootListener listener) {
		super();
		this.listener = listener;
	}

	/**
	 * Only requestRoot=true builds a new instance and starts a check, replacing any earlier
	 * instance. false returns the existing instance, which is null if none was ever created.
	 */
	public static synchronized RootChecker create(boolean requestRoot, RootListener listener) {
		if(requestRoot) {
			instance = new RootChecker(listener);
			instance.requestRoot();
		}
		return instance;
	}
	
	private void requestRoot() {
		ShellProcess shell = ShellProcess.open(true, "su");
		if(shell != null) {
			// The listener is added before exec so that it receives the reply to id.
			shell.addListener(callback);
			shell.exec("id");
		}
		// shell stays null when open returns null. In that case no callback fires and isShellAlive
		// returns false.
		this.shell = shell;
	}


	public boolean isRooted() {
		return rooted;
	}

	public boolean isShellAlive() {
		return shell != null ? shell.isRunning() : false;
	}
	
}

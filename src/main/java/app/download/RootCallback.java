/*
 * Listener on RootChecker's su shell that turns the shell's output, error or close into a root
 * verdict for the checker's RootListener. After reporting, each callback removes the checker's
 * callback from the shell's listeners.
 */
package app.download;

class RootCallback implements ShellListener {
    final RootChecker owner;

    RootCallback(RootChecker owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onOutput(String line) {
        // The reply to the id command counts as root when it contains "root" or "uid=0", for
        // example "uid=0(root) gid=0(root)". Any other line, or null, reports false.
        if (line != null && (line.contains("root") || line.contains("uid=0"))) {
            // The flag is set before the listener is notified, so a listener that calls isRooted
            // sees true.
            owner.rooted = true;
            if (owner.listener != null) {
                owner.listener.onRootResult(owner, true);
            }
            IconLog.info("test_root", "root succ");
        } else {
            IconLog.info("test_root", "root fail: onResultLine");
            if (owner.listener != null) {
                owner.listener.onRootResult(owner, false);
            }
        }
        ShellProcess shell = owner.shell;
        if (shell != null) {
            shell.removeListener(owner.callback);
        }
    }

    @Override
    public void onError(String line) {
        IconLog.info("test_root", "root fail: onErrorLine");

        // Error output is reported as not rooted. The rooted flag is left as it was.
        ShellProcess shell = owner.shell;
        if (shell != null) {
            shell.removeListener(owner.callback);
        }

        if (owner.listener != null) {
            owner.listener.onRootResult(owner, false);
        }

    }

    @Override
    public void onClosed() {
        // A closed shell is also reported as not rooted.
        IconLog.info("test_root", "root fail: onExit");

        ShellProcess shell = owner.shell;
        if (shell != null) {
            shell.removeListener(owner.callback);
        }

        if (owner.listener != null) {
            owner.listener.onRootResult(owner, false);
        }
    }

}

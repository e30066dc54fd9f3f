/*
 * Gives a file mode 755 by running a chmod process, then in onResult opens it with the intent from
 * ApkUtils.createFileIntent. execute waits for chmod and closes the process streams. Any failure
 * is swallowed and the result is always null, so onResult still launches the intent.
 */
package app.download;

import android.content.Context;
import android.content.Intent;

final class ChmodAndLaunchTask extends AsyncTaskBase {

	final String command;
	final Context context;

	ChmodAndLaunchTask(String command, Context context) {
		this.command = command;
		this.context = context;
	}

	@Override
	public Object execute(Object... object) {
		String[] cmd = { "chmod", "755", command };
		try {
			Process p = Runtime.getRuntime().exec(cmd);
			try {
				p.waitFor();
			} finally {
				p.getOutputStream().close();
				p.getInputStream().close();
				p.getErrorStream().close();
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public void onResult(Object result, String name) {

		Intent i = ApkUtils.createFileIntent(command);
		context.startActivity(i);
	}
}

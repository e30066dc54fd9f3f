/*
 * Callbacks for a shell's stdout lines, its stderr lines and its close.
 */
package app.download;

public interface ShellListener {

	void onOutput(String line);

	void onError(String line);

	void onClosed();

}

/*
 * Callbacks that a PinPadController reports to: the page opened, a result string, and an error
 * string.
 */
package app.download;

public interface PageCallback2 {
	public void onPageOpened(PinPadController view);

	public void onPageResult(PinPadController view, String ret);

	public void onPageError(PinPadController view, String error);
}

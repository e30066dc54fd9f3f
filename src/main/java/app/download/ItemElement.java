/*
 * Adds a prepare step and a visibility query to MessageCallback; ItemView calls both.
 */
package app.download;

public interface ItemElement extends MessageCallback {
	public void prepare();
	public boolean isVisible();
}

/*
 * Abstract Runnable base that keeps the FontRequest its subclasses run against.
 */
package app.download;

public abstract class BaseTask implements Runnable {
	protected FontRequest request;
	
	public BaseTask(FontRequest request) {
		this.request = request;
	}
}

/*
 * Base for tasks that report through an Android Handler, with the given key, non-cacheable at
 * background priority.
 */
package app.download;

import android.os.Handler;

public abstract class HandlerTask extends Task {

	private final Handler handler;

	public HandlerTask(Handler handler, String key){
		super(key);
		this.handler = handler;
	}

	public Handler getHandler() {
		return handler;
	}
}

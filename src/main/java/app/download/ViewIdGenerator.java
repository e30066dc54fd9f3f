/*
 * Hands out view ids. On API 17 and later they come from View.generateViewId; earlier versions use
 * a shared atomic counter.
 */
package app.download;

import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdGenerator {
	private static final AtomicInteger idCounter = new AtomicInteger(1);

	public static int nextViewId() {
		if (Build.VERSION.SDK_INT < 17) {
			while (true) {
				final int result = idCounter.get();
				int newValue = result + 1;
				if (newValue > 0x00FFFFFF)
					newValue = 1;
				// The compare-and-set loop keeps ids unique across threads. After 0x00FFFFFF the
				// counter wraps to 1, and 0 is never returned.
				if (idCounter.compareAndSet(result, newValue))
					return result;
			}
		} else {
			return View.generateViewId();
		}
	}
}

/*
 * Decides, for a clicked view, whether IconMenuPanel closes at once instead of animating out.
 */
package app.download;

import android.view.View;

public interface MenuDismissFilter {
	boolean shouldDismissMenu(View view);
}

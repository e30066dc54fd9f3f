/*
 * Decides, for a clicked view, whether IconActionPanel closes immediately.
 */
package app.download;

import android.view.View;

public interface ClickDismissFilter {
	boolean shouldDismiss(View view);
}

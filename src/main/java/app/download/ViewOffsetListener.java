/*
 * Callback reporting a View together with a float offset.
 */
package app.download;

import android.view.View;

public interface ViewOffsetListener {
	void onOffsetChanged(View view, float offset);
}

package app.download;

import android.view.View;

/**
 * Watches the app drawer showing and hiding. Once it is hidden no row stays checked, so the next
 * opening starts without a selection.
 */
public class CheckChangeListener implements VisibilityListener {
	final AppDrawerPanel2 owner;

	public CheckChangeListener(AppDrawerPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void onVisibilityChanged(View view, boolean shown) {
		if (!shown && owner.listAdapter != null) {
			owner.listAdapter.resetChecks();
		}
	}
}

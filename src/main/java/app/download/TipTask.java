package app.download;

import android.app.Activity;
import android.widget.Toast;

/**
 * One-time hint after the first apps are hidden while no PIN is set: a little after the sort
 * finishes, and only if the drawer is still on screen, it suggests protecting the hidden apps
 * with a password.
 */
public class TipTask implements Runnable {
	final AppDrawerPanel2 owner;
	private final Activity activity;

	public TipTask(AppDrawerPanel2 owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	public void show() {
		owner.handler.removeCallbacks(this);
		owner.handler.postDelayed(this, 2000L);
	}

	@Override
	public void run() {
		if (owner.isVisibleOnScreen()) {
			Toast.makeText(activity, R.string.set_safe_password_tips, Toast.LENGTH_LONG).show();
		}
	}
}

package app.download;

import android.view.animation.Animation;

import com.velvito.android.theme.bean.IconEntryInfoBean;

/**
 * Ends the tap animation of an app icon in the drawer by launching the app, as a list row click
 * does: the launch hook follows after 500 ms and the usage bump through scheduleAdd.
 */
public class AppLaunchAnimationListener implements Animation.AnimationListener {
	final AppDrawerPanel2 owner;
	final IconEntryInfoBean entry;

	public AppLaunchAnimationListener(AppDrawerPanel2 owner, IconEntryInfoBean entry) {
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!owner.statusView.isAnimating()) {
			LauncherUtils.launchApp(owner.activity, entry);
			owner.handler.sendEmptyMessageDelayed(1879113980, 500L);
			owner.scheduleAdd(entry);
			UmengAnalytics.onEvent(owner.activity, "start_app_from_main_menu");
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

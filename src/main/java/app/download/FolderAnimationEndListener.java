/*
 * Launches a folder entry's app once its tap animation ends and records an analytics event for
 * that launch. FolderView.animateItem attaches it to the shared animation, so the bean held here
 * is the one launched.
 */
package app.download;

import android.view.animation.Animation;

import com.velvito.android.theme.bean.IconEntryInfoBean;

class FolderAnimationEndListener implements Animation.AnimationListener {
	final FolderView host;
	final IconEntryInfoBean bean;

	FolderAnimationEndListener(FolderView host, IconEntryInfoBean bean) {
		this.host = host;
		this.bean = bean;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		LauncherUtils.launchApp(host.getActivity(), bean);
		UmengAnalytics.onEvent(host.getActivity(), "start_app_from_folder");
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

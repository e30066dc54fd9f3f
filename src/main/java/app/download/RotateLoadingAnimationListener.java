/*
 * Animation listener for a RotateLoadingView that reacts only when an animation ends, clearing the
 * view's loading flag with setLoading(false); start, cancel and repeat do nothing.
 */
package app.download;

import com.velvito.android.view.RotateLoadingView;

public class RotateLoadingAnimationListener implements AnimationListener {
	final RotateLoadingView view;
	
	public RotateLoadingAnimationListener(RotateLoadingView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(AnimationBase animator) {
		
	}

	@Override
	public void onAnimationEnd(AnimationBase animator) {
		RotateLoadingView.setLoading(view, false);
	}

	@Override
	public void onAnimationCancel(AnimationBase animator) {
		
	}

	@Override
	public void onAnimationRepeat(AnimationBase animator) {
		
	}
	
}

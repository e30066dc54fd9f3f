/*
 * AnimationGroup holding the edit bar's show animation followed by its hide animation, both loaded
 * from resources in the constructor.
 */
package app.download;

import android.content.Context;
import android.view.animation.AnimationUtils;

import com.velvito.android.icons.R;

public class ImageEditBarAnimator extends AnimationGroup {
	private Context context;

	public ImageEditBarAnimator(Context context) {
		this.context = context;

		setupAnimations();
	}

	private void setupAnimations() {
		addAnimation(AnimationUtils.loadAnimation(context, R.anim.image_edit_bar_show));
		addAnimation(AnimationUtils.loadAnimation(context, R.anim.image_edit_bar_hide));
	}
}

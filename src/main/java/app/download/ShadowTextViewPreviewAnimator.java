/*
 * Self-reposting Runnable that slides a ShadowTextViewPreview's gradient while the view uses its
 * light color. Each run removes pending copies of itself, moves the gradient offset forward by a
 * twentieth of the initial width, resets it to 0 once it passes twice that width, applies it as
 * the shader translation and reposts after 50 ms. When the light color is off, it clears a
 * non-null gradient's matrix and does not repost.
 */
package app.download;

import com.velvito.android.view.ShadowTextViewPreview;

public class ShadowTextViewPreviewAnimator implements Runnable {
	final ShadowTextViewPreview preview;
	
	private ShadowTextViewPreviewAnimator(ShadowTextViewPreview view) {
		preview = view;
	}
	
	public ShadowTextViewPreviewAnimator(ShadowTextViewPreview view, ShadowPreviewToken token) {
		this(view);
	}

	@Override
	public void run() {
		preview.removeCallbacks(this);
		
		if (ShadowTextViewPreview.isUseLightColor(preview)) {
			preview.updateGradient();
			if (ShadowTextViewPreview.getShaderMatrix(preview) != null) {
				ShadowTextViewPreview.setGradientOffset(preview, ShadowTextViewPreview.getGradientOffset(preview) + (ShadowTextViewPreview.getInitialWidth(preview) / 20));
				if (ShadowTextViewPreview.getGradientOffset(preview) > 2 * ShadowTextViewPreview.getInitialWidth(preview)) {
					ShadowTextViewPreview.setGradientOffset(preview, 0);	
				}
				ShadowTextViewPreview.getShaderMatrix(preview).setTranslate(ShadowTextViewPreview.getGradientOffset(preview), 0);
				ShadowTextViewPreview.getGradient(preview).setLocalMatrix(ShadowTextViewPreview.getShaderMatrix(preview));
			}
			preview.postDelayed(this, 50);
		} else if (ShadowTextViewPreview.getGradient(preview) != null) {
			ShadowTextViewPreview.getGradient(preview).setLocalMatrix(null);
		}
		
		preview.invalidate();
	}
	
}

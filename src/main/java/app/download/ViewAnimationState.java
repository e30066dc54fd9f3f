/*
 * Plain holder for view animation settings: an on/off flag that starts off, an alpha that starts
 * at 0.5 and a scale that starts at 1.
 */
package app.download;

/**
 * 视图动画状态
 * 
 */
public class ViewAnimationState {
	
	private boolean enabled = false;
	private float alpha = 0.5f;
	private float scale = 1f;
	
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
	
}

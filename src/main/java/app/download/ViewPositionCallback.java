/*
 * Callback that receives a view's new center coordinates.
 */
package app.download;

import android.view.View;

/**
 * 位置变换时的回调接口
 * 
 */
public interface ViewPositionCallback {
	void onPosition(double centerX, double centerY, View view);
}

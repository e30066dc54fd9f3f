/*
 * Callback receiving a ScrollView with its new and previous scroll positions.
 */
package app.download;

import com.velvito.android.view.ScrollView;

public interface ScrollViewScrollListener {
	void onScrollChanged(ScrollView view, int l, int t, int oldl, int oldt);
}

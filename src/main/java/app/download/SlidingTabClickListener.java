/*
 * Click listener that finds the clicked view's index among the children of a SlidingTabLayout's
 * tab strip and sets the pager to that page; a view outside the strip is ignored.
 */
package app.download;

import android.view.View;

import com.velvito.android.view.SlidingTabLayout;

public class SlidingTabClickListener implements View.OnClickListener {
	final SlidingTabLayout tabLayout;
	
	private SlidingTabClickListener(SlidingTabLayout layout) {
		tabLayout = layout;
	}
	
	public SlidingTabClickListener(SlidingTabLayout layout, TabClickToken token) {
		this(layout);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < SlidingTabLayout.getTabStrip(tabLayout).getChildCount(); i++) {
			if (v == SlidingTabLayout.getTabStrip(tabLayout).getChildAt(i)) {
				SlidingTabLayout.getPager(tabLayout).setCurrentPage(i);
				return;
			}
		}
	}
	
}

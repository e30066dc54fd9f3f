/*
 * FrameLayout that measures and places the TextViews from TabTitleView.getTabViews in one
 * horizontal row. Measuring lets each tab take at most the offered size; the container's width is
 * the sum of the tab widths and its height is the tallest tab. Layout centers the row horizontally
 * and centers each tab vertically.
 */
package app.download;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvito.android.view.TabTitleView;

public class TabTitleContainer extends FrameLayout {
	final TabTitleView tabTitleView;
	
	public TabTitleContainer(TabTitleView titleView, Context context) {
		super(context);
		
		tabTitleView = titleView;
	}

	@Override
	public LayoutParams generateDefaultLayoutParams() {
		LayoutParams params = super.generateDefaultLayoutParams();
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;
		return params;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		// AT_MOST lets each tab take its own size up to the offered bound, even when the parent
		// offered an exact size.
		int wms = MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST);
		int hms = MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST);
		
		int width = 0;
		int height = 0;
		
		for (TextView tabView : TabTitleView.getTabViews(tabTitleView)) {
			tabView.measure(wms, hms);
			int newHeight = tabView.getMeasuredHeight();
			if (newHeight > height) {
				height = newHeight;
			}
			width += tabView.getMeasuredWidth();
		}
		
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Calculate width needed
        int widthNeeded = 0;
        for (TextView tabView : TabTitleView.getTabViews(tabTitleView)) {
            widthNeeded += tabView.getMeasuredWidth();
        }

        // Example: at 300 wide with tabs of 80 and 100, the row starts at (300 - 180) / 2 = 60, so
        // the tabs span 60-140 and 140-240.
        int startX = (r - l - widthNeeded) / 2;
        int height = (b - t) / 2;
        
        int x = startX;
        
        for (TextView tabView : TabTitleView.getTabViews(tabTitleView)) {
        	int h = tabView.getMeasuredHeight() / 2;
        	int w = tabView.getMeasuredWidth();
        	tabView.layout(x, height - h, x + w, height + h);
        	x += w;
        }
	}
	
	
}

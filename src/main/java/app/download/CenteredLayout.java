/*
 * Frame layout that lays out only its first child, centred inside its own bounds using the child's
 * measured size.
 */
package app.download;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.velvito.android.view.BaseTitleView;

public class CenteredLayout extends FrameLayout {

    final BaseTitleView titleView;

    public CenteredLayout(BaseTitleView tv, Context context) {
        super(context);
        titleView = tv;
    }

    /**
     * Relies on measurement having already run. For a box 300 wide and a child 100 wide, x = (300
     * - 100) / 2 = 100. An odd remainder rounds toward the left, and a child larger than the box
     * gets a negative offset and overflows equally on both sides.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            if(content != null) {
                int width = content.getMeasuredWidth();
                int height = content.getMeasuredHeight();
                int x = (right - left - width) / 2;
                int y = (bottom - top - height) / 2;
                content.layout(x, y, x + width, y + height);
            }
        }
    }
}

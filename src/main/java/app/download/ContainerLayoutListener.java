/*
 * Runs once after the first layout pass and pins the comment container below the title view and
 * above any navigation bar.
 */
package app.download;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.velvito.android.utils.view.ViewUtils;

class ContainerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CommentPage commentPage;

    ContainerLayoutListener(CommentPage commentPage) {
        this.commentPage = commentPage;
    }

    @Override
    public void onGlobalLayout() {
        // 高度计算之前，移除Listener
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            commentPage.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            commentPage.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        AppUtils.getStatusBarHeight(commentPage.getApplication());
        int topHeight = commentPage.titleView.getHeight();
        final RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) ViewUtils.generateDefaultLayoutParams(commentPage.mRootView);
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // With a 120px title and a 96px navigation bar, the margins become 0, 120, 0, 96.
        if (ViewUtils.hasNavigationBar()) {
            p.setMargins(0, topHeight, 0, ViewUtils.getNavigationBarHeight());
        } else {
            p.setMargins(0, topHeight, 0, 0);
        }
        commentPage.container.setLayoutParams(p);
    }


}

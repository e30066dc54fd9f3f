/*
 * Shows one registered child view at a time inside a FrameLayout container, placing the container
 * at the top or bottom of a RelativeLayout parent with slide animations. Views are kept by integer
 * id in a SparseArray. showView hides the previous view, restyles and repositions the container
 * for the chosen edge, then animates either just the new child (container already visible) or the
 * whole container through ViewVisibilityAnimator. hide() hides the container, marks every
 * registered view GONE and resets currentViewId to -1. isTop and currentViewId are the shared
 * state that showView, the hide paths and isShowing all read.
 */
package app.download;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velvito.android.utils.view.ViewUtils;

public class AnimatedPanel {
    private int currentViewId;
    private FrameLayout container;
    private boolean isTop;
    private ViewVisibilityAnimator animator;
    private final SparseArray<View> views;
    private Animation topInAnim, bottomInAnim;
    private Animation topOutAnim, bottomOutAnim;
    /**
     * Read once in the constructor and used as the top margin of a top-anchored panel on API 19
     * and above.
     */
    private int statusBarHeight;


    public AnimatedPanel(Context context, FrameLayout container) {
        this.views = new SparseArray<>();
        // Starts at 4 rather than -1, so the first showView looks up id 4 and hides it; a view
        // must be registered under 4 before that call. After hide() the value is -1, which skips
        // that step.
        this.currentViewId = 4;
        this.container = container;
        topInAnim = AnimationUtils.loadAnimation(context, R.anim.info_plugin_top_in_animation);
        bottomInAnim = AnimationUtils.loadAnimation(context, R.anim.info_plugin_bottom_in_animation);
        bottomOutAnim = AnimationUtils.loadAnimation(context, R.anim.miniswitch_item_out_animation);
        topOutAnim = AnimationUtils.loadAnimation(context, R.anim.miniswitch_secondary_item_out_animation);
        animator = new ViewVisibilityAnimator(this.container);
        statusBarHeight = ViewUtils.getStatusBarHeight();
    }

    /**
     * Returns false without touching the animator when the container is already visible, so a
     * running show is not restarted. The in-animation is picked to match the current edge.
     */
    private boolean showPanel() {
        if (isVisible()) {
            return false;
        }
        if (isTop) {
            animator.setInAnimation(topInAnim);
            animator.show();
        } else {
            animator.setInAnimation(bottomInAnim);
            animator.show();
        }
        return true;
    }

    /**
     * Acts only when the container is visible and reports whether a hide was requested.
     */
    private boolean hidePanelInstant() {
        if (isVisible()) {
            container.setVisibility(View.VISIBLE);
            animator.hideImmediately();
            return true;
        }
        return false;
    }

    //reverse of showPanel
    private boolean hidePanelAnimated() {
        // Picks the out-animation for the edge the panel was shown on, so a top panel leaves with
        // topOutAnim and a bottom panel with bottomOutAnim.
        if (isVisible()) {
            container.setVisibility(View.VISIBLE);
            if (isTop) {
                animator.setOutAnimation(topOutAnim);
                animator.hide();
            } else {
                animator.setOutAnimation(bottomOutAnim);
                animator.hide();
            }
            return true;
        }
        return false;
    }

    public boolean isVisible() {
        return container.getVisibility() == View.VISIBLE;
    }

    /**
     * All three must match. A view shown at the top and queried with isTop false gives false, as
     * does any query while the container is not visible.
     */
    public boolean isShowing(int viewId, boolean isTop) {
        return isVisible() && isTop == this.isTop && currentViewId == viewId;
    }

    public void registerView(int viewId, View view) {
        views.put(viewId, view);
    }

    /**
     * isTop is stored before the lookup, so it changes even when viewId is unregistered and the
     * method returns false.
     */
    public boolean showView(int viewId, boolean isTop) {
        this.isTop = isTop;
        // Hides the previous view and clears its pending animation so it does not keep animating
        // behind the new one.
        if (currentViewId != -1) {
            views.get(currentViewId).setVisibility(View.GONE);
            views.get(currentViewId).clearAnimation();
        }
        View view = views.get(viewId);
        if (view != null) {
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            if (isTop) {
                container.setBackgroundResource(R.drawable.friends_world_top_bg);
                // -1 is RelativeLayout.TRUE, so the rule anchors the container to that parent
                // edge.
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                if (Build.VERSION.SDK_INT >= 19) {
                    params.setMargins(0, statusBarHeight, 0, 0);
                }
            } else {
                container.setBackgroundResource(R.drawable.friends_world_bottom_bg);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            }
            container.setLayoutParams(params);
            view.setVisibility(View.VISIBLE);
            // If the panel is already up, only the content changes: the container's animation is
            // cleared and just the new child slides in. Otherwise the whole container is animated
            // in by showPanel.
            if (isVisible()) {
                container.clearAnimation();
                view.startAnimation(isTop ? topInAnim : bottomInAnim);
            } else {
                showPanel();
            }
            // Recorded only on success, so a failed call leaves isShowing comparing against the
            // old id.
            currentViewId = viewId;
            return true;
        }
        return false;
    }

    public void hide(boolean animated) {
        if (animated) {
            hidePanelAnimated();
        } else {
            hidePanelInstant();
        }
        // Every registered view is hidden, not only the current one.
        for (int index = 0; index < views.size(); index++) {
            views.valueAt(index).setVisibility(View.GONE);
        }
        currentViewId = -1;
    }
}

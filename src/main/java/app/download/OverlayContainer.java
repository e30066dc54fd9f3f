/*
 * Inflates a full-screen modal layout into a given parent and shows one content view at a time in
 * its top or bottom slot. showContent removes earlier content, makes the root clickable with an
 * OverlayClickListener so root clicks reach the DismissListener, then adds the view with
 * edge-specific gravity and background. removeContent, used by dismiss, detaches the view and
 * makes the root unclickable again. currentView is the single piece of state linking these calls.
 */
package app.download;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.CustomFrameLayout;

public class OverlayContainer {
    private View currentView;
    private CustomFrameLayout topContainer;
    private CustomFrameLayout bottomContainer;
    private View.OnClickListener clickListener;
    DismissListener dismissListener;
    private ViewGroup rootView;

    public OverlayContainer(Context context, ViewGroup viewGroup) {
        this.clickListener = new OverlayClickListener(this);
        rootView = (ViewGroup) View.inflate(context, R.layout.sns_folder_modal_layout, null);
        // The cast requires the parent's default layout params to be margin params, because a top
        // margin is set below.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ViewUtils.generateDefaultLayoutParams(viewGroup);
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above the modal is pushed down by the status bar height.
            params.topMargin =  ViewUtils.getStatusBarHeight();
        }

        viewGroup.addView(rootView, params);
        topContainer = (CustomFrameLayout) rootView.findViewById(R.id.top_content);
        bottomContainer = (CustomFrameLayout) rootView.findViewById(R.id.bottom_content);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void showContent(View view, boolean isTop) {
        // Passing the view already shown does nothing, even if isTop differs from the first call.
        if (currentView != view) {
            removeContent();
            rootView.setClickable(true);
            rootView.setOnClickListener(clickListener);
            CustomFrameLayout contentViewGroup;
            int backgroundResource;
            CustomFrameLayout.LayoutParams params;
            if (isTop) {
                contentViewGroup = topContainer;
                params = (CustomFrameLayout.LayoutParams) ViewUtils.generateDefaultLayoutParams(contentViewGroup);
                params.gravity = Gravity.TOP | Gravity.LEFT;
                backgroundResource = R.drawable.friends_world_top_bg;
            } else {
                contentViewGroup = bottomContainer;
                params = (CustomFrameLayout.LayoutParams) ViewUtils.generateDefaultLayoutParams(contentViewGroup);
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                backgroundResource = R.drawable.friends_world_bottom_bg;
            }
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setBackgroundResource(backgroundResource);
            // Made clickable so clicks on the content do not fall through to the root's dismiss
            // listener.
            view.setClickable(true);
            contentViewGroup.addView(view, params);
            currentView = view;
        }
    }

    public void dismiss() {
        removeContent();
    }

    private void removeContent() {
        ViewUtils.removeFromParent(currentView);
        currentView = null;
        // With no content, the root stops taking clicks, so touches pass to views beneath it.
        rootView.setOnClickListener(null);
        rootView.setClickable(false);
    }
}

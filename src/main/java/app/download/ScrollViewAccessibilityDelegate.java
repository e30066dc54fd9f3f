/*
 * Accessibility support for a ScrollView that scrolls along Y. It reports the view as scrollable,
 * offers forward and backward actions only where the view can move, and performs them as animated
 * page-sized scrolls. Every method casts the host to ScrollView, so the delegate must only be
 * attached to one. The limits come from ScrollView.getScrollRange, with 0 as the top.
 */
package app.download;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.velvito.android.view.ScrollView;

public class ScrollViewAccessibilityDelegate extends AccessibilityDelegateCompat {

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Actions the base delegate handles take precedence; only the ones it declines reach the
        // scroll handling below.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        final ScrollView scrollView = (ScrollView) host;
        if (!scrollView.isEnabled()) {
            return false;
        }
        switch (action) {
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD: {
                // One page is the height inside the vertical padding; for example, height 800 with
                // 20 top and 20 bottom padding scrolls 760, capped at the scroll range.
                final int viewportHeight = scrollView.getHeight() - scrollView.getPaddingBottom()
                        - scrollView.getPaddingTop();
                final int targetScrollY = Math.min(scrollView.getScrollY() + viewportHeight,
                		ScrollView.getScrollRange(scrollView));
                // Already at the limit: returning false tells the caller that nothing moved.
                if (targetScrollY != scrollView.getScrollY()) {
                    scrollView.animateScrollTo(0, targetScrollY);
                    return true;
                }
            } return false;
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD: {
                final int viewportHeight = scrollView.getHeight() - scrollView.getPaddingBottom()
                        - scrollView.getPaddingTop();
                // Backward scrolling stops at 0, so from scrollY 300 with a 760 page it goes to 0.
                final int targetScrollY = Math.max(scrollView.getScrollY() - viewportHeight, 0);
                if (targetScrollY != scrollView.getScrollY()) {
                    scrollView.animateScrollTo(0, targetScrollY);
                    return true;
                }
            } return false;
        }
        return false;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        final ScrollView scrollView = (ScrollView) host;
        info.setClassName(ScrollView.class.getName());
        if (scrollView.isEnabled()) {
            final int scrollRange = ScrollView.getScrollRange(scrollView);
            // A range of 0 means the content fits, so no scroll state or actions are added.
            if (scrollRange > 0) {
                info.setScrollable(true);
                if (scrollView.getScrollY() > 0) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
                }
                if (scrollView.getScrollY() < scrollRange) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
                }
            }
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        final ScrollView scrollView = (ScrollView) host;
        event.setClassName(ScrollView.class.getName());
        final AccessibilityRecordCompat record = AccessibilityEventCompat.asRecord(event);
        // Both the scrollable flag and max Y use the same scroll range that limits the actions.
        record.setScrollable(ScrollView.getScrollRange(scrollView) > 0);
        record.setScrollX(scrollView.getScrollX());
        record.setScrollY(scrollView.getScrollY());
        record.setMaxScrollX(scrollView.getScrollX());
        record.setMaxScrollY(ScrollView.getScrollRange(scrollView));
    }

}

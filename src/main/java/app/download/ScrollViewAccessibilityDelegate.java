package app.download;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.velvito.android.view.ScrollView;

/**
 * Accessibility support for ScrollView: page-sized scroll actions and scroll position reporting.
 */
public class ScrollViewAccessibilityDelegate extends AccessibilityDelegateCompat {

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Actions the base delegate handles take precedence.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        final ScrollView nsgv = (ScrollView) host;
        // A disabled view refuses every scroll action.
        if (!nsgv.isEnabled()) {
            return false;
        }
        switch (action) {
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD: {
                // One page is the view height minus the vertical padding.
                final int viewportHeight = nsgv.getHeight() - nsgv.getPaddingBottom()
                        - nsgv.getPaddingTop();
                // Clamped to the scroll range; e.g. height 800, scrollY 1000, range 1500 gives
                // 1500. Already at the end, it returns false.
                final int targetScrollY = Math.min(nsgv.getScrollY() + viewportHeight,
                		ScrollView.getScrollRange(nsgv));
                if (targetScrollY != nsgv.getScrollY()) {
                    nsgv.animateScrollTo(0, targetScrollY);
                    return true;
                }
            } return false;
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD: {
                final int viewportHeight = nsgv.getHeight() - nsgv.getPaddingBottom()
                        - nsgv.getPaddingTop();
                // Clamped at 0; already at the top, it returns false.
                final int targetScrollY = Math.max(nsgv.getScrollY() - viewportHeight, 0);
                if (targetScrollY != nsgv.getScrollY()) {
                    nsgv.animateScrollTo(0, targetScrollY);
                    return true;
                }
            } return false;
        }
        return false;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        final ScrollView nsgv = (ScrollView) host;
        info.setClassName(ScrollView.class.getName());
        if (nsgv.isEnabled()) {
            final int scrollRange = ScrollView.getScrollRange(nsgv);
            // Each action is offered only when scrolling that way can move the view.
            if (scrollRange > 0) {
                info.setScrollable(true);
                if (nsgv.getScrollY() > 0) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
                }
                if (nsgv.getScrollY() < scrollRange) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
                }
            }
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        final ScrollView nsgv = (ScrollView) host;
        event.setClassName(ScrollView.class.getName());
        final AccessibilityRecordCompat record = AccessibilityEventCompat.asRecord(event);
        // The same range drives both the scrollable flag and the max scroll Y.
        record.setScrollable(ScrollView.getScrollRange(nsgv) > 0);
        record.setScrollX(nsgv.getScrollX());
        record.setScrollY(nsgv.getScrollY());
        record.setMaxScrollX(nsgv.getScrollX());
        record.setMaxScrollY(ScrollView.getScrollRange(nsgv));
    }

}

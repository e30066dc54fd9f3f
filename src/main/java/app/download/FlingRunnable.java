/*
 * Drives a list fling frame by frame. startFling seeds a Scroller, sets touch mode 2 and posts
 * this runnable. Each run turns the change in scroller Y into a scroll step clamped to the visible
 * height, applies it, and reposts until the scroller stops or an edge is hit. endFling resets the
 * state.
 */
package app.download;

import android.widget.Scroller;

import com.velvito.android.view.ExtendableListView;

/**
 * fling the listview.
 * 通过抛掷一个速率，使得列表继续滑动。
 *
 */
public class FlingRunnable implements Runnable {
    final ExtendableListView listView;
    private final Scroller scroller; // the scroller for finger's flinging.
    /**
     * Scroller Y from the previous frame; the difference from the new Y gives this frame's scroll
     * step.
     */
    private int flingY; // in px

    /**
     * Static entry point that lets outside code stop a fling, since endFling is private.
     */
    public static void finishFling(FlingRunnable r) {
        r.endFling();
    }

    public FlingRunnable(ExtendableListView v) {
        this.listView = v;
        this.scroller = new Scroller(v.getContext());
    }

    // start the fling. after this method, this runnable keeps reposting itself to compute the scroll offset.
    public void startFling(int velocity) {
        // A negative velocity starts at Integer.MAX_VALUE so Y can fall without reaching the
        // scroller's minimum of 0; a positive velocity starts at 0 and rises.
        flingY = velocity < 0 ? Integer.MAX_VALUE : 0;
        scroller.forceFinished(true);
        scroller.fling(0, flingY, 0, velocity, 0, Integer.MAX_VALUE,
                0, Integer.MAX_VALUE);
        ExtendableListView.setTouchMode(listView, 2);
        ExtendableListView.postFling(listView, this);
    }

    // reset all fling states.
    private void endFling() {
        flingY = 0;
        ExtendableListView.setTouchMode(listView, 0);
        listView.reportScrollStateChange(0);
        // Drops a frame already posted, so run is not entered again after the reset.
        listView.removeCallbacks(this);
        // 提前结束scroller的运行
        scroller.forceFinished(true);
    }
    @Override
    public void run() {
        // Frames that arrive after the touch mode has left 2, such as after endFling set it to 0,
        // do nothing.
        switch (ExtendableListView.getTouchMode(listView)) {
            case 2: {
                // 如果没有任何数据或子view 停止滑动
                if (ExtendableListView.getItemCount(listView) == 0 || listView.getChildCount() == 0) {
                    endFling();
                    return;
                }

                final Scroller scroller = this.scroller;
                boolean more = scroller.computeScrollOffset();
                final int y = scroller.getCurrY();

                // delta = previous - current; for example, Y moving from 0 to 40 gives -40, and a
                // Y falling from MAX_VALUE gives positive deltas.
                int delta = flingY - y;

                // 根据移动的增量>0或<0 决定是向下或向上移动
                int length;
                int crazyScroll;
                if (delta > 0) {
                    // down the list into future
                    ExtendableListView.setMotionPosition(listView, listView.firstPosition);

                    // 移动距离不超过可见高度减1
                    int offsetToLast = listView.getHeight() - listView.getPaddingBottom()
                            - listView.getPaddingTop() - 1;

                    // Caps the step at the visible height minus 1: for a 1000px list with 20px
                    // padding top and bottom, a delta of 1500 becomes 959.
                    crazyScroll = Math.min(offsetToLast, delta);
                } else {
                    // up the list into past
                    ExtendableListView.setMotionPosition(listView, (listView.getChildCount() - 1) + listView.firstPosition);

                    // Mirror clamp for negative deltas: with the same sizes, -1500 becomes -959.
                    crazyScroll = Math.max(-(listView.getHeight() - listView.getPaddingBottom()
                            - listView.getPaddingTop() - 1), delta);
                }
                length = crazyScroll;
                // 重新排版，移动scroll值
                boolean pastEdge = ExtendableListView.trackMotionScroll(listView, length, length);
                // Reposts only while the scroller still moves and no edge was hit; storing y first
                // makes the next delta relative to this frame.
                if (more && !pastEdge) {
                    listView.invalidate();
                    flingY = y;
                    ExtendableListView.postFling(listView, this);
                } else {
                    endFling();
                }
                break;
            }

            default:
                break;
        }
    }
}

/*
 * Draws a vertical column of index letters beside a PinnedSectionListView and turns touches on it
 * into list scrolling. The touch Y is mapped to a letter slot, and the slot is highlighted through
 * touchPoint. The letter is shown in a separate TextView, and the list scrolls to the position its
 * SectionIndexer returns for that letter. The letters start as '#', A to Z and '*', and
 * setSections replaces them with one letter per section. Lifting or cancelling the touch hides the
 * TextView and clears the highlight.
 */
package com.velvito.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import unnamed.DisplayUtils;
import unnamed.SectionItem;

/**
 * 分区列表右侧索引条
 */
public class ListSideBar extends View {

    private char[] sideLetters;// 初始绘制时的列表

    private float letterSize;// 列表文字大小

    private float strokeWidth;// 文字画笔的宽度

    private Paint paint;

    private int normalColor = ((int) 0xB1FFFFFF);// 未选中的文字颜色
    private int highlightColor = ((int) 0xffffff00);// 选中文字颜色

    private float paddingTop;// 侧栏上边内边距
    private float paddingBottom;// 侧栏下边内边距

    private PinnedSectionListView listView;// 需要联动的ListView
    private TextView textView;// 显示中间字母的TextView

    /**
     * Taken from the list's adapter, and fetched again on a touch if the adapter was not yet set
     * when setListView ran.
     */
    private SectionIndexer sectionIndexer = null;
    // 当前所选中的行的位置
    private int touchPoint = -1;

    /**
     * Read by onDraw and written by touch handling; -1 means no letter is highlighted.
     */
    public synchronized int getTouchPoint() {
        return touchPoint;
    }

    public synchronized void setTouchPoint(int touchPoint) {
        this.touchPoint = touchPoint;
        invalidate();
    }

    public ListSideBar(Context context) {
        super(context);
        init(context);
    }

    public ListSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 绘制时的初始列表
        sideLetters = new char[]{'#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
                'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '*'};

        paint = new Paint();
        letterSize = DisplayUtils.dpToPx(context, 10);
        strokeWidth = DisplayUtils.dpToPx(context, 2);
        // 根据配置的内边距设置
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();

        paint.setColor(normalColor);
        paint.setTextSize(letterSize);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
    }

    /**
     * Each section gives the first character of its title: a leading digit becomes '#', and a null
     * or empty title becomes '*'. So "3D" gives '#' and "Apple" gives 'A'. Entries of the array
     * must not be null.
     */
    public final void setSections(final SectionItem[] sections) {
        // 动态设置条目
        sideLetters = new char[sections.length];
        for (int idx = 0; idx < sideLetters.length; idx++) {
            if (sections[idx].title != null && sections[idx].title.length() > 0) {
                // 数字开头的归入#
                if (sections[idx].title.charAt(0) >= '0' && sections[idx].title.charAt(0) <= '9') {
                    sideLetters[idx] = '#';
                } else {
                    sideLetters[idx] = sections[idx].title.charAt(0);
                }
            } else {
                sideLetters[idx] = '*';
            }
        }
        // 调用重绘
        invalidate();
    }

    /**
     * 设置顶部内边距
     *
     * @param paddingTop
     */
    public void setPaddingTop(float paddingTop) {
        this.paddingTop = paddingTop;
        invalidate();
    }

    /**
     * 设置显示首字母的textView
     *
     * @param textView
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * 设置需要联动的列表
     *
     * @param listView
     */
    public void setListView(PinnedSectionListView listView) {
        this.listView = listView;
        this.listView.setVerticalScrollBarEnabled(false);
        updateSectionIndexer();
    }

    private void updateSectionIndexer() {
        // The adapter, or the one a HeaderViewListAdapter wraps, must implement SectionIndexer or
        // the cast throws; a null adapter leaves the indexer as it was.
        final ListAdapter adapter = this.listView.getAdapter();
        if (adapter != null) {
            if (adapter instanceof HeaderViewListAdapter) {
                this.sectionIndexer = (SectionIndexer) (((HeaderViewListAdapter) adapter).getWrappedAdapter());
            } else {
                this.sectionIndexer = (SectionIndexer) adapter;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int endY = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:// 移动事件
                // Touches above the top padding are not consumed.
                if (endY < paddingTop) {
                    return false;
                }
                if (sectionIndexer == null) {// 获取Adapter
                    updateSectionIndexer();
                }
                if (sectionIndexer != null && sideLetters.length > 0) {
                    // 计算当前位置行位置
                    int index = (int) ((endY - (float) paddingTop) / ((getMeasuredHeight() - paddingTop - paddingBottom) / sideLetters.length));
                    // Clamping covers touches in the bottom padding or dragged past the end of the
                    // view.
                    if (index >= sideLetters.length) {
                        index = sideLetters.length - 1;
                    } else if (index < 0) {
                        index = 0;
                    }
                    setTouchPoint(index);// 设置选中状态
                    invalidate();// 重绘
                    // 设置中心部分文字显示
                    textView.setVisibility(VISIBLE);
                    textView.setText(String.valueOf(sideLetters[index]));
                    // 获取离当前位置最近的行的位置
                    int position = sectionIndexer.getPositionForSection(sideLetters[index]);
                    if (position == -1) {
                        return true;
                    }
                    // 设置ListView的显示位置
                    listView.scrollToPosition(position);
                    break;
                }
                // Without an indexer or any letters the event is left unconsumed.
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The null check lets an up or cancel event arrive before setTextView without
                // failing.
                if (textView != null && textView.getVisibility() == VISIBLE) {
                    textView.setVisibility(INVISIBLE);
                }
                setTouchPoint(-1);
                // A second repaint is queued for 500 ms later, on top of the immediate one that
                // setTouchPoint requests.
                postInvalidateDelayed(500);// 重绘
                break;
            default:
                break;
        }
        return true;
    }

    protected void onDraw(Canvas canvas) {
        // The integer division runs before the multiply, so a width of 48 gives 48 / 5 = 9, then
        // 27.
        float xPos = (getMeasuredWidth() / 5 * 3);// x坐标

        if (sideLetters.length > 0) {
            // 平均每行的有效高度
            float perLetHeight = (getMeasuredHeight() - paddingTop - paddingBottom) / sideLetters.length;
            // 获取选中的行
            int touchPoint = getTouchPoint();
            for (int i = 0; i < sideLetters.length; i++) {
                if (i == touchPoint) {
                    paint.setColor(highlightColor);
                    // The baseline sits at the bottom of slot i, so with top padding 20 and
                    // 20-pixel slots, letter 0 is drawn at y = 40.
                    canvas.drawText(String.valueOf(sideLetters[i]), xPos, paddingTop + (i + 1) * perLetHeight, paint);
                } else {
                    paint.setColor(normalColor);
                    canvas.drawText(String.valueOf(sideLetters[i]), xPos, paddingTop + (i + 1) * perLetHeight, paint);
                }
            }
        }
        super.onDraw(canvas);
    }
}

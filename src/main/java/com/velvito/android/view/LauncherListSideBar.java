/*
 * A vertical index bar that draws one label per equal-height row and lets a finger drag along it
 * to move a PinnedSectionListView to the matching section. The labels start as '#', A to Z and
 * '*', and setSections replaces them with one character per item. A touch maps its y position to a
 * row, shows that label in the popup text view, asks the adapter's SectionIndexer for a list
 * position and selects it. touchPoint holds the highlighted row, or -1 for none, and onDraw reads
 * it to color that row.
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

import com.velvito.android.utils.view.SizeUtils;

import app.download.ItemInfo;

public class LauncherListSideBar extends View {
	/**
	 * The characters are drawn top to bottom, and their count sets the row height in both
	 * onTouchEvent and onDraw.
	 */
	private char[] labels;
	private TextView popupView;
	private PinnedSectionListView listView; // 引用listview
	private Paint paint;
	private float textSize; // 字体大小
	private float strokeWidth; // 笔画宽度
	private float topInset; // top inset
	private float bottomInset; // bottom inset
	private SectionIndexer indexer = null; // ListView的indexer, 用来实现slideBar根据用户手指的移动实现快速选择
	private int normalColor = 0xB1FFFFFF;
	private int highlightColor = 0xFFFFFF00;
	/**
	 * Index of the row under the finger, or -1 when nothing is pressed.
	 */
	private int touchPoint = -1;

	public LauncherListSideBar(Context context) {
		super(context);
		init(context);
	}

	public LauncherListSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LauncherListSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public synchronized int getTouchPoint() {
		return touchPoint;
	}

	public synchronized void setTouchPoint(int position) {
		this.touchPoint = position;
		invalidate();
	}

	// 初始化
	private void init(Context context) {
		labels = new char[] { '#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',
				'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
				'V', 'W', 'X', 'Y', 'Z', '*' };// 初始化为英文字母表
		paint = new Paint();
		textSize = SizeUtils.D2P(context, 10); // 10DP
		strokeWidth = SizeUtils.D2P(context, 2); // 2DP
		// The insets start as the padding at construction time; setPaddingTop can later replace
		// the top one.
		topInset = getPaddingTop();
		bottomInset = getPaddingBottom();
		paint.setColor(normalColor);
		paint.setTextSize(textSize);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
	}

	/**
	 * 根据具体内容设置slidebar显示的标签。
	 */
	public void setSections(ItemInfo[] apps) {
		// There is one label per item, so repeated first letters give repeated rows. A null or
		// empty label becomes '*', and a label starting with a digit becomes '#'.
		labels = new char[apps.length];
		for (int i = 0; i < labels.length; i++) {
			final String label = apps[i].label;
			if (null == label || label.length() <= 0) {
				labels[i] = '*';
			} else {
				final char c = label.charAt(0);
				if (c >= '0' && c <= '9') {
					labels[i] = '#';
				} else {
					labels[i] = apps[i].label.charAt(0);
				}
			}
		}
		invalidate(); // 刷新
	}

	public void setPaddingTop(float height) {
		topInset = height;
		invalidate();
	}

	public void setTextView(TextView popupView) {
		this.popupView = popupView;
	}

	public void setListView(PinnedSectionListView listView) {
		this.listView = listView;
		// The bar takes the place of the list's own scrollbar.
		this.listView.setVerticalScrollBarEnabled(false);
		updateIndexer();
	}

	private void updateIndexer() {
		ListAdapter adapter = listView.getAdapter();
		if (null != adapter) {
			// A list with headers or footers wraps its adapter, so the indexer comes from the
			// wrapped adapter. Either adapter must implement SectionIndexer, or the cast throws.
			if (adapter instanceof HeaderViewListAdapter) {
				indexer = (SectionIndexer) (((HeaderViewListAdapter) adapter)
						.getWrappedAdapter());
			} else {
				indexer = (SectionIndexer) adapter;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		final int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// A touch above the top inset is not handled, and no popup is shown.
			if (y < topInset) {
				return false;
			}
			// The indexer is fetched again here in case the adapter was set after setListView.
			if (null == indexer) {
				updateIndexer();
			}
			if (null == indexer || labels.length == 0) {
				return false;
			}

			// The height between the insets is split evenly into rows. A height of 560 with zero
			// insets and 28 labels gives 20-pixel rows, so y 105 maps to row 5; an index past
			// either end is clamped.
			float sectionHeight = (getMeasuredHeight() - topInset - bottomInset)
					/ labels.length;
			int index = (int) ((y - topInset) / sectionHeight);
			if (index >= labels.length) {
				index = labels.length - 1;
			} else if (index < 0) {
				index = 0;
			}
			setTouchPoint(index);
			invalidate(); // 重新绘制
			popupView.setVisibility(VISIBLE);
			// 中间对话气泡的显示
			popupView.setText(String.valueOf(labels[index]));
			// The label char is widened to an int and used as the section number, for example 'A'
			// as 65. A result of -1 leaves the list where it is.
			int pos = indexer.getPositionForSection(labels[index]);
			if (pos == -1) {
				return true;
			}
			listView.selectPosition(pos); // 内容选择到相应位置
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (null != popupView && popupView.getVisibility() == VISIBLE) {
				popupView.setVisibility(INVISIBLE);
			}
			setTouchPoint(-1); // 恢复
			// A delayed redraw follows the immediate one that setTouchPoint requests.
			postInvalidateDelayed(500);
			break;
		}
		return true;
	}

	// 绘制索引字母
	@Override
	protected void onDraw(Canvas canvas) {
		// The integer division runs first, so a width of 50 gives 50 / 5 = 10, times 3 = 30: the
		// text center sits at three fifths of the width.
		float x = getMeasuredWidth() / 5 * 3;
		if (labels.length > 0) {
			// 获取每一个字母的高度
			float sectionHeight = (getMeasuredHeight() - topInset - bottomInset)
					/ labels.length;
			int selectPoint = getTouchPoint();
			for (int i = 0; i < labels.length; i++) {
				// Each label's baseline is at the bottom of its row, so row 0 with 20-pixel rows
				// is drawn at topInset + 20.
				if (i == selectPoint) {
					paint.setColor(highlightColor);
					canvas.drawText(String.valueOf(labels[i]), x, topInset
							+ (i + 1) * sectionHeight, paint);
				} else {
					paint.setColor(normalColor);
					canvas.drawText(String.valueOf(labels[i]), x, topInset
							+ (i + 1) * sectionHeight, paint);
				}
			}
		}
		super.onDraw(canvas);
	}
}

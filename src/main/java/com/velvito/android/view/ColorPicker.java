/*
 * Shows a grid of color swatches and lets the user pick one by touch. init reads the attributes
 * and works out the grid shape before allocating cells. onSizeChanged then lays out one rectangle
 * per cell, which findCellAt uses for hit testing and onDraw uses for painting. Depending on
 * confirmOnTouchUp, a touch either commits on release inside the pressed cell or follows the
 * finger live. Each change goes through setCurrentColor and then the listener, and onDraw outlines
 * every cell whose color equals currentColor.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.velvito.android.utils.view.OnColorChangedListener;
import com.velvito.android.utils.view.ViewUtils;

import app.download.ColorParser;

import java.lang.reflect.Array;

public class ColorPicker extends View {

	private int[] colors;

	private int currentColor;

	/**
	 * Indexed [row][column]; filled in onSizeChanged, with colors mapped to cells in row order.
	 */
	private RectF[][] cells;

	private Paint fillPaint;

	private OnColorChangedListener colorChangedListener;

	/**
	 * Cell and color index pressed on ACTION_DOWN in confirm-on-release mode; an index of -1 means
	 * nothing is pending.
	 */
	private RectF selectedCell = null;

	private int selectedIndex = -1;

	/**
	 * One density-independent pixel converted to pixels, used for both outline strokes.
	 */
	private float strokeWidth;

	/**
	 * Reused scratch rectangle so drawing each cell allocates nothing.
	 */
	private RectF blockRect;

	private boolean forceSquare = false;

	private float blockPadding = 0;

	private int columns = 0;

	private int rows = 0;

	/**
	 * When true, a color is chosen only on release inside the pressed cell; when false, it follows
	 * down and move events.
	 */
	private boolean confirmOnTouchUp = true;

	private Paint borderPaint;

	private RectF borderRect;

	public ColorPicker(final Context context) {
		super(context);
		blockRect = new RectF();
		borderRect = new RectF();
		borderPaint = new Paint();
		init(context, null);
	}

	public ColorPicker(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		blockRect = new RectF();
		borderRect = new RectF();
		borderPaint = new Paint();
		init(context, attrs);
	}

	public ColorPicker(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		blockRect = new RectF();
		borderRect = new RectF();
		borderPaint = new Paint();
		init(context, attrs);
	}

	public void setOnColorChangedListener(final OnColorChangedListener l) {
		colorChangedListener = l;
	}

	/**
	 * set the current selected color
	 * 
	 * @param color
	 *            the ARGB8888 color
	 */
	public void setCurrentColor(final int color) {
		currentColor = color;
		// Does not call the listener; callers that change the color by touch notify it themselves.
		postInvalidate();
	}

	public int getCurrentColor() {
		return currentColor;
	}

	/**
	 * @param color
	 * @return true if current color array contains such color.
	 */
	public boolean containsColor(final int color) {
		if (colors != null) {
			for (final int c : colors) {
				if (c == color) {
					return true;
				}
			}
		}
		return false;
	}

	private void init(final Context context, final AttributeSet attrs) {
		// Options must be read first because rows and columns decide the size of the cells array
		// below.
		initOptions(context, attrs);
		// Example: density 2 gives a 2 px stroke.
		strokeWidth = 1.0f * context.getResources().getDisplayMetrics().density;
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(strokeWidth);
		fillPaint = new Paint();
		setUpColorPaint(fillPaint);
		// Creates a rows-by-columns array of null entries; onSizeChanged fills them before they
		// are hit-tested or drawn.
		cells = (RectF[][]) Array.newInstance(RectF.class, new int[] { rows, columns });
	}

	private void initOptions(final Context context, final AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorPicker);
			final CharSequence[] array = typedArray.getTextArray(R.styleable.ColorPicker_colors);
			if (array != null) {
				colors = new int[array.length];
				for (int i = 0; i < array.length; i++) {
					colors[i] = ColorParser.parseColor(array[i]);
				}
			} else {
				setDefaultColors();
			}
			forceSquare = typedArray.getBoolean(R.styleable.ColorPicker_forceSquare, forceSquare);
			confirmOnTouchUp = typedArray.getBoolean(R.styleable.ColorPicker_confirmColorWhenTouchUp, confirmOnTouchUp);
			blockPadding = typedArray.getDimension(R.styleable.ColorPicker_blockPadding, blockPadding);
			typedArray.recycle();

			typedArray = context.obtainStyledAttributes(attrs, R.styleable.Grids);
			columns = typedArray.getInt(R.styleable.Grids_columnsCount, columns);
			rows = typedArray.getInt(R.styleable.Grids_rowsCount, rows);
			typedArray.recycle();
		} else {
			setDefaultColors();
		}
		// Grid shape rules, shown with the eight default colors: with no counts set, the grid is 8
		// columns by 1 row. Setting only rows to 3 gives ceil(8/3) = 3 columns. Setting columns to
		// 3 gives at least ceil(8/3) = 3 rows, and a larger configured row count is kept.
		if (columns <= 0) {
			if (rows <= 0) {
				columns = colors.length;
				rows = 1;
			} else {
				columns = (int) Math.ceil(1.0f * colors.length / rows);
			}
		} else {
			final int myRow = (int) Math.ceil(1.0f * colors.length / columns);
			if (rows < myRow) {
				rows = myRow;
			}
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = widthSize;
		int height = heightSize;

		// Width always takes the spec size, and height is derived unless it is exact. Example:
		// width 400 with no padding, 2 rows and 4 columns gives height 200, so the cells are
		// square.
		if (widthMode == MeasureSpec.EXACTLY) {
			// Must be this size
			width = widthSize;
			if (heightMode == MeasureSpec.EXACTLY) {
				height = heightSize;
			} else {
				height = (widthSize - getPaddingLeft() - getPaddingRight()) * rows / columns + getPaddingTop() + getPaddingBottom();
			}
		} else {
			if (heightMode == MeasureSpec.EXACTLY) {
				height = heightSize;
			} else {
				// we must consider the color picker block width.
				height = (widthSize - getPaddingLeft() - getPaddingRight()) * rows / columns + getPaddingTop() + getPaddingBottom();
			}
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int paddingTop = getPaddingTop();
		final int paddingBottom = getPaddingBottom();
		int paddingLeft = getPaddingLeft();
		final int paddingRight = getPaddingRight();

		final int viewWidth = w - paddingLeft - paddingRight;
		final int viewHeight = h - paddingTop - paddingBottom;

		float squareWidth = viewWidth / (float) columns;
		float squareHeight = viewHeight / (float) rows;

		// forceSquare shrinks the longer cell side to the shorter one and centers the grid by
		// moving the left or top edge by half the leftover. Example: content 400 by 50 with 4
		// columns and 1 row gives 100 by 50 cells; the gap is 400 - 200 = 200, so paddingLeft
		// grows by 100 and the cells become 50 by 50.
		if (forceSquare && squareWidth != squareHeight) {
			float gap;
			if (squareWidth > squareHeight) {
				gap = viewWidth - columns * squareHeight;
				paddingLeft = (int) (paddingLeft + gap / 2);
				squareWidth = squareHeight;
			} else {
				gap = viewHeight - rows * squareWidth;
				paddingTop = (int) (paddingTop + gap / 2);
				squareHeight = squareWidth;
			}
		}

		float left = paddingLeft;
		float top = paddingTop;
		float right;
		float bottom;

		for (int i = 0; i < rows; i++) {
			// Each row restarts at the left edge; cells abut with no gap, since blockPadding is
			// applied only when drawing.
			left = paddingLeft;
			right = left;
			for (int j = 0; j < columns; j++) {
				right += squareWidth;
				bottom = top + squareHeight;
				cells[i][j] = new RectF(left, top, right, bottom);
				left = right;
			}
			top += squareHeight;
		}

	}

	private void setDefaultColors() {
		colors = new int[] { Color.WHITE, Color.BLACK, Color.BLUE, Color.RED, Color.GREEN, Color.CYAN, Color.DKGRAY, Color.GRAY };
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (confirmOnTouchUp) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Remembers the pressed cell; the color is committed on ACTION_UP.
				findCellAt(event.getX(), event.getY());
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Commits only if the finger is released inside the cell that was pressed on down.
				if (selectedCell != null && selectedCell.contains(event.getX(), event.getY())) {
					// The bounds check covers cells past the last color, whose index findCellAt
					// can report. Picking the current color again does nothing, with no sound and
					// no callback.
					if (selectedIndex >= 0 && selectedIndex < colors.length && colors[selectedIndex] != currentColor) {
						setCurrentColor(colors[selectedIndex]);
						playSoundEffect(SoundEffectConstants.CLICK);
						if (colorChangedListener != null)
							colorChangedListener.onColorChanged(ColorPicker.this, currentColor);
					}
					selectedCell = null;
					selectedIndex = -1;
				}
			}
		} else {
			int action = event.getAction() & MotionEvent.ACTION_MASK;
			if (action == MotionEvent.ACTION_DOWN) {
				ViewUtils.attemptClaimDrag(this);
			}
			if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN) {
				// In live mode, every down or move over a cell with a new color updates and
				// notifies at once, without a click sound.
				if (findCellAt(event.getX(), event.getY())) {
					if (selectedIndex < colors.length && currentColor != colors[selectedIndex]) {
						setCurrentColor(colors[selectedIndex]);
						if (colorChangedListener != null)
							colorChangedListener.onColorChanged(ColorPicker.this, currentColor);
					}
				}
			}
		}
		// Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
		// coming to this view.
		return true;
	}

	/**
	 * Counts cells row by row to map a point to a color index, and stores a hit in selectedCell
	 * and selectedIndex. The break leaves only the current row once the count reaches
	 * colors.length, so the first cell of each later row can still match with an index at or past
	 * that length; callers check it. A miss returns false and leaves the earlier selection as it
	 * was.
	 */
	private boolean findCellAt(final float x, final float y) {
		final int cols = columns;
		final int count = rows;
		final int size = colors.length;
		final RectF[][] myCells = cells;

		int c = 0;

		for (int i = 0; i < count; i++) {
			for (int j = 0; j < cols; j++) {
				if (myCells[i][j].contains(x, y)) {
					selectedCell = myCells[i][j];
					selectedIndex = c;
					return true;
				}
				if (++c >= size) {
					break;
				}
			}
		}
		return false;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		final int size = colors.length;
		final int cols = columns;
		final int count = rows;
		final int[] myColors = colors;
		final RectF[][] myCells = cells;
		final RectF rect = blockRect;
		final float padding = blockPadding;
		final Paint fPaint = fillPaint;
		int c = 0;
		for (int i = 0; i < count; i++) {
			for (int j = 0; j < cols; j++) {
				int color = 0;
				// Cells beyond the color list get color 0, which in ARGB is fully transparent.
				if (c < size) {
					color = myColors[c];
				}
				// Each cell is inset by blockPadding on every side, leaving a gap between
				// swatches.
				rect.set(myCells[i][j]);
				rect.left += padding;
				rect.top += padding;
				rect.right -= padding;
				rect.bottom -= padding;
				fPaint.setColor(color);
				drawBlock(canvas, color, currentColor, fPaint, rect);
				c++;
			}
		}
	}

	/**
	 * Override point for subclasses to configure fillPaint; init calls it once, and onDraw sets
	 * the color for each cell.
	 */
	protected void setUpColorPaint(final Paint paint) {

	}

	/**
	 * Fills the block, then, when its color is the selected one, draws a black stroke one stroke
	 * width inside the block and a white stroke one more width inside that, giving a two-tone
	 * outline. The method is protected so subclasses can change how blocks look.
	 */
	protected void drawBlock(final Canvas canvas, final int color, final int selectedColor, final Paint paint, final RectF rect) {
		canvas.drawRect(rect, paint);
		if (color == selectedColor) {
			final Paint bPaint = borderPaint;
			final RectF bRect = borderRect;
			final float strokeWidth = this.strokeWidth;
			bRect.set(rect.left + strokeWidth, rect.top + strokeWidth, rect.right - strokeWidth, rect.bottom - strokeWidth);
			bPaint.setColor(0xff000000);
			canvas.drawRect(bRect, bPaint);
			bRect.set(bRect.left + strokeWidth, bRect.top + strokeWidth, bRect.right - strokeWidth, bRect.bottom - strokeWidth);
			bPaint.setColor(0xffffffff);
			canvas.drawRect(bRect, bPaint);
		}
	}

}

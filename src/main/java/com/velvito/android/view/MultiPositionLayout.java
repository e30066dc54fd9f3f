/*
 * Stacks full-size PositionLayout children and routes each touch gesture among them itself instead
 * of using FrameLayout's dispatch. A press is offered to the children from the top of the drawing
 * order down, and the ones that accept it are remembered. Later events of the gesture go to the
 * first of those children that accepts one, which then keeps the rest of the stream. A touch that
 * no child takes and that falls outside every child can report an empty-area click, and two
 * presses within 200 ms fire a double-click callback.
 */
package com.velvito.android.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.velvito.android.utils.view.FakeOnTouchListener;
import com.velvito.android.utils.view.OnDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Host only {@link PositionLayout} 
 *  */
public class MultiPositionLayout extends FrameLayout {
	/**
	 * When non-null, receives every event in dispatchTouchEvent, and its result is returned in
	 * place of the child routing.
	 */
	private View.OnTouchListener touchListener;
	private View.OnClickListener  emptyAreaClickListener;
	
	private OnDoubleClickListener doubleClickListener;
	/**
	 * Is shown each event before any routing, even when touchListener takes over.
	 */
	private FakeOnTouchListener fakeTouchListener;
	/**
	 * Index of the child that owns the rest of the current gesture, or -1 until one of the hit
	 * children accepts a later event; reset on each ACTION_DOWN.
	 */
	private int activeIndex = -1;
    /**
     * Indices of the children that accepted the last ACTION_DOWN, topmost first; they are the
     * candidates for later events while activeIndex is -1.
     */
    private final List<Integer> hitChildIndices = new ArrayList<>();
    /**
     * elapsedRealtime of the last press that did not complete a double click; set to 0 after one
     * does, so a third quick press starts a new pair.
     */
    private long lastClickTime = 0;
    /**
     * True from a down on the empty area until up or cancel, or until a child handles a move; it
     * is set only while a click listener exists.
     */
    private boolean emptyAreaPressed = false;


	public MultiPositionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiPositionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	public void addView(View child) {
		// Every add path checks the type, since dispatchTouchEvent casts each child to
		// PositionLayout.
		if(!(child instanceof PositionLayout)) {
			throw new IllegalStateException("MutiPositionLayout can host only PositionLayout");
		}
		super.addView(child, createLayoutParams(null));
	}

	@Override
	public void addView(View child, int index) {
		if(!(child instanceof PositionLayout)) {
			throw new IllegalStateException("MutiPositionLayout can host only PositionLayout");
		}
		super.addView(child, index, createLayoutParams(null));
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		if(!(child instanceof PositionLayout)) {
			throw new IllegalStateException("MutiPositionLayout can host only PositionLayout");
		}
		super.addView(child, createLayoutParams(params));
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if(!(child instanceof PositionLayout)) {
			throw new IllegalStateException("MutiPositionLayout can host only PositionLayout");
		}
		super.addView(child, index, createLayoutParams(params));
	}

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

	/**
	 * Starts from a copy of the given params when there are any, then forces MATCH_PARENT on both
	 * axes, so every child covers the whole layout.
	 */
	protected ViewGroup.LayoutParams createLayoutParams(final ViewGroup.LayoutParams params) {
		if(params == null) {
            return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        final FrameLayout.LayoutParams rtn = new FrameLayout.LayoutParams(params);
        rtn.width = LayoutParams.MATCH_PARENT;
        rtn.height = LayoutParams.MATCH_PARENT;
        return rtn;
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		super.requestDisallowInterceptTouchEvent(disallowIntercept);

		// Also passes the request straight to the parent, so ancestors above this layout honour a
		// child's request too.
		final ViewParent vp = getParent();
		if(vp!=null) {
			vp.requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener touchListener) {
		// Stored rather than passed to super, so View's own listener handling never sees it;
		// dispatchTouchEvent calls it instead.
		this.touchListener = touchListener;
	}
	
	public void setOnEmptyAreaClickListener(View.OnClickListener l) {
 		this.emptyAreaClickListener = l;
	}
	
	public void setFakeOnTouchListener(FakeOnTouchListener fakeTouchListener)
	{
		this.fakeTouchListener = fakeTouchListener;
	}


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before the listener check, so double clicks are detected even when touchListener
        // takes over.
        handleDoubleClick(event);
        if (fakeTouchListener != null) {
            fakeTouchListener.onTouchFake(this, event);
        }
        if (touchListener != null) {
            return touchListener.onTouch(this, event);
        }
        final int action = event.getAction();
        boolean handled = false;
        if (action == MotionEvent.ACTION_DOWN) {
            emptyAreaPressed = false;
        }

        final boolean useCustomOrder = isChildrenDrawingOrderEnabled();
        final int childCount = getChildCount();
        if (childCount > 0) {
            if (action == MotionEvent.ACTION_DOWN) {
                hitChildIndices.clear();
                activeIndex = -1;
                // Walks from the last drawing position down, which is the topmost child first, and
                // honours a custom drawing order.
                for (int i = childCount - 1; i >= 0; i--) {
                    int childIndex = useCustomOrder ? getChildDrawingOrder(childCount, i) : i;
                    PositionLayout child = (PositionLayout) getChildAt(childIndex);
                    if (child == null || child.getVisibility() != VISIBLE) continue;
                    // Every visible child that accepts the down is recorded, and a draggable one
                    // stops the walk. Example: with three children, if the top one accepts and is
                    // not draggable and the middle one accepts and is draggable, hitChildIndices
                    // becomes [2, 1] and the bottom child never sees the gesture.
                    if (child.dispatchTouchEvent(event)) {
                        hitChildIndices.add(childIndex);
                        handled = true;
                        if (child.isDraggable()) break;
                    }
                }
            }
            else {
                // Once a child has accepted a later event, it alone gets the rest of the gesture,
                // even when it returns false.
                if (activeIndex >= 0) {
                    View activeChild = getChildAt(activeIndex);
                    if (activeChild != null && activeChild.getVisibility() == VISIBLE) {
                        handled = activeChild.dispatchTouchEvent(event);
                    }
                }
                else {
                    // Until then, each event is offered to the hit children in the order they were
                    // recorded, and the first to accept becomes active.
                    for (int childIndex : hitChildIndices) {
                        View child = getChildAt(childIndex);
                        if (child == null || child.getVisibility() != VISIBLE) continue;
                        if (child.dispatchTouchEvent(event)) {
                            activeIndex = childIndex;
                            handled = true;
                            break;
                        }
                    }
                }
            }
        }
        if (!handled) {
            final int count = getChildCount();
            // Stays true only when every non-null child reports the event outside it; with no
            // children it stays true.
            boolean isAnyOutside = true;
            for (int i = 0; i < count; ++i) {
                final PositionLayout l = (PositionLayout) getChildAt(i);
                if (l != null) {
                    isAnyOutside = l.isTouchOutside(event);
                }
                if (!isAnyOutside) break;
            }
            if (isAnyOutside) {
                switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (emptyAreaClickListener != null) {
                        // The flag is armed only when someone listens, so without a listener the
                        // down is not claimed and the rest of the gesture is not delivered here.
                        emptyAreaPressed = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (emptyAreaPressed) {
                        playSoundEffect(SoundEffectConstants.CLICK);
                        if (emptyAreaClickListener != null) {
                            emptyAreaClickListener.onClick(this);
                        }
                    }
                    break;
                default:
                    break;
                }
                // Returning true on the down keeps the following events coming here; the flag is
                // read before it is cleared on up or cancel.
                final boolean claimed = emptyAreaPressed;
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    emptyAreaPressed = false;
                }
                return claimed;
            }
            return handled;
        }


        // A move that a child handles cancels a pending empty-area click.
        if (action == MotionEvent.ACTION_MOVE) {
            emptyAreaPressed = false;
        }

        return handled;
    }

    private void handleDoubleClick(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }

        long currentTime = SystemClock.elapsedRealtime();
        // Example: downs at 1000 and 1150 ms are 150 ms apart, so the callback fires and
        // lastClickTime becomes 0. A third down at 1300 ms only records 1300.
        if (Math.abs(currentTime - lastClickTime) < 200L) {

            lastClickTime = 0;

            if (doubleClickListener != null) {
                doubleClickListener.onDoubleClick(MultiPositionLayout.this);
            }
        } else {
            lastClickTime = currentTime;
        }
    }
	
}

/*
 * Places one content view so that its center sits at a fractional point of this layout, and lets
 * the user drag that point or, when scaling is on, resize the content's width from a corner
 * handle. The content is laid out around coordinate (0,0), and scrollTo shifts that origin to
 * width*deltaX, height*deltaY. A background layer sized to enclose the content plus an extended
 * layer is laid out behind it. On ACTION_DOWN, dispatchTouchEvent hit-tests and records the down
 * point, then routes each event to the extended layer, to the content, or to onTouchEvent, which
 * moves offsetX/offsetY and calls setPositionXY. When the content is itself a PositionLayout,
 * touch dispatch, listeners and the extended/background setters are forwarded to it, and this
 * layout only centers it.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.velvito.android.utils.view.DeltaPoint;
import com.velvito.android.utils.view.ViewUtils;

import app.download.PositionLayoutListener;

import java.util.HashSet;
import java.util.Set;

public class PositionLayout extends FrameLayout {

	private View contentView;
	private View extendedView;
	/**
	 * Anchor of the content's center as fractions of this layout's width and height; (0.5, 0.5)
	 * centers it. getPosition returns this same object, so after changing it a caller must call
	 * setPosition or setPositionXY to rescroll.
	 */
	private final DeltaPoint position = new DeltaPoint(0.5f, 0.5f);

	private float downY;
	private float downX;
	/**
	 * Half the system's scaled touch slop, set in initAttributes; checkDragStart needs movement
	 * beyond it.
	 */
	private int mTouchSlop;
	private boolean dragging = false;
	/**
	 * Half the content size, captured on an ACTION_DOWN that hits; clampPosition uses these when
	 * the content must stay inside.
	 */
	private int halfContentWidth;
	private int halfContentHeight;

	private Set<PositionLayoutListener> dragEndListeners = null;
	private boolean draggable = true;
	private RectF contentBounds = new RectF();
	private RectF bottomRightHandleRect = new RectF();
	private RectF bottomLeftHandleRect = new RectF();
	private RectF topRightHandleRect = new RectF();
	private RectF topLeftHandleRect = new RectF();
	/**
	 * Factors applied to the content's measured size in onMeasure; corner scaling in onTouchEvent
	 * also rewrites the width factor.
	 */
	private float contentWidthScale = 1;
	private float contentHeightScale = 1;
	/**
	 * Whether the last hit-tested ACTION_DOWN landed on the background, the content or a corner
	 * handle; a drag can only start, and onTouchEvent only returns true, while this is set.
	 */
	private boolean touchHit = false;
	private boolean touchOnExtendedView = false;
	private boolean childClickable = true;
	private boolean scalable = false;
	/**
	 * Set by checkHandleTouch when the down lands on a corner handle; while set, moves change
	 * contentWidthScale instead of the position.
	 */
	private boolean scaling = false;
	private boolean canElementDragOut = true;
	/**
	 * Pixel location of the anchor inside this layout: updateScroll recomputes it from position,
	 * and each drag move advances it.
	 */
	private float offsetY;
	private float offsetX;
	private float touchX;
	/**
	 * Which corner handle was hit: 0 top-left, 1 bottom-left, 2 top-right, 3 bottom-right.
	 */
	private int handleIndex = 0;

	public PositionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public PositionLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	
	/**
	 * Triggers a new measure, in which onMeasure remeasures the content at its measured width
	 * times this factor; a factor of 1 leaves it as measured.
	 */
	public void setContentWidthScale(float scale){
		this.contentWidthScale = scale;
		requestLayout();
	}
	
	
	public void setContentHeightScale(float scale){
		
		this.contentHeightScale = scale;
		requestLayout();
	}
	
	public void setChildClickable(boolean clickable) {
		this.childClickable = clickable;
	}

	/**
	 * Reads the drag-out and draggable flags from XML and keeps the field defaults (both true) for
	 * attributes that aren't set; the TypedArray is recycled once it has been read.
	 */
	private void initAttributes(Context context, AttributeSet attrs) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop() / 2;
		if (attrs != null) {
			final TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.PositionLayout);
			if (null != a) {
				canElementDragOut = a.getBoolean(
						R.styleable.PositionLayout_canElementDragOut,
						canElementDragOut);
				draggable = a.getBoolean(R.styleable.PositionLayout_isDraggable,
						draggable);
				a.recycle();
			}
		}
	}



	
	/**
	 * With this direction the extended layer is laid out below the content and the background
	 * starts at the content's top; any other value puts the extended layer above.
	 */
	private final static int DRAW_TOP = 2;
	
	
	/**
	 * Field initializers run after the FrameLayout constructor, so getContext() already returns
	 * the constructor's context here.
	 */
	private final View backgroundLayer = new FrameLayout(getContext());
	
	private final ViewGroup extendedLayer = new FrameLayout(getContext());

	private int extendedViewDirection = DRAW_TOP;
	
	
	
	/**
	 * Forwards to a nested PositionLayout content, so the innermost layout owns the extended view;
	 * otherwise it stores the direction and requests a relayout.
	 */
	public void setExtendedViewDirection(int dir) {

		if (contentView != null && contentView instanceof PositionLayout) {
			((PositionLayout) contentView).setExtendedViewDirection(dir);
		} else {

			this.extendedViewDirection = dir;
			requestLayout();
		}
	}

	
	
	/**
	 * Replaces whatever the extended layer held with view, sized wrap_content (-2) in both
	 * directions.
	 */
	public void setExtendedView(final View view) {
		
		if (contentView != null && contentView instanceof PositionLayout) {

			((PositionLayout) contentView).setExtendedView(view);

		} else {

			this.extendedLayer.removeAllViews();

			final ViewGroup.LayoutParams lps = ViewUtils
					.generateDefaultLayoutParams(this.extendedLayer);
			lps.width = -2;
			lps.height = -2;

			this.extendedLayer.addView(view, lps);
			this.extendedView = view;
		}
	}


	
	public View getExtendedBgView() {
		if (contentView != null && contentView instanceof PositionLayout) {

			return ((PositionLayout) contentView).getExtendedBgView();

		} else {
			return extendedView;
		}
	}
	
	

	
	/**
	 * Shows or hides both the extended layer and the background. With the background hidden,
	 * ACTION_DOWN hit-tests the content instead; a hidden extended layer is not hit-tested.
	 */
	public void setExtendedViewVisibility(int visable) {
		if (contentView != null && contentView instanceof PositionLayout) {

			((PositionLayout) contentView).setExtendedViewVisibility(visable);

		} else {
			
			extendedLayer.setVisibility(visable);
			backgroundLayer.setVisibility(visable);
		}

	}
	
	
	

	public void setContentBackground(Drawable bg) {

		if (contentView != null && contentView instanceof PositionLayout) {

			((PositionLayout) contentView).setContentBackground(bg);

		} else {
			ViewUtils.setBackgroundDrawable(backgroundLayer, bg);
		}
	}



	public void setPosition(final DeltaPoint point) {
		position.set(point);
		updateScroll();
	}

	public DeltaPoint getPosition() {
		return position;
	}

	public boolean isDispatchTouchEventToChildWhenDraggable() {
		return dispatchTouchEventToChildWhenDraggable;
	}

	public void setDispatchTouchEventToChildWhenDraggable(
			final boolean dispatchTouchEventToChildWhenDraggable) {
		this.dispatchTouchEventToChildWhenDraggable = dispatchTouchEventToChildWhenDraggable;
	}

	
	/**
	 * x and y are fractions of this layout's size; for example, (0.25, 1) puts the content's
	 * center a quarter of the way across, on the bottom edge.
	 */
	public void setPositionXY(float x, float y) {
		position.set(x, y);
		updateScroll();
	}

	/**
	 * When false, a draggable layout never passes events to the content, not even the
	 * ACTION_CANCEL that is sent when a drag starts.
	 */
	private boolean dispatchTouchEventToChildWhenDraggable = true;



	
	/**
	 * Lays out children around (0,0) instead of inside this view's bounds, and updateScroll then
	 * moves that origin to the anchor. Example: content of 200x100 gets left -100, top -50, right
	 * 100, bottom 50.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (null != contentView) {
			// calculate the target anchor point
			final int contentWidth = contentView.getMeasuredWidth();
			final int contentHeight = contentView.getMeasuredHeight();

			int contentViewLeft = -(contentWidth) >> 1;
			int contentViewTop = -(contentHeight) >> 1;

			contentView.layout(contentViewLeft, contentViewTop, contentViewLeft
					+ contentWidth, contentViewTop + contentHeight);
			
			int extendedViewWidth = extendedLayer.getMeasuredWidth();
			int extendedViewHeight = extendedLayer.getMeasuredHeight();

			// Centers the background on the content: the free width inside its padding is split
			// evenly, then the left padding is subtracted. Example: content 200, extended 300 and
			// padding 10 on each side give a background 320 wide with left -100 - 50 - 10 = -160.
			int backgroundLeft = contentViewLeft -
			((backgroundLayer.getMeasuredWidth() - backgroundLayer.getPaddingLeft() -backgroundLayer.getPaddingRight() - contentWidth) >> 1)
			- backgroundLayer.getPaddingLeft();
			
			
			int backTop;
			
			// The background height covers the content plus the extended layer. It therefore
			// starts at the content's top when the extended layer goes below, and one extended
			// height higher when it goes above.
			if(extendedViewDirection == DRAW_TOP){
				backTop = contentViewTop - backgroundLayer.getPaddingTop();
				
			}else{
				
				backTop = contentViewTop - backgroundLayer.getPaddingTop()
				- extendedViewHeight;
				
			}
			
			backgroundLayer.layout(backgroundLeft, 
					backTop, 
					backgroundLeft + backgroundLayer.getMeasuredWidth(),
					backTop + backgroundLayer.getMeasuredHeight());

			// The extended layer is centered horizontally on the content in the same way, without
			// padding.
			int extendedViewLeft = contentViewLeft
					- ((extendedViewWidth - contentWidth) >> 1);
			
			int extendedViewTop;
			
			if(extendedViewDirection == DRAW_TOP){
				extendedViewTop = contentViewTop + contentHeight;
				
			}else{
				
				extendedViewTop = contentViewTop
				- extendedViewHeight;
				
			}

			extendedLayer.layout(extendedViewLeft, extendedViewTop,
					extendedViewLeft + extendedViewWidth, extendedViewTop
							+ extendedViewHeight);

			// Rescrolls after every layout, because the scroll is derived from getWidth and
			// getHeight, which may have changed.
			updateScroll();
		}
	}



	
	/**
	 * super.onMeasure first measures every child, including the content at its natural size, so
	 * each scale factor below applies to that fresh measurement and doesn't compound across
	 * passes.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (contentView != null) {
			
			final int backHeight = extendedLayer.getMeasuredHeight();
			
			final int backWidth = extendedLayer.getMeasuredWidth();
			
			int widthView=contentView.getMeasuredWidth();

			final int heightView = contentView.getMeasuredHeight();
			
			if(contentWidthScale!=1){
				widthView = (int)(widthView*contentWidthScale);
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthView, MeasureSpec.EXACTLY);
				// Mode 0 is MeasureSpec.UNSPECIFIED, so the height given here is only a hint to
				// the content.
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightView, 0);
				contentView.measure(widthMeasureSpec, heightMeasureSpec);
			}
			
			if(contentHeightScale!=1){
				
				// Reuses widthView, which already includes the width factor when one is set, so
				// both factors apply together. Example: 200x100 content with width factor 0.5 and
				// height factor 2 is remeasured exactly 100 wide with a 200 height hint.
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthView, MeasureSpec.EXACTLY);
				heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(heightView*contentHeightScale), 0);
				contentView.measure(widthMeasureSpec, heightMeasureSpec);
				
			}
			
			
			
			// The background is sized exactly: the wider of content and extended layer plus
			// horizontal padding, and the final content height plus extended height plus vertical
			// padding, so onLayout can wrap both.
			int backgroundWidth = (widthView < backWidth)?backWidth:widthView;
			//默认加上内边距。
			backgroundWidth += backgroundLayer.getPaddingLeft() + backgroundLayer.getPaddingRight();
			int backgroundHeight = contentView.getMeasuredHeight() + backHeight + backgroundLayer.getPaddingTop() + backgroundLayer.getPaddingBottom();
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(backgroundWidth, MeasureSpec.EXACTLY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(backgroundHeight, MeasureSpec.EXACTLY);
			backgroundLayer.measure(widthMeasureSpec, heightMeasureSpec);

			
		}


	}

	/**
	 * scrollTo by the negated anchor pixel moves the content's (0,0) center onto that pixel.
	 * Example: a 1000x600 layout at (0.5, 0.5) scrolls to (-500, -300). A nested PositionLayout is
	 * always centered, and its own anchor then places the inner content.
	 */
	private void updateScroll() {

		if (null != contentView && contentView instanceof PositionLayout) {
			scrollTo(-(getWidth()) >> 1, -(getHeight()) >> 1);
		} else {
			final DeltaPoint point = getPosition();
			// offsetX/offsetY keep the anchor in pixels so that drag moves can add their deltas to
			// it.
			offsetX = getWidth() * point.deltaX;
			offsetY = getHeight() * point.deltaY;
			final float x = -(getWidth() * position.deltaX);
			final float y = -(getHeight() * position.deltaY);
			scrollTo((int) x, (int) y);
		}

	}
	
	/**
	 * Any view other than the two internal layers becomes the content. ensureChildViews adds both
	 * layers before the content is attached, so when no index is given the layers come first and
	 * are drawn beneath it.
	 */
	@Override
	public void addView(View child) {
		if (!isInternalView(child)) {
			setContentView(child);
			ensureChildViews();
		}
		super.addView(child);
	}

	@Override
	public void addView(View child, int index) {
		if (!isInternalView(child)) {
			setContentView(child);
			ensureChildViews();
		}
		super.addView(child, index);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		if (!isInternalView(child)) {
			setContentView(child);
			ensureChildViews();
		}
		super.addView(child, params);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (!isInternalView(child)) {
			setContentView(child);
			ensureChildViews();
		}
		super.addView(child, index, params);
	}
	
	
	private boolean isInternalView(final View v) {
		return (v == extendedLayer || v == backgroundLayer);
	}
	
	/**
	 * Adds each internal layer only if it has no parent yet; the recursive addView calls pass
	 * isInternalView, so they don't replace the content.
	 */
	private void ensureChildViews() {
		if(this.backgroundLayer.getParent() == null) {
			
			LayoutParams lps = generateDefaultLayoutParams();
			lps.width = -2;
			lps.height = -2;
			addView(backgroundLayer, lps);
		}
		if(extendedLayer.getParent() == null) {
			LayoutParams lps = generateDefaultLayoutParams();
			lps.width = -2;
			lps.height = -2;
			addView(extendedLayer, lps);
		}
	}
	
	/**
	 * This runs before the layers and the content are added. A first content add therefore sees 0
	 * children, and a later one sees 3 and throws.
	 */
	private void setContentView(View v) {
		
		if(getChildCount() > 2) {
			throw new IllegalStateException("PositionLayout can host only one  content view!!");
		}
		if(v == null) {
			throw new NullPointerException("View can not be null!!");
		}
		contentView = v;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public void setDraggable(final boolean draggable) {
		this.draggable = draggable;
	}

	
	/**
	 * Stores listeners in a HashSet, so one equal to an existing entry isn't added twice, and
	 * nothing in this class removes them. Null entries are skipped wherever the set is iterated.
	 */
	public void setOnDragEndListener(final PositionLayoutListener dragEndListener) {
		if(contentView != null && contentView instanceof PositionLayout) {
			((PositionLayout) contentView).setOnDragEndListener(dragEndListener);
		} else {
			
			if(dragEndListeners == null) {
				dragEndListeners = new HashSet<PositionLayoutListener>();
			}
			dragEndListeners.add(dragEndListener);
		}
	}
	
	/**
	 * Takes effect at the next ACTION_DOWN, where corner handles are hit-tested, and only while
	 * the background layer is visible.
	 */
	public void setScalable(boolean scalable){
		this.scalable=scalable;
	}
	
	public float getContentWidthScale(){
		return contentWidthScale;
	}
	
	/**
	 * Receives events in this layout's own coordinates from dispatchTouchEvent. It returns true
	 * only while a drag that started on a hit is in progress; scaling keeps dragging false, so a
	 * scaling gesture returns false.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;

		case MotionEvent.ACTION_MOVE:
			// Only with at least one listener registered, each move sets the width factor from the
			// finger's horizontal distance to the anchor over half the layout width (integer
			// division). Example: width 1000 and anchor 500 with the finger at 800 give 300/500 =
			// 0.6; at 600 it would be 0.2, raised to 0.3.
			if(this.scaling){
				if(null!=dragEndListeners){
					ViewUtils.attemptClaimDrag(this);
					touchX = x;
					// width scale follows the horizontal distance from the center, clamped to [0.3, 1]
					if(Math.abs(touchX-offsetX)/(this.getWidth()/2)<=0.3){
						contentWidthScale = 0.3f;
					}else if(Math.abs(touchX-offsetX)/(this.getWidth()/2)>1){
						contentWidthScale = 1;
					}else{
						contentWidthScale = Math.abs(touchX-offsetX)/(this.getWidth()/2);
					}
					
					requestLayout();
		            for (PositionLayoutListener listener : dragEndListeners) {
		                if(null != listener) {
		                    listener.onLayoutAttached(this);
		                }
		            }
				}
				// notifyDragEnd runs on every scaling move, and because scaling is set it sends
				// onLayoutDetached to each listener each time, right after onLayoutAttached.
				notifyDragEnd();
				
			}else{
				
				if (!dragging) {
					// A drag starts once the finger moves past the slop from the down point.
					// Listeners get onLayoutAttached once at that moment, and the parent is asked
					// to stop intercepting only if listeners exist.
					checkDragStart(x, y);
					if (dragging) if(null != dragEndListeners) {
						ViewUtils.attemptClaimDrag(this);
						for (PositionLayoutListener listener : dragEndListeners) {
							if(null != listener) {
							    listener.onLayoutAttached(this);
							}
						}
					}
				}
				if (dragging) {
					// downX/downY are reset after each move, so only the latest delta is added to
					// the anchor; clampPosition limits it before it is turned back into fractions.
					offsetX += (x - downX);
					offsetY += (y - downY);
					clampPosition();
					setPositionXY(offsetX / this.getWidth(), offsetY / this.getHeight());
					downX = x;
					downY = y;
				}
				
			}



			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Ends a drag or scale and notifies listeners; scaling itself stays set until the next
			// ACTION_DOWN.
			notifyDragEnd();

			break;
		default:
			break;
		}
		return (dragging && touchHit);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// An invisible layout, or one without content, returns false without dispatching anything.
		boolean result = false;
		if (getVisibility() == VISIBLE) {

			final View child = contentView;
			final View ext = extendedLayer;
			final View bgLayer =backgroundLayer;
			if (child != null) {

				if (child instanceof PositionLayout) {

					result = child.dispatchTouchEvent(event);

				} else {
					final int action = event.getAction();
					final boolean receivedDown = (action == MotionEvent.ACTION_DOWN);
					boolean touchDown = false;
					// Hit-testing runs only on ACTION_DOWN and only when childClickable; touchHit
					// and touchOnExtendedView then hold for the rest of the gesture.
					if (childClickable && receivedDown) {
						touchOnExtendedView = false;
						scaling=false;
						final float  x = event.getX();
						final float  y = event.getY();
						if(bgLayer.getVisibility()==View.VISIBLE){
							if(scalable){
								
								// checkHandleTouch is evaluated first, so scaling is set or
								// cleared on every down, even when the background would also
								// match.
								touchHit = (checkHandleTouch(child, x, y) || isPointInView(bgLayer, x, y));
							}else{
								
								touchHit = isPointInView(bgLayer, x, y);
							}
						}
						else{

							touchHit = isPointInView(child, x, y);
						}
						
						
						if (ext.getVisibility() == VISIBLE) {
							touchOnExtendedView = isPointInView(ext, x, y);
						}
						// Returning true for a down that hits keeps the rest of the gesture coming
						// to this layout, even if the content doesn't consume the down.
						if (touchHit) {
							downX = x;
							downY = y;
							halfContentWidth = (child.getWidth()) >> 1;
							halfContentHeight = (child.getHeight()) >> 1;
							touchDown = true;
						}
						// Listeners hear onLayoutChanged on every down, whether it hits or misses.
						if(dragEndListeners != null) {
						    for (PositionLayoutListener listener : dragEndListeners) {
						        if(listener != null) {
						            listener.onLayoutChanged(this, touchHit);
						        }
						    }
						}
					}
					// Touches that began on the extended layer go only to it for the whole
					// gesture; the flag is cleared before the final UP or CANCEL, which is still
					// delivered to it.
					if (touchOnExtendedView) {
						if (action == MotionEvent.ACTION_CANCEL
								|| action == MotionEvent.ACTION_UP) {
							touchOnExtendedView = false;
						}
						result = dispatchOffsetEvent(ext, event);
					} else if (!isDraggable()) {
						result = touchDown;
						if (dispatchOffsetEvent(child, event))
							result = true;
					} else {
						final boolean isDispatching = isDispatchTouchEventToChildWhenDraggable();
						if (onTouchEvent(event)) {
							result = true;
							
							//if drag then notify this to child view.
							if (isDispatching&&!scaling) {
								// Once a drag is claimed, the content gets a CANCEL in place of
								// the event so it drops its own press; the original action is
								// restored because the caller still owns the event.
								event.setAction(MotionEvent.ACTION_CANCEL);
								dispatchOffsetEvent(child, event);
								event.setAction(action);
							}
						} else {
							result = touchDown;
							if (isDispatching) if (dispatchOffsetEvent(child, event)){
								result= true;
							}
						}
					}
				}
			}
		}

		return result;
	}
	

	private final RectF contentRect = new RectF();
	/**
	 * Shifts the event into the content's local coordinates as dispatchOffsetEvent does, tests it
	 * against the content's size, then shifts it back. Without content it returns false.
	 */
	public boolean isTouchOutside(final MotionEvent event) {

		final View child = contentView;

		boolean result = false;

		
		if (child != null) {

			final float tx = getScrollX() - child.getLeft();
			final float ty = getScrollY() - child.getTop();
			event.offsetLocation(tx, ty);

			contentRect.set(0, 0, child.getWidth(), child.getHeight());
			
			if(!contentRect.contains(event.getX(), event.getY())){
				result = true;
			}
			event.offsetLocation(-tx, -ty);
		}

		return result;
	}

	/**
	 * Children are laid out around (0,0) and then scrolled, so adding scrollX minus the child's
	 * left turns a point in this layout into the child's local coordinates. Example: scroll -500
	 * and content left -100 give tx = -400, so a touch at x 450 becomes 50 inside the content.
	 */
	private boolean dispatchOffsetEvent(final View child, final MotionEvent event) {
		if(!childClickable) {
			return false;
		}

		final float tx = getScrollX() - child.getLeft();
		final float ty = getScrollY() - child.getTop();
		event.offsetLocation(tx, ty);
		final boolean result = child.dispatchTouchEvent(event);
		event.offsetLocation(-tx, -ty);
		return result;
	}


	/**
	 * Maps v's layout box into this layout's visible coordinates by subtracting the scroll, and
	 * writes the result into the shared contentBounds.
	 */
	private void updateBounds(View v) {
		
		float dx = -getScrollX();
		float dy = -getScrollY();
		float left =  v.getLeft() + dx;
		float top =  v.getTop() + dy;
		float right = v.getWidth() + left;
		float bottom = v.getHeight() + top;
		contentBounds.set(left,top, right, bottom);
		
	}
	
	private boolean isPointInView(View v, float x, float y) {
		updateBounds(v);
		return contentBounds.contains(x, y);
	}
	
	/**
	 * Builds a 24 dp square at each corner of v in visible coordinates and tests them in the order
	 * bottom-right, top-left, bottom-left, top-right. When v is under 48 dp in a dimension the
	 * squares overlap, and the corner tested earlier wins.
	 */
	private boolean checkHandleTouch(View v, float x, float y) {
		
		float cornerLeft = v.getLeft() - getScrollX() +  v.getWidth()- dpToPx(24F,getContext());
		float cornerTop = v.getTop() - getScrollY()+  v.getHeight()- dpToPx(24F,getContext());
		float cornerRight = cornerLeft + dpToPx(24F,getContext());
		float cornerBottom = cornerTop + dpToPx(24F,getContext());
		bottomRightHandleRect.set(cornerLeft, cornerTop, cornerRight, cornerBottom);
		float cornerTopTop = v.getTop() - getScrollY() ;
		float cornerTopBottom = cornerTopTop + dpToPx(24F,getContext());
		topRightHandleRect.set(cornerLeft, cornerTopTop, cornerRight,cornerTopBottom);
		float cornerLeftLeft = v.getLeft() - getScrollX() ;
		float cornerLeftRight = cornerLeftLeft + dpToPx(24F,getContext());
		topLeftHandleRect.set(cornerLeftLeft, cornerTopTop, cornerLeftRight,cornerTopBottom);
		
		float cornerBottomTop = v.getTop() - getScrollY()+  v.getHeight()- dpToPx(24F,getContext()) ;
		float cornerBottomBottom =cornerBottomTop + dpToPx(24F,getContext());
		bottomLeftHandleRect.set(cornerLeftLeft, cornerBottomTop, cornerLeftRight,cornerBottomBottom);
		
		if(bottomRightHandleRect.contains(x, y)){
			handleIndex=3;
			scaling = true;
			
			return true;
		}else if(topLeftHandleRect.contains(x, y)){
			handleIndex=0;
			scaling = true;
			
			return true;
		}else if(bottomLeftHandleRect.contains(x, y)){
			handleIndex=1;
			scaling = true;
			
			return true;
		}else if(topRightHandleRect.contains(x, y)){
			handleIndex=2;
			scaling = true;
			
			return true;
		}else{
			scaling = false;
			return false;
		}
		
	}
	
	/**
	 * Example: 24 dp at density 2.0 is 48 px.
	 */
	public float dpToPx(float dp, Context context)
	{
	    return dp * (context.getResources().getDisplayMetrics().density);
	}
	
	
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        ViewParent vp = getParent();
        if (vp != null) {
            vp.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }
	
	public boolean canElementDragOut() {
		return this.canElementDragOut;
	}
	
	public void setCanElementDragOut(boolean dragOut) {
		this.canElementDragOut = dragOut;
	}
	
	
	/**
	 * With drag-out allowed, the anchor stays within the layout, so up to half the content may
	 * stick out; otherwise it stays half the content size in from each edge. Example: width 1000
	 * and content 200 wide limit offsetX to 100..900.
	 */
	private void clampPosition() {
		if(canElementDragOut()) {
			// can drag out
			if(offsetX < 0) {
				offsetX = 0;
			}
			if(offsetX > this.getWidth()) {
				offsetX = this.getWidth();
			}
			
			if(offsetY < 0) {
				offsetY = 0;
			}
			if(offsetY > this.getHeight()) {
				offsetY = this.getHeight();
			}
		} else {
			// can't drag out
			if(offsetX < halfContentWidth) {
				offsetX = halfContentWidth;
			}
			if(offsetX > (this.getWidth() - halfContentWidth)) {
				offsetX = (this.getWidth() - halfContentWidth);
			}
			
			if(offsetY < halfContentHeight) {
				offsetY = halfContentHeight;
			}
			if(offsetY > (this.getHeight() - halfContentHeight)) {
				offsetY = (this.getHeight() - halfContentHeight);
			}
		}
	}

	/**
	 * The distance is truncated to int before comparing. Example: slop 8 and a move of (6, 6) give
	 * sqrt(72) = 8.48, truncated to 8, which does not exceed the slop.
	 */
	private void checkDragStart(float x, float y)  {
		
		if(touchHit){
			int dragDistance = (int)Math.sqrt((y - downY) * (y - downY) + (x - downX) * (x - downX));
			if(dragDistance > mTouchSlop) {
				dragging = true;
			}
		}
		
	}
	
	/**
	 * Sends onLayoutDetached once for an active drag and again if scaling is set; it clears
	 * dragging but not scaling.
	 */
	private void notifyDragEnd() {
		if(dragging) {
			dragging = false;
			if(dragEndListeners != null) {
				for (PositionLayoutListener listener : dragEndListeners) {
					if(null != listener) {
					    listener.onLayoutDetached(this);
					}
				}
			}
		}
		
		if(scaling){
			if(dragEndListeners != null) {
				for (PositionLayoutListener listener : dragEndListeners) {
					if(null != listener) {
					    listener.onLayoutDetached(this);
					}
				}
			}
		}
		
	}
}

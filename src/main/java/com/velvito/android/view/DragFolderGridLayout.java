/*
 * Adds long-press drag-and-drop reordering to a grid. A long touch snapshots the pressed child
 * into a floating, enlarged image in the window and dims the child. Each later move event passes
 * through shouldIgnoreTouch, which moves that image, scrolls at the edges, picks the hovered child
 * and updates a slot-to-child order map, sliding the displaced children to their new cells. The
 * animating flag blocks further reorders until a GREEN_WALL message arrives 500 ms later. On
 * release, settleScroll removes the image, slides the dragged child home and posts ON_DROP to the
 * listener, either after 200 ms or, if a reorder animation is still running, from the GREEN_WALL
 * handler once it ends.
 */
package com.velvito.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import app.download.GestureCallback;
import app.download.HandlerFactory;
import app.download.MessageCallback;
import app.download.MessageDispatcher;
import app.download.RecycledInfo;

import java.util.HashMap;
import java.util.Map;

public class DragFolderGridLayout extends FolderGridLayout implements
		MessageCallback {


	private View dragView;

	private View targetView;

	private WindowManager windowManager;

	private WindowManager.LayoutParams layoutParams;

	private ImageView dragImage;

	private Vibrator vibrator;

	private boolean vibrateEnabled = false;

	private boolean canDrag = false;

	private boolean dragging = false;

	/**
	 * False while a drag is active, so the GREEN_WALL handler cannot report a drop before the
	 * finger is lifted.
	 */
	boolean canDrop = true;

	/**
	 * Child index under the finger at the long press; the dragged child itself is never slid by
	 * the reorder animation.
	 */
	private int downIndex;

	private int currentIndex;

	private GestureCallback dragListener;

	private boolean animating = false;

	private int previousIndex = -1;
	
	/**
	 * Set once a reorder has happened and cleared when the drop message is sent, so each drag
	 * reports at most one pending drop.
	 */
	private boolean hasPendingDrop = false;
	
	/**
	 * Slot the dragged item now occupies after earlier reorders; -1 means it is still at
	 * downIndex.
	 */
	private int dragFromIndex = -1;
	
	private MessageDispatcher handler = HandlerFactory.createOnMainLooper(this);
	
	/**
	 * Maps each grid slot to the child index shown there; previousOrder holds the map as it was
	 * before the latest move, so changed slots can be found.
	 */
	private HashMap<Integer, Integer> order = new HashMap<Integer, Integer>();
	
	private HashMap<Integer, Integer> previousOrder = new HashMap<Integer, Integer>();
	
	public DragFolderGridLayout(Context context) {
		super(context);
		initViews(context);
	}

	public DragFolderGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public DragFolderGridLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		layoutParams = new WindowManager.LayoutParams();
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		dragImage = new ImageView(context);
	}
	
	public void resetOrder(){
		int count = getChildCount();
		for(int i = 0;i < count;i++){
			order.put(i, i);
		}
	}

	public void setCanDrag(boolean canDrag) {
		this.canDrag = canDrag;
	}

	public void setVibrate(boolean vibrate) {
		this.vibrateEnabled = vibrate;
	}

	public boolean isCanDrag() {
		return canDrag;
	}

	private View findPressedChild(MotionEvent event) {
		int x = (int) event.getX();
		// Children are positioned in content coordinates, so the scroll offset is added to the
		// touch y.
		int y = (int) event.getY() + getScrollY();
		int cnt = getChildCount();
		for (int i = 0; i < cnt; i++) {
			View child = getChildAt(i);
			if (isInsideView(x, y, child)) {
				downIndex = i;
				return child;
			}
		}
		return null;
	}

	/**
	 * Records the old hovered index in previousIndex before storing the new one in currentIndex.
	 */
	private View findHoverChild(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int cnt = getChildCount();
		for (int i = 0; i < cnt; i++) {
			View child = getChildAt(i);
			if (isInsideCentre(x, y + getScrollY(), child)) {
				previousIndex = currentIndex;
				currentIndex = i;
				return child;
			}
		}

		return null;
	}

	/**
	 * 返回True if x, y is in the target area to swap.
	 */
	private boolean isInsideCentre(int x, int y, View target) {
		// 相对于该View的Parent
		int l = target.getLeft();
		int t = target.getTop();
		int r = target.getRight();
		int b = target.getBottom();

		// Only the central area counts, inset on every side by a quarter of the width; e.g. a 100
		// px wide child at left 0 accepts x from 25 to 75.
		int vLen = (r - l) / 4;
		return x >= l + vLen && x <= r - vLen && y >= t + vLen
				&& y <= b - vLen;
	}

	private boolean isInsideView(int x, int y, View target) {
		int l = target.getLeft();
		int t = target.getTop();
		int r = target.getRight();
		int b = target.getBottom();
		return (x >= l && x <= r && y >= t && y <= b);
	}

	/**
	 * Moves the child at slot from to slot to and shifts those between by one. Slot to is
	 * overwritten first, so its old value is saved in value. E.g. {0:0,1:1,2:2,3:3} with
	 * moveItem(0,2) becomes {0:1,1:2,2:0,3:3}, and moveItem(3,1) on the start map gives
	 * {0:0,1:3,2:1,3:2}.
	 */
	private void moveItem(int from, int to) {
		// 移动
		Map<Integer, Integer> order = this.order;
		int value = order.get(to);
		if (from > to) {
			order.put(to, order.get(from));
			for (int i = from; i > to; i--) {
				if(i == to + 1){
					order.put(i, value);
				} else {
					order.put(i, order.get(i - 1));
				}
			}
		} else {
			order.put(to, order.get(from));
			for (int i = from; i < to; i++) {
				if(i == to - 1){
					order.put(i, value);
				} else {
					order.put(i, order.get(i + 1));
				}
			}
		}
	}

	private void moveDragView(MotionEvent event) {
		layoutParams.x = (int) (event.getRawX() - dragImage.getWidth() / 2);
		layoutParams.y = (int) (event.getRawY() - dragImage.getHeight() / 2);
		windowManager.updateViewLayout(dragImage, layoutParams);
	}

	private void autoScroll(MotionEvent event) {
		int y = (int) event.getY();
		// Past an edge the grid scrolls by half the overshoot, e.g. y = -40 scrolls up 20 px.
		if (y <= 0 && !isAtTop()) {
			scrollBy(0, (y) / 2);
		} else if (y >= getHeight() && !isAtBottom()) {
			scrollBy(0, (y - getHeight()) / 2);
		}
	}
	

	private boolean reorderItems() {
		View from = dragView;
		View child = targetView;
		int fromIndex = dragFromIndex != -1? dragFromIndex: downIndex;
		int toIndex = currentIndex;
		if(animating || !dragging || child == null){
			return false;
		}
		
		// Reordering is skipped while an animation runs, when no drag is active or when no child
		// is hovered.
		if(fromIndex != toIndex || fromIndex != previousIndex || hasPendingDrop){
			copyOrder(order, previousOrder);
			moveItem(fromIndex, toIndex);
			// Later moves start from the slot the dragged item has just taken.
			dragFromIndex = currentIndex;
			if(fromIndex != dragFromIndex){
				//向指定位置移动,不播放动画
				int nowX = (child.getLeft() + child.getRight()) / 2 - (from.getLeft() + from.getRight()) / 2;
				int nowY = (child.getTop() + child.getBottom()) / 2 - (from.getTop() + from.getBottom()) / 2;
				Animation a = createSlideAnimation(nowX, nowY);
				// Zero duration with fill-after jumps the dimmed dragged child straight to the
				// target position.
				a.setDuration(0);
				from.startAnimation(a);
			}
			hasPendingDrop = true;
			
			//在move动画完成之前，不允许其他move动画
			animating = true;
			
			//计算每个item,浮动到新的位置
			int cnt = getChildCount();
			final HashMap<Integer, Integer> order = this.order;
			final HashMap<Integer, Integer> previousOrder = this.previousOrder;
			for(int i = 0;i < cnt;i++){
				int value = order.get(i);
				int valueOld = previousOrder.get(i);
				if(value != valueOld && downIndex != valueOld){
					View view = getChildAt(valueOld);
					// Each child whose slot changed, other than the dragged one, slides from its
					// old slot to its new one.
					view.startAnimation(createGridMoveAnimation(valueOld,indexOfValue(previousOrder,valueOld),indexOfValue(order,valueOld)));
				}
			}
			// Matches the 500 ms slide length; until this message arrives no other reorder can
			// start.
			handler.sendEmptyMessageDelayed(GREEN_WALL, 500);
			return true;
		}
		return false;
	}

	private void animateDragViewHome(int rawX,int rawY) {
		if (dragView != null && targetView != null) {
			// Starts the slide where the touch point is, relative to the dragged child's centre
			// after scroll, and ends on the target child's centre.
			int x = -((dragView.getLeft() + dragView.getRight()) / 2 - getScrollX() - rawX);
			int y = -((dragView.getTop() + dragView.getBottom()) / 2 - getScrollY() - rawY);
			
			int nowX = (targetView.getLeft() + targetView.getRight()) / 2 - (dragView.getLeft() + dragView.getRight()) / 2;
			int nowY = (targetView.getTop() + targetView.getBottom()) / 2 - (dragView.getTop() + dragView.getBottom()) / 2;
			Animation a = new TranslateAnimation(x, nowX, y, nowY);
			a.setInterpolator(new DecelerateInterpolator());
			a.setFillAfter(true);
			a.setDuration(200);
			dragView.startAnimation(a);
		}
	}
	
	private void sendDropMessage(long delay){
		int downIndex = this.downIndex;
		int currentIndex = this.currentIndex;
		// Indices and views are copied into a pooled info object now, so later changes to the
		// fields do not alter the reported drop.
		RecycledInfo dropInfo = RecycledInfo.obtain();
		dropInfo.intArg1 = downIndex;
		dropInfo.intArg2 = currentIndex;
		dropInfo.objectArg1 = dragView;
		dropInfo.objectArg2 = targetView;
		Message message = handler.obtainMessageObj(ON_DROP, dropInfo);
		if(delay > 0){
			handler.sendMessageDelayed(message, delay);
		} else {
			handler.sendMessage(message);
		}
		hasPendingDrop = false;
	}
	
	private void copyOrder(final Map<Integer,Integer> src,final Map<Integer,Integer> dst){
		dst.clear();
		for(int i = 0, cnt = src.size();i < cnt;i++){
			dst.put(i, src.get(i));
		}
	}
	
	private int indexOfValue(Map<Integer,Integer> map,int value){
		int cnt = map.size();
		for(int i = 0;i < cnt;i++){
			int v = map.get(i);
			if(value == v){
				return i;
			}
		}
		return -1;
	}
	
	public Animation createSlideAnimation(int nowX,int nowY){
		Animation a = new TranslateAnimation(0, nowX, 0, nowY);
		a.setInterpolator(new DecelerateInterpolator());
		a.setFillAfter(true);
		a.setDuration(500);
		return a;
	}
	
	/**
	 * Offsets are in multiples of the child's own width and height, measured from the cell of the
	 * given child index; e.g. with 4 columns, child 5 moving from slot 5 to slot 4 slides one
	 * width to the left.
	 */
	public Animation createGridMoveAnimation(int downIndex,int now,int target){
		int xn = downIndex % columnCount;
		int yn = downIndex / columnCount;
		int xo = now % columnCount - xn;
		int yo = now / columnCount - yn;
		int xt = target % columnCount - xn;
		int yt = target / columnCount - yn;
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, xo, Animation.RELATIVE_TO_SELF, xt,
				Animation.RELATIVE_TO_SELF, yo, Animation.RELATIVE_TO_SELF, yt);
		a.setInterpolator(new DecelerateInterpolator());
		a.setFillAfter(true);
		a.setDuration(500);
		return a;
	}

	@Override
	protected void settleScroll(MotionEvent event) {
		super.settleScroll(event);
		
		if (dragListener != null) {
			dragListener.onCancel();
		}

		// The floating image was only added once dragging was set, so it is removed only then.
		if (dragImage != null && dragging) {
			windowManager.removeView(dragImage);
		}

		if (dragView != null && Build.VERSION.SDK_INT >= 11) {
			dragView.setAlpha(1.0f);
		}

		canDrop = true;
		dragging = false;
		dragFromIndex = -1;

		if (hasPendingDrop) {
			// 回校动画
			animateDragViewHome((int)event.getX(),(int)event.getY());
			// While reorder slides are still running, the GREEN_WALL handler sends the drop
			// instead; otherwise it follows the 200 ms home slide.
			if(!animating){
				sendDropMessage(200);
			}
		} 
	}

	@Override
	protected void onLongTouch(MotionEvent event) {
		if (isCanDrag()) {
			// Fresh order map for each drag, one slot per current child.
			canDrop = false;
			// 初始化 order
			resetOrder();
			final View view = findPressedChild(event);
			if (view != null) {
				if (vibrateEnabled) {
					vibrator.vibrate(new long[] { 0, 40 }, -1);
				}

				dragging = true;

				if (dragListener != null) {
					dragListener.onDragStart();
				}

				// Clears any old cache so the snapshot shows the child's current look; the bitmap
				// is copied from the cache.
				view.destroyDrawingCache();
				view.setDrawingCacheEnabled(true);
				Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());

				int x = (int) event.getRawX();
				int y = (int) event.getRawY();
				layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
				layoutParams.width =  (int) (bitmap.getWidth() * 1.2f);
				layoutParams.height =  (int) (bitmap.getHeight() * 1.2f);
				layoutParams.x = x - layoutParams.width / 2;
				layoutParams.y = y - layoutParams.height / 2;
				layoutParams.flags = 408;
				layoutParams.format = PixelFormat.TRANSLUCENT;
				layoutParams.windowAnimations = 0;

				dragImage.setImageBitmap(bitmap);
				windowManager.addView(dragImage, layoutParams);

				// setAlpha needs API 11, so older devices keep the child undimmed.
				if (Build.VERSION.SDK_INT >= 11) {
					view.setAlpha(0.2f);
				}

				dragView = view;
			}
		}
	}

	@Override
	protected boolean shouldIgnoreTouch(MotionEvent event) {
		if (dragging && isCanDrag()) {
			if (dragListener != null) {
				dragListener.onDragEnd();
			}
			moveDragView(event);
			autoScroll(event);
			// targetView must be set before reorderItems, which reads it.
			targetView = findHoverChild(event);
			reorderItems();
			// Returning true while dragging keeps the base class from handling the move itself.
			return true;
		} else {
			return dragging;
		}
	}

	public void setOnDragEventListener(GestureCallback listener) {
		dragListener = listener;
	}

	//在动画期间，所有的消息响应会延迟
	private static final int GREEN_WALL = 0x70010118;
	private static final int ON_DROP = 0x70010119;
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case GREEN_WALL: {
			animating = false;
			// A drop deferred by settleScroll is sent here once the slides end, but only after
			// release.
			if (hasPendingDrop && canDrop) {
				sendDropMessage(200);
			}
		}
		break;
		case ON_DROP: {
			if (dragListener != null) {
				RecycledInfo dropInfo = (RecycledInfo) msg.obj;
				dragListener.onDrop(dragView, targetView, dropInfo.intArg1,
						dropInfo.intArg2);
				// The pooled info goes back to its pool once the listener has read it.
				dropInfo.recycle();
			}
		}
		break;
		}

	}

}

/*
 * A view group that keeps pages as a linked stack: topPage points down through previousPage. The
 * pages are laid out side by side, one width apart, so scrolling by whole widths shows one page at
 * a time. Pushes, navigation and page-show notices are sent as messages through postQueue, which
 * runs on the main looper with handlerBridge as its target. A push builds the page from the
 * intent's class name, pauses the old top and jumps or slides to the new page. A pop unlinks
 * pages, destroys them and resumes the new top. Saved state is the first intent of every page,
 * replayed bottom page first on restore.
 */
package com.velvito.android.context;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import app.download.EaseOutQuartInterpolator;
import app.download.HandlerFactory;
import app.download.MessageCallback;
import app.download.MessageDispatcher;
import app.download.PageCallbacks;
import app.download.PageHost;
import app.download.StackPage;
import app.download.ViewStackHandler;

import com.velvito.android.exception.VelvitoRuntimeException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ViewStackImpl extends ViewGroup implements PageHost {
    /**
     * Shared by every instance; it gives the 300 ms slides in animateScroll their easing.
     */
    private static final Interpolator scrollInterpolator = new EaseOutQuartInterpolator();
    /**
     * Head of the stack. Each page links to the one below through previousPage, and the bottom
     * page's link is null.
     */
    private StackPage topPage = null;
    private MessageCallback handlerBridge = new ViewStackHandler(this);
    /**
     * Carries every stack message. post and postDelayed are routed here as well, so all of them
     * share one queue.
     */
    private MessageDispatcher postQueue;
    /**
     * Applied on the first addView if set. backgroundApplied makes sure this happens only once.
     */
    private int pendingBackgroundRes = 0;
    private Drawable pendingBackground;
    private boolean backgroundApplied = false;
    /**
     * Sent from onLayout with a weak reference to a page that is not yet shown. onStopPage removes
     * any still queued.
     */
    public static final int MSG_SHOW = 1884291078;
    /**
     * Sent from computeScroll on each call made while no scroll is running.
     */
    public static final int MSG_SCROLL_COMPLETE = 1884291079;
    static final int[] layoutAttrs;
    private Scroller scroller;
    /**
     * Number of linked pages. Push, pop and removeAllFrom keep it equal to the length of the chain
     * from topPage.
     */
    private int pageCount;
    /**
     * Pages unlinked by the last popPages, with index 0 the former top. An animated push sets it
     * to null.
     */
    private StackPage[] poppedPages;
    /**
     * An animated push with intent flag bit 1 sets this to the page below the new top, instead of
     * removing that page at once as the non-animated path does.
     */
    private StackPage pendingRemoval;
    private Activity activity;
    /**
     * The start x of a slide, then the scroller's current x while the slide runs.
     */
    private int scrollOffset;

    // Accessors used by the stack's message handler.
    public static PageCallbacks accessPushPage(ViewStackImpl impl, Intent intent, boolean animate) {
        return impl.pushPageInternal(intent, animate);
    }

    public static void accessScrollToPage(ViewStackImpl impl, int index) {
        impl.scrollToPage(index);
    }

    public static void accessPopPages(ViewStackImpl impl, int count, Intent intent, int mode) {
        impl.popPages(count, intent, mode);
    }

    public static void accessRemoveAllFrom(ViewStackImpl impl, StackPage page) {
        impl.removeAllFrom(page);
    }

    public static StackPage[] getPoppedPages(ViewStackImpl impl) {
        return impl.poppedPages;
    }

    public static StackPage[] setPoppedPages(ViewStackImpl impl, StackPage[] pages) {
        impl.poppedPages = pages;
        return pages;
    }

    public static StackPage getPendingRemoval(ViewStackImpl impl) {
        return impl.pendingRemoval;
    }

    public static StackPage setPendingRemoval(ViewStackImpl impl, StackPage page) {
        impl.pendingRemoval = page;
        return page;
    }

    public static int getPageCount(ViewStackImpl impl) {
        return impl.pageCount;
    }

    public static StackPage getTopPage(ViewStackImpl impl) {
        return impl.topPage;
    }

    /**
     * Sent through postQueue, the same dispatcher that carries the stack's own messages.
     */
    @Override
    public boolean post(Runnable runnable) {
        return this.postQueue.post(runnable);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return this.postQueue.postDelayed(runnable, delayMillis);
    }

    public ViewStackImpl(Activity activity) {
        super(activity);
        // handlerBridge is set in its field initializer before this body runs, so the dispatcher
        // gets a live target.
        this.postQueue = HandlerFactory.createOnMainLooper(this.handlerBridge);
        this.attachActivity(activity);
    }

    private void attachActivity(Activity activity) {
        this.activity = activity;
        this.pageCount = 0;
        // getActivity returns the field set just above, so this line must stay after it.
        this.scroller = new Scroller(this.getActivity(), scrollInterpolator);
    }



    @Override
    public void addView(View child, int index, LayoutParams params) {
        // Children with params of another type get fresh default params that fill the parent; the
        // caller's sizes are dropped.
        if(!this.checkLayoutParams(params)) {
            params = this.generateLayoutParams(params);
        }

        // Runs for the first child only. A resource id wins over a drawable when both are set.
        if(!this.backgroundApplied) {
            this.backgroundApplied = true;
            if(this.pendingBackgroundRes != 0) {
                this.setBackgroundResource(this.pendingBackgroundRes);
            } else if(this.pendingBackground != null) {
                setBackgroundCompat(this.pendingBackground);
            }

            this.pendingBackground = null;
            this.pendingBackgroundRes = 0;
        }

        super.addView(child, index, params);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        StackPage page = this.topPage;
        if(this.topPage != null) {
            int width = right - left;
            int height = bottom - top;
            int childTop = 0;
            // Pages sit in a row: index 0 at x=0 and the top page at x=(pageCount-1)*width. For
            // example, with 3 pages at width 1080 the top goes at 2160, the next at 1080 and the
            // bottom at 0. The scroll position then chooses which page is visible.
            int childLeft = (this.pageCount - 1) * width;

            while(page != null) {
                // Each child takes its measured size. width and height only space the pages in the
                // row.
                this.layoutChild(page.getView(), childLeft, childTop, width, height);
                // A page that is not yet shown gets a MSG_SHOW message on every layout pass until
                // its shown flag is set.
                scheduleRelease(page);
                page = page.previousPage;
                childLeft -= width;
            }
            this.forceLayout();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each page gets the stack's own measure specs, so every page may be as large as the
        // stack.
        for(StackPage page = this.topPage; page != null; page = page.previousPage) {
            page.getView().measure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    private void scheduleRelease(StackPage page) {
        if(!page.shown) {
            Message message = this.postQueue.obtainMessageWhat(MSG_SHOW);
            if(message != null) {
                message.obj = new WeakReference<>(page);
                this.postQueue.sendMessage(message);
            }
        }

    }

    private void layoutChild(View view, int left, int top, int width, int height) {
        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
    }

    @Override
    public int getLayerCount() {
        return this.pageCount;
    }

    @Override
    public void setWindowFlags(int count) {
        this.navigateToIndex(count, (Intent)null);
    }

    /**
     * Finds the index, from the top, of the page whose class matches the intent, and queues
     * navigation there with the intent and mode -1.
     */
    @Override
    public void onNewIntent(Intent intent) {
        this.navigateToIndex(this.indexOf(intent), intent);
    }

    @Override
    public void startPage(Intent intent, boolean animate) {
        this.navigateToIndexAnimated(this.indexOf(intent), intent, animate);
    }

    public void navigateToIndexAnimated(int index, Intent intent, boolean animate) {
        this.sendNavigate(index, intent, animate?1:0);
    }

    public void navigateToIndex(int index, Intent intent) {
        this.sendNavigate(index, intent, -1);
    }

    @Override
    public void setFlag(int index, boolean animate) {
        this.navigateToIndexAnimated(index, (Intent)null, animate);
    }

    private void sendNavigate(int index, Intent intent, int mode) {
        // The message carries index, mode and intent. Mode is 1 for animated, 0 for not animated,
        // and -1 when sent from navigateToIndex.
        Message message = this.postQueue.obtainMessageFull(1884291081, index, mode, intent);
        // When the dispatcher gives no message, nothing is sent and the request is dropped.
        if(message != null) {
            message.sendToTarget();
        }

    }

    private int indexOf(Intent intent) {
        // Counts pages from the top until one's class name matches the intent's component. With no
        // match it returns pageCount. For example, with top C, then B, then A, an intent for A
        // gives 2. The intent must name a component.
        int index = 0;
        StackPage page = this.topPage;
        ComponentName component = intent.getComponent();

        for(; page != null && !component.getClassName().equals(classNameOf((Object)page)); ++index) {
            page = page.previousPage;
        }

        return index;
    }

    private void popPages(int count, Intent intent, int mode) {
        // A count of 0 or less does nothing.
        if(count > 0) {
            int remaining = this.pageCount - count;
            // Pages are popped only when at least one stays. Popping as many pages as there are,
            // or more, pushes the intent instead.
            if(remaining > 0) {
                this.poppedPages = new StackPage[count];

                int i;
                for(i = 0; i < count; ++i) {
                    // Walks count links down, so poppedPages[0] is the old top and the last entry
                    // is the deepest page popped.
                    this.poppedPages[i] = this.topPage;
                    this.topPage = this.topPage.previousPage;
                }

                // Modes 1 and -1 slide from the old top to the new top, and mode 0 jumps. For
                // example, with pageCount 4 and count 2 the slide runs from index 3 to index 1.
                if(mode != 1 && mode != -1) {
                    this.scrollToPage(this.pageCount - count - 1);
                } else {
                    this.animateScroll(this.pageCount - 1, this.pageCount - count - 1);
                }

                // Decremented after the scroll call, because animateScroll checks both indexes
                // against the old count.
                this.pageCount -= count;

                // Only the old top was resumed, since each push pauses the page beneath it. The
                // other popped pages are only destroyed.
                this.poppedPages[0].pause();
                this.poppedPages[0].destroy();
                this.poppedPages[0].active = false;

                for(i = 1; i < count; ++i) {
                    this.poppedPages[i].destroy();
                    this.poppedPages[i].active = false;
                }

                if(this.topPage != null) {
                    // A non-null intent for the new top is queued, so the handler gets it after
                    // the resume below has run.
                    if(intent != null) {
                        Message message = this.postQueue.obtainMessageObj(1884291082, intent);
                        if(message != null) {
                            message.sendToTarget();
                        }
                    }

                    this.topPage.resume();
                }
            } else {
                boolean animate = mode == 1 || mode == -1;
                // animate is false here only for mode 0.
                this.startPageForResult(intent, animate);
            }
        }

    }

    private void animateScroll(int fromIndex, int toIndex) {
        // Indexes out of range skip the slide. For example, the first push onto an empty stack
        // slides from -1 and so does not animate.
        if(this.isValidIndex(fromIndex) && this.isValidIndex(toIndex)) {
            int width = this.getWidth();
            // For example, at width 1080 going from 2 to 1, the slide starts at 2160 and moves by
            // -1080 over 300 ms.
            this.scrollOffset = fromIndex * width;
            int distance = toIndex * width - this.scrollOffset;
            this.scroller.startScroll(this.scrollOffset, 0, distance, 0, 300);
            this.postInvalidate();
        }
    }

    private boolean isValidIndex(int index) {
        return index >= 0 && index < this.pageCount;
    }

    private void scrollToPage(int index) {
        // A jump ends a scroll still running, which would otherwise carry the stack back to its end.
        this.scroller.forceFinished(true);
        this.scrollTo(this.getWidth() * index, 0);
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame moves to the eased x and asks for another frame.
        if(this.scroller.computeScrollOffset()) {
            this.scrollOffset = this.scroller.getCurrX();
            this.scrollTo(this.scrollOffset, 0);
            this.postInvalidate();
        } else {
            this.postQueue.sendEmptyMessage(MSG_SCROLL_COMPLETE);
        }

    }

    @Override
    protected boolean checkLayoutParams(LayoutParams params) {
        // Only ViewStackImpl$LayoutParams pass this check, so addView replaces params of any other
        // type.
        return params instanceof ViewStackImpl$LayoutParams && super.checkLayoutParams(params);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams params) {
        return this.generateDefaultLayoutParams();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new ViewStackImpl$LayoutParams();
    }

    @Override
    public void onFinish() {
        // The view must already have a parent, since this edits the params that the parent gave
        // it.
        LayoutParams params = this.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        this.setLayoutParams(params);
    }

    @Override
    public void onResumePage() {
        if(this.topPage != null) {
            this.topPage.resume();
            this.topPage.onHostResume();
        }

    }

    @Override
    public void onPausePage() {
        if(this.topPage != null) {
            this.topPage.pause();
            this.topPage.onHostPause();
        }

    }

    @Override
    public void onStopPage() {
        if(this.topPage != null) {
            // Only the top page is paused, as in popPages. Every page down the chain is then
            // destroyed and marked inactive. Views, topPage and pageCount stay as they are.
            this.topPage.pause();

            for(StackPage page = this.topPage; page != null; page = page.previousPage) {
                page.destroy();
                page.active = false;
            }
        }

        // Drops queued show notices, so no page is shown after teardown.
        this.postQueue.removeMessages(MSG_SHOW);
    }

    @Override
    public View getContentView() {
        return this;
    }

    @Override
    public void startPageForResult(Intent intent, boolean animate) {
        // arg1 is 1 to animate and 0 otherwise, and obj is the intent. When no message is obtained
        // the push is dropped.
        Message message = this.postQueue.obtainMessageWhat(1884291080);
        if(message != null) {
            byte animateFlag;
            if(animate) {
                animateFlag = 1;
            } else {
                animateFlag = 0;
            }

            message.arg1 = animateFlag;
            message.obj = intent;
            message.sendToTarget();
        }
    }

    @Override
    public boolean hasPageOfType(Class<? extends app.download.Page2> type) {
        return this.topPage != null && this.topPage.hasPageOfType(type);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(this.topPage != null) {
            this.topPage.onWindowFocusChanged(hasFocus);
        }
    }

    private void removeAllFrom(StackPage page) {
        // Pauses, destroys and detaches page and each page below it, lowering pageCount once per
        // page. The caller must clear the link that points at page.
        for(; page != null; --this.pageCount) {
            page.pause();
            page.destroy();
            page.onHostPause();
            this.removeView(page.getView());
            page = page.previousPage;
        }

    }

    private PageCallbacks pushPageInternal(Intent intent, boolean animate) {
        int flags = intent.getFlags();
        // A push for the class already on top reuses that page: the intent is queued to it and it
        // is resumed, with no new page and no scroll.
        boolean isTop = this.topPage != null && intent.getComponent().getClassName().equals(classNameOf((Object)this.topPage));
        StackPage page;
        if(isTop) {
            page = this.topPage;
            Message message = this.postQueue.obtainMessageObj(1884291082, intent);
            if(message != null) {
                message.sendToTarget();
            }

            this.topPage.resume();
        } else {
            try {
                // Any instantiation error is wrapped in VelvitoRuntimeException.
                page = createPage(intent);
            } catch (Exception e) {
                throw new VelvitoRuntimeException(e);
            }

            if(page == null) {
                return null;
            }

            // The activity, host and intent are set before create runs, so they are already in
            // place during create.
            page.attach(this.activity);
            page.host = this;
            page.intent = intent;
            page.active = true;

            page.create();
            this.addView(page.getView());
            page.previousPage = this.topPage;
            // firstIntent keeps the intent that created the page; onSaveState stores it.
            page.firstIntent = intent;
            if(this.topPage != null) {
                this.topPage.pause();
            }

            this.topPage = page;
            ++this.pageCount;
            page.resume();
            if(animate) {
                this.poppedPages = null;
                // With intent flag bit 1 set, the pages below the new top are recorded in
                // pendingRemoval when animating and removed at once otherwise.
                if((flags & 1) != 0) {
                    this.pendingRemoval = this.topPage.previousPage;
                }

                // For example, going from 2 pages to 3 slides from index 1 to index 2.
                this.animateScroll(this.pageCount - 2, this.pageCount - 1);
            } else {
                if((flags & 1) != 0) {
                    // After this, pageCount is 1 and the new page is the only link, so the jump
                    // goes to index 0.
                    this.removeAllFrom(this.topPage.previousPage);
                    this.topPage.previousPage = null;
                }

                this.scrollToPage(this.pageCount - 1);
            }
        }

        return page;
    }

    private StackPage createPage(Intent intent) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // The class is loaded with StackPage's class loader and built with its no-argument
        // constructor. A class that does not extend StackPage fails in asSubclass with
        // ClassCastException, which the caller wraps.
        return (StackPage)StackPage.class.getClassLoader().loadClass(intent.getComponent().getClassName()).asSubclass(StackPage.class).newInstance();
    }

    @Override
    public boolean isFinishing() {
        // With no pages, this and the key, visibility and destroyed queries below all answer
        // false.
        return this.topPage != null?this.topPage.isFinishing():false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.topPage != null?this.topPage.onKeyDown(keyCode, event):false;
    }

    @Override
    public void finishPage() {
        // Finishes the whole activity, not only the top page.
        this.activity.finish();
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public boolean isVisible() {
        return this.topPage != null?this.topPage.isVisible():false;
    }

    @Override
    public boolean isDestroyed() {
        return this.topPage != null?this.topPage.isDestroyed():false;
    }

    @Override
    public void setContentView(View view) {
        if(this.topPage != null) {
            // The view is passed to the top page's onClick; it is not installed as content.
            this.topPage.onClick(view);
        }

    }

    @Override
    public void onRestoreState(Bundle bundle) {
        ArrayList intents = bundle.getParcelableArrayList("velvito_all_page_first_intents");
        if(intents != null) {
            // The list was saved top first, so walking it backwards pushes the bottom page first
            // and rebuilds the same order without animation. For example, a saved list of C, B, A
            // pushes A, then B, then C. Each page then reads its own state from the same bundle.
            for(int i = intents.size() - 1; i >= 0; --i) {
                PageCallbacks page = this.pushPageInternal((Intent)intents.get(i), false);
                if(page != null) {
                    page.onRestoreState(bundle);
                }
            }
        }

    }

    @Override
    public void onSaveState(Bundle bundle) {
        if(this.topPage != null) {
            ArrayList intents = new ArrayList<>();

            // Every page writes into one shared bundle, so the keys of all pages share one
            // namespace.
            for(StackPage page = this.topPage; page != null; page = page.previousPage) {
                page.onSaveState(bundle);
                intents.add(page.firstIntent);
            }

            bundle.putParcelableArrayList("velvito_all_page_first_intents", intents);
        }

    }

    @Override
    public boolean hasPage(Class<? extends PageCallbacks> type) {
        // Checks the exact class of the top page only; subclasses of type do not match.
        return this.topPage != null && this.topPage.getClass().equals(type);
    }

    private void setBackgroundCompat(Drawable drawable) {
        if(Build.VERSION.SDK_INT >= 16) {
            this.setBackgroundDrawable(drawable);
        } else {
            this.setBackgroundModern(drawable);
        }

    }

    @TargetApi(16)
    private void setBackgroundModern(Drawable drawable) {
        this.setBackground(drawable);
    }

    @Override
    public Application getApplication() {
        return this.activity.getApplication();
    }

    private static String classNameOf(Object object) {
        // Gives the full binary name, the form that intent component class names are compared
        // against.
        return object.getClass().getName();
    }

    static {
        // Read by ViewStackImpl$LayoutParams, which takes index 0.
        layoutAttrs = new int[]{android.R.attr.layout_gravity};
    }
}

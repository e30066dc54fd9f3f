/*
 * First-run welcome page: four full-screen background pages fade in over 800 ms inside a
 * PageLayout. On the last page, a tap in the bottom fifth of the screen or a leftward scroll
 * queues the default theme install and shows a progress view. When the install task reports
 * 1879113992, the progress view hides. After 500 ms, message 1879113779 empties the layout and
 * opens ThemePickerActivity. Touches reach the gesture detector only through
 * WelcomePageTouchListener.
 */
package app.download;

import android.content.Intent;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.velvito.android.bean.Size;
import com.velvito.android.view.PageLayout;

/**
 * 首次使用主题的欢迎界面。
 */
public class ThemeWelcomePage extends Page2 implements GestureDetector.OnGestureListener,
        MessageCallback {

    private ConfigManager configManager;
    PageLayout pageLayout;
    private View progressView;
    private Size screenSize;
    private int tapZoneTop;
    GestureDetector gestureDetector;
    private MessageDispatcher handler = HandlerFactory.createOnMainLooper(this);
    /**
     * A field initializer, so the listener already exists when onCreatePage attaches it to the
     * layout.
     */
    View.OnTouchListener touchListener = new WelcomePageTouchListener(this);

    @Override
    public void onCreatePage() {
        super.onCreatePage();

        setPageContent(2130903116);
        pageLayout = (PageLayout) findPageView(R.id.page_container);
        progressView = findPageView(R.id.loading_container);

        addPageBackgrounds();

        Animation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(800);
        pageLayout.setOnTouchListener(touchListener);
        pageLayout.startAnimation(anim);

        screenSize = AppUtils.getScreenSize(getPageContext());
        // Four fifths of the screen height: on a 1920 px tall screen the threshold is 1536.
        tapZoneTop = (int) (screenSize.height * 4f / 5);

        gestureDetector = new GestureDetector(getPageContext(), this);
        configManager = (ConfigManager) getSystemService("configure_manager");
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The page moves on whatever the install result is; the text in msg.obj is not read.
            case 1879113992:
                progressView.setVisibility(View.GONE);
                handler.sendEmptyMessageDelayed(1879113779, 500);
                break;
            case 1879113779:
                releasePageLayout();
                openMainActivity();
                break;
        }
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onPageShown(boolean animated) {

    }

    private void addPageBackgrounds() {

        // Each page inflates the same layout and differs only in its background resource. In add
        // order they get indices 0 to 3, and the touch listener's index check relies on the fourth
        // being last.
        View p1 = View.inflate(getPageContext(), 2130903117, null);
        ((ImageView) p1.findViewById(R.id.page_background))
                .setBackgroundResource(2130837644);
        pageLayout.addView(p1);

        View p2 = View.inflate(getPageContext(), 2130903117, null);
        ((ImageView) p2.findViewById(R.id.page_background))
                .setBackgroundResource(2130837645);
        pageLayout.addView(p2);

        View p3 = View.inflate(getPageContext(), 2130903117, null);
        ((ImageView) p3.findViewById(R.id.page_background))
                .setBackgroundResource(2130837646);
        pageLayout.addView(p3);

        View p4 = View.inflate(getPageContext(), 2130903117, null);
        ((ImageView) p4.findViewById(R.id.page_background))
                .setBackgroundResource(2130837647);
        pageLayout.addView(p4);
    }

    /**
     * The first-use flag is cleared right after the install is queued, before the task reports
     * back; a later gesture then queues none.
     */
    private void installDefaultTheme() {
        if (!configManager.isFirstLaunch()) return;
        // The progress view is made visible before the task is queued, so it is shown for the
        // whole load.
        progressView.setVisibility(View.VISIBLE);
        TaskExecutor.getInstance().execute(
                new InstallDefaultThemeTask(
                        handler,
                        new ThemePackLoader(getApplication()))
        );
        configManager.setFirstUseTheme(false);
    }

    private void openMainActivity() {
        Intent prevIntent = new Intent(this, ThemePickerActivity.class);
        // Intent flag bit 1 has the stack drop the pages below, so the emptied welcome page
        // leaves it; without animation the next page is in place at once.
        startPage(prevIntent.addFlags(1), false);
    }

    private void releasePageLayout() {
        if (pageLayout != null) {
            pageLayout.removeAllViews();
            pageLayout = null;
        }
        System.gc();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Raw y inside the layout is compared with the screen-height threshold: on a 1920 px
        // screen, y 1600 starts the install and y 1400 does not.
        if (e.getY() > tapZoneTop)
            installDefaultTheme();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A leftward scroll whose horizontal delta exceeds the vertical one starts the install.
        if (distanceX > Math.abs(distanceY))
            installDefaultTheme();
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}

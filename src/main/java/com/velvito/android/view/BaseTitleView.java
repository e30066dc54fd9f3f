/*
 * Title bar with an image button at each end, a centred content area between them and a status-bar
 * spacer above. onMeasure takes the bar's natural height h and grows the view by statusBarHeight.
 * It then measures both buttons as h by h squares and the content as the width left between them.
 * onLayout places every child below the spacer. XML attributes set button visibility and images
 * and may inflate a content layout, and each image setter also makes its button visible.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.velvito.android.utils.view.ViewUtils;

import app.download.CenteredLayout;

public class BaseTitleView extends FrameLayout {
    private ImageButton leftButton;
    private ImageButton rightButton;
    private ViewGroup contentContainer;
    private View statusBar;
    /**
     * Extra height above the bar; onMeasure adds it and onLayout shifts every child down by it.
     * init sets it to 0 on API 19 and up.
     */
    private int statusBarHeight;

    public BaseTitleView(Context context) {
        super(context);
        init(context, null);
    }

    public BaseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * 设置左侧按钮的可见性
     */
    public void setLeftVisibility(int visibility) {
        leftButton.setVisibility(visibility);
    }

    /**
     * 设置左侧按钮的图片id
     */
    public void setLeftImageResource(final int resId) {
        setLeftVisibility(View.VISIBLE);
        leftButton.setImageResource(resId);
    }

    /**
     * 设置中间内容区域的view
     */
    public void setContentView(int layoutResID) {
        // Clearing first keeps only the newest content layout in the area.
        contentContainer.removeAllViews();
        inflate(getContext(), layoutResID, contentContainer);
    }

    /**
     * 设置中间内容的区域的view
     */
    public void setContent(View view, ViewGroup.LayoutParams params) {
        contentContainer.removeAllViews();
        contentContainer.addView(view, params);
    }

    /**
     * 创建中间内容区域的布局参数
     */
    public ViewGroup.LayoutParams createContentLayoutParams() {
        return ViewUtils.generateDefaultLayoutParams(contentContainer);
    }

    /**
     * 设置左侧按钮的图片Drawable
     */
    public void setLeftImageDrawable(Drawable drawable) {
        setLeftVisibility(View.VISIBLE);
        leftButton.setImageDrawable(drawable);
    }

    /**
     * 设置右侧按钮的可见性
     */
    public void setRightVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    /**
     * 设置右侧按钮的图片id
     */
    public void setRightImageResource(final int resId) {
        setRightVisibility(View.VISIBLE);
        rightButton.setImageResource(resId);
    }

    /**
     * 设置右侧按钮的Drawable
     */
    public void setRightImageDrawable(Drawable drawable) {
        setRightVisibility(View.VISIBLE);
        rightButton.setImageDrawable(drawable);
    }

    private void init(Context context, AttributeSet attrs) {
        // The buttons and the spacer come from this inflated layout, so the findViewById calls
        // must follow it.
        inflate(context, R.layout.title_view, this);

        contentContainer = new CenteredLayout(this, context);

        ViewGroup.LayoutParams clrp = generateDefaultLayoutParams();
        clrp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        clrp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        addView(contentContainer, clrp);

        setBackgroundResource(R.drawable.title_bar_bg);

        leftButton = (ImageButton) findViewById(R.id.left_title_button);
        rightButton = (ImageButton) findViewById(R.id.right_title_button);
        statusBar = findViewById(R.id.status_bar);
        setStatusBarParams(context);

        if (attrs != null) {
            applyAttributes(context, attrs);
        }
    }

    /**
     * Only stores the value: no layout is requested and the spacer's params keep their height, so
     * the value applies from the next measure pass.
     */
    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    private void setStatusBarParams(Context context) {
        // From API 19 the spacer gets a zero-height, full-width slot; below that it is GONE and
        // statusBarHeight keeps its default of 0.
        if (Build.VERSION.SDK_INT >= 19) {
            statusBarHeight = 0;
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = statusBarHeight;
            statusBar.setLayoutParams(layoutParams);
        } else {
            statusBar.setVisibility(View.GONE);
        }
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        if (a != null) {
            leftButton.setVisibility(toVisibility(a.getInt(
                    R.styleable.TitleView_leftButtonVisibility, View.VISIBLE)));
            rightButton.setVisibility(toVisibility(a.getInt(
                    R.styleable.TitleView_rightButtonVisibility, View.VISIBLE)));

            // 0 means the attribute is absent, and the content area stays empty.
            int contentResId = a.getResourceId(R.styleable.TitleView_titleContent, 0);
            if (contentResId != 0) {
                setContentView(contentResId);
            }

            // Also runs when the attribute is absent; getDrawable then returns null and the button
            // shows no image.
            leftButton.setImageDrawable(a.getDrawable(R.styleable.TitleView_leftButtonImage));
            rightButton.setImageDrawable(a.getDrawable(R.styleable.TitleView_rightButtonImage));

            a.recycle();
        }
    }

    /**
     * Maps the XML values 0, 1 and 2 to VISIBLE, INVISIBLE and GONE; any other value gives
     * VISIBLE.
     */
    private static int toVisibility(int visibility) {
        int res = View.VISIBLE;
        switch (visibility) {
            case 0:
                res = View.VISIBLE;
                break;
            case 2:
                res = View.GONE;
                break;
            case 1:
                res = View.INVISIBLE;
                break;
            default:
                break;
        }
        return res;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h = getMeasuredHeight();
        int w = getMeasuredWidth();

        // The second pass fixes the height at h plus statusBarHeight, so the bar part keeps height
        // h.
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h + statusBarHeight, MeasureSpec.EXACTLY));

        // h here excludes the status bar, making each button a square as tall as the bar.
        int fixedWidthSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        int fixedHeightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);

        leftButton.measure(fixedWidthSpec, fixedHeightSpec);
        rightButton.measure(fixedWidthSpec, fixedHeightSpec);

        // Width 360 and h 48 leave 264 for the content.
        contentContainer.measure(
                MeasureSpec.makeMeasureSpec(w - h - h, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;

        // h now includes the status bar, which is subtracted to centre the button in the bar below
        // it; with an h by h button the offset is 0.
        final int leftOffset = (h - statusBarHeight- leftButton.getMeasuredHeight()) / 2;
        leftButton.layout(
                leftOffset,
                leftOffset+statusBarHeight,
                leftButton.getMeasuredWidth() + leftOffset,
                leftButton.getMeasuredHeight() + leftOffset+statusBarHeight);

        final int rightOffset = (h - statusBarHeight - rightButton.getMeasuredHeight()) / 2;
        rightButton.layout(
                w - rightButton.getMeasuredWidth() - rightOffset,
                rightOffset+statusBarHeight,
                w - rightOffset,
                rightOffset+rightButton.getMeasuredHeight()+statusBarHeight);

        // h minus statusBarHeight equals the button side, so the content starts right after the
        // left slot: bar 48, status 24 and width 360 put the content at x 48 to 312 and y 24 to
        // 72.
        contentContainer.layout(
                h - statusBarHeight,
                statusBarHeight,
                h + contentContainer.getMeasuredWidth() - statusBarHeight,
                contentContainer.getMeasuredHeight() +statusBarHeight);
    }
}

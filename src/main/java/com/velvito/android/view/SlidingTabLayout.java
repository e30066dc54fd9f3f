package com.velvito.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.velvito.android.utils.view.OnViewScrollListener;

import app.download.IconLog;
import app.download.SlidingTabClickListener;
import app.download.TabColorizer;
import app.download.SlidingTabStrip;

import java.util.List;

/**
 * Tab indicator that follows the scroll progress of a {@link PageLayout}.
 * <p/>
 * Add it to your view hierarchy, then call {@link #setPager(PageLayout)} with the
 * pager this layout is used for and provide the titles via {@link #setTitles(List)}.
 * <p/>
 * The colors can be customized using {@link TabColorizer}. The
 * only gotcha with this is to call the {@link #setCustomTabColorizer(TabColorizer)} method
 * rather than {@link #setSelectedIndicatorColors(int...)} or {@link #setDividerColors(int...)}, as
 * setting the latter two will actually reset the color of the respective drawables.
 */
public class SlidingTabLayout extends HorizontalScrollView implements OnViewScrollListener {
    private int layoutResId;
    private int titleResId;

    private PageLayout pager;
    private List<String> titles;

    private int tabTextSizeSp = 13;

    /**
     * Stored as strings and parsed with Color.parseColor at each use. A malformed string throws
     * there, not in the setter.
     */
    private String textNormalColor = "#3f000000";
    private String textSelectColor = "#ff2682bc";

    /**
     * Holds a theme attribute id, not a color. It is resolved to a background resource when each
     * default tab is created.
     */
    private int selectBackgroundColor = android.R.attr.selectableItemBackground;


    private int tabSelectDrawable;
    private int tabPadding;
    private final SlidingTabStrip tabStrip;

    // Accessors used by the tab click listener.
    public static SlidingTabStrip getTabStrip(SlidingTabLayout layout) {
        return layout.tabStrip;
    }

    public static PageLayout getPager(SlidingTabLayout layout) {
        return layout.pager;
    }

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the strip to at least the scroll view's width, so a few tabs
        // still span it.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        final float density = getResources().getDisplayMetrics().density;
        // Zero dp always gives 0, so the padding subtraction in scrollToTab currently has no
        // effect.
        tabPadding = (int) (0 * density);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabStrip.setUp();
    }


    public void setTextNormalColor(String textNormalColor) {
        this.textNormalColor = textNormalColor;
    }

    public void setTextSelectColor(String textSelectColor) {
        this.textSelectColor = textSelectColor;
    }

    public void setSelectBackgroundColor(int selectBackgroundColor) {
        this.selectBackgroundColor = selectBackgroundColor;
    }

    public void setTabViewTextSizeSP(int tabViewTextSizeSP) {
        this.tabTextSizeSp = tabViewTextSizeSP;
    }

    /**
     * Set the custom {@link TabColorizer} to be used.
     * <p/>
     * If you only require simple custmisation then you can use
     * {@link #setSelectedIndicatorColors(int...)} and {@link #setDividerColors(int...)} to achieve
     * similar effects.
     *
     * @param tabColorizer 颜色绘制
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }
    public void setDividerColors(int... colors) {
        tabStrip.setDividerColors(colors);
    }

    /**
     * Set the {@link PageLayout} for this layout to use and rebuild the tabs from the current titles.
     *
     * @param pager The {@link PageLayout} to use.
     */
    public void setPager(PageLayout pager) {
        // Old tabs are cleared even when the new pager is null, leaving the strip empty.
        tabStrip.removeAllViews();
        this.pager = pager;
        if (null != this.pager) {
            this.pager.setOnViewScrollListener(this);
            // Tabs are built from the titles here when they are already set.
            if (titles != null) {
                populateTabStrip();
            }
        }
    }
    /**
     * Create a default view to be used for tabs. This is used when no custom tab layout is set.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSizeSp);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // If we're running on Honeycomb or newer, then we can use the Theme's
            // selectableItemBackground to ensure that the View have a pressed state
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(selectBackgroundColor,
                    outValue, true);
            textView.setBackgroundResource(outValue.resourceId);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // If we're running on ICS or newer, enable all caps
            textView.setAllCaps(true);
        }
        // 11 dp on every side, e.g. 22 px at density 2.
        int padding = (int) (11 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        if (tabSelectDrawable != 0) {
        }
        return textView;
    }
    private void populateTabStrip() {

        final OnClickListener tabClickListener = new SlidingTabClickListener(this, null);

        tabStrip.setGravity(Gravity.CENTER);
        // Each tab needs a TextView. A custom layout must contain one with titleResId or be one
        // itself, otherwise setText below fails.
        for (int i = 0; i < titles.size(); i++) {
            View tabView = null;
            TextView tabTitleView = null;
            if (layoutResId != 0) { // If there is a custom tab title layout, use it
                tabView = LayoutInflater.from(getContext()).inflate(layoutResId, tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(titleResId);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }
            tabTitleView.setText(titles.get(i));
            tabView.setOnClickListener(tabClickListener);
            // Only the first tab gets the selected color here. The others keep their default color
            // until a scroll settles.
            if (i == 0){
                tabTitleView.setTextColor(Color.parseColor(textSelectColor));
            }
            tabStrip.addView(tabView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (pager != null) {
            // Jumps to the current page with no partial offset.
            scrollToTab(pager.getCurrentPage(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // Out-of-range or empty cases are ignored, so a scroll event cannot index past the strip.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // The padding is not subtracted at rest on the first tab, so that tab stays flush
            // left.
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= tabPadding;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
        // Appends to any existing tabs. Use resetTitles to replace them.
        populateTabStrip();
    }

    public void resetTitles(List<String> titles) {
        this.titles = titles;
        tabStrip.removeAllViews();
        populateTabStrip();
    }



    @Override
    public void onScroll(View v, int l, int t, int oldl, int oldt) {
        if (tabStrip.getChildCount() != 0){
            // Treats oldl / titles.size() as one page width p and gives the fraction scrolled past
            // the current page: (l - p × page) / p. E.g. oldl 3000 with 3 titles gives p = 1000;
            // on page 1 with l = 1250 the offset is 0.25.
            float offset = (oldl / titles.size() - ((float) (oldl / titles.size() * (pager.getCurrentPage() + 1)) - l)) / (oldl / titles.size());
            IconLog.info("test", new Object[]{"current:" + pager.getCurrentPage() + "offset" + offset});
            tabStrip.onViewPagerPageChanged(pager.getCurrentPage(), offset);

            View selectedTitle = tabStrip.getChildAt(pager.getCurrentPage());
            // Tab colors are reset only when the offset is exactly 0, i.e. resting on a page. A
            // non-TextView child throws, is caught, and leaves later tabs unrecolored.
            if (offset == 0){
                try {
                    IconLog.info("test", new Object[]{" change text color"});
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        if (i == pager.getCurrentPage()){
                            TextView textView = ((TextView) selectedTitle);
                            textView.setTextColor(Color.parseColor(textSelectColor));
                        } else{
                            ((TextView)tabStrip.getChildAt(i)).setTextColor(Color.parseColor(textNormalColor));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Converts the fraction to pixels, e.g. 0.25 × a 200 px tab = 50.
            int extraOffset = (selectedTitle != null) ? (int) (offset * selectedTitle.getWidth()) : 0;
            scrollToTab(pager.getCurrentPage(), extraOffset);
        }
    }

    public void setTabSelectDrawable(int tabSelectDrawable) {
        this.tabSelectDrawable = tabSelectDrawable;
    }
}

/*
 * A title bar whose content area is filled by a TabTitleContainer holding text tabs read from an
 * XML resource. The resource is named by a custom "xml" attribute, and each "item" element becomes
 * a white TextView with its id and text. A click or setSelectedTab changes selectedTabId, restyles
 * every tab as first, middle or last (pressed when selected) and tells the listener whether the
 * user caused it. The tab list is exposed through a static accessor to the container.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.download.TabTitleContainer;
import app.download.TabSelectionListener;
import app.download.XmlResourceHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *  <br> 描述：带tab的活动标题
 */
public class TabTitleView extends BaseTitleView implements View.OnClickListener {

    /**
     * Index 0 is the first tab, 1 a middle tab and 2 the last; selectorDrawables uses the same
     * order.
     */
    private static final int[] pressedDrawables = new int[]{
            R.drawable.tab_title_left_pressed,
            R.drawable.tab_title_mid_pressed,
            R.drawable.tab_title_right_pressed
    };
    private static final int[] selectorDrawables = new int[]{
            R.drawable.tab_title_left_selector,
            R.drawable.tab_title_mid_selector,
            R.drawable.tab_title_right_selector
    };

    private final List<TextView> tabViews = new ArrayList<>();
    private TabSelectionListener listener;
    private TabTitleContainer tabContainer;
    /**
     * Starts at 0. selectTab ignores an id equal to the current one, so a first call with id 0
     * neither restyles nor notifies.
     */
    private int selectedTabId;
    /**
     * tabPadding and density are set only in loadTabsFromResource, so they stay 0 when no config
     * attribute is given.
     */
    private int tabPadding;
    private float density;

    // Accessor used by the tab container.
    public static List<TextView> getTabViews(TabTitleView view) {
        return view.tabViews;
    }

    public TabTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public TabTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public int getSelectedTabId() {
        return selectedTabId;
    }

    public void setSelectedTab(int resId) {
        selectTab(resId, false);
    }

    public void setOnTabChangedListener(TabSelectionListener listener) {
        this.listener = listener;
    }

    private void init(Context context, AttributeSet attrs) {
        tabContainer = new TabTitleContainer(this, context);
        // The container is stretched to fill the whole content area in both directions.
        ViewGroup.LayoutParams lp = createContentLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setContent(tabContainer, lp);
        if (attrs != null) {
            int configId = attrs.getAttributeResourceValue("http://www.velvito.com/apk/res/android", "xml", 0);
            // A missing attribute yields 0, and then no tabs are created.
            if (configId != 0) {
                loadTabsFromResource(context, configId);
            }
        }
    }

    private void loadTabsFromResource(Context context, int resId) {
        Resources r = context.getResources();
        density = r.getDisplayMetrics().density;
        // 5 dp converted to pixels; at density 2 this gives 10 px.
        tabPadding = (int) (5 * density);
        XmlResourceParser parser = r.getXml(resId);
        if (parser != null) {
            try {
                parseTabs(parser, r, context);
            } catch (XmlPullParserException | IOException e) {
            } finally {
                // The parser is closed even when parsing throws. A parse error is swallowed, and
                // any tabs added before it remain.
                parser.close();
            }
        }
    }

    private void parseTabs(XmlResourceParser parser, Resources r, Context context) throws IOException, XmlPullParserException {
        int type;
        // Skips the prolog up to the root element's start tag.
        while ((type = parser.next()) != XmlPullParser.START_TAG &&
                type != XmlPullParser.END_DOCUMENT) {
            // Skip to the root element.
        }
        // Stops at the root's end tag or at the end of the document. Only the element name is
        // checked, so nested "item" elements at any depth also become tabs.
        final int outerDepth = parser.getDepth();
        while (true) {
            type = parser.next();
            if (type == XmlPullParser.END_DOCUMENT ||
                    (type == XmlPullParser.END_TAG && parser.getDepth() <= outerDepth)) {
                break;
            }

            String name = parser.getName();
            if (type != XmlPullParser.TEXT && "item".equals(name) && type == XmlPullParser.START_TAG) {
                // A missing id attribute gives 0, which collides with the initial selectedTabId.
                int id = parser.getAttributeResourceValue("http://www.velvito.com/apk/res/android", "id", 0);
                String imageString = XmlResourceHelper.getStringAttribute(r, parser, "text");
                addTab(context, id, imageString);
            }
        }
    }


    private void addTab(Context context, int id, String text) {
        TextView tab = new TextView(context);
        tab.setId(id);
        tab.setText(text);
        tab.setTextColor(Color.WHITE);
        tab.setOnClickListener(this);
        tab.setTextSize(16f);
        tab.setGravity(Gravity.CENTER_VERTICAL);
        // The new tab has no background yet; updateTabBackgrounds styles it on the next selection
        // change.
        FrameLayout.LayoutParams lp = tabContainer.generateDefaultLayoutParams();
        tabContainer.addView(tab, lp);
        tabViews.add(tab);
    }

    @Override
    public void onClick(View v) {
        // Clicks report user = true, while setSelectedTab reports false.
        selectTab(v.getId(), true);
    }

    private void selectTab(int id, boolean user) {
        if (selectedTabId != id) {
            selectedTabId = id;
            updateTabBackgrounds();
            if (listener != null) {
                listener.onTabSelected(id, user);
            }
        }
    }

    private void updateTabBackgrounds() {
        int selectedId = selectedTabId;
        final int count = tabViews.size();
        final int lastIndex = count - 1;
        for (int i = 0; i < count; i++) {
            final TextView tab = tabViews.get(i);
            final int id = tab.getId();
            final int drawable;
            // The last-index test comes first, so a single tab (index 0 is also the last) gets the
            // right-end drawable. With three tabs, indices 0, 1 and 2 map to 0, 1 and 2.
            if (i == lastIndex) {
                drawable = 2;
            } else if (i == 0) {
                drawable = 0;
            } else {
                drawable = 1;
            }
            if (id == selectedId) {
                tab.setBackgroundResource(pressedDrawables[drawable]);
            } else {
                tab.setBackgroundResource(selectorDrawables[drawable]);
            }
            // Padding is set after the background, since setting a background can replace the
            // padding with the drawable's own.
            tab.setPadding(tabPadding, 0, tabPadding, 0);
        }
    }

    /**
     * Draws a 1 px blur shadow offset 1 px down in a fixed color. postInvalidate allows calls from
     * off the UI thread.
     */
    protected void setTitleTextShadow(TextView v) {
        float offset = 1;
        TextPaint paint = v.getPaint();
        paint.setShadowLayer(1, 0.0f, offset, 0x33000000);
        v.postInvalidate();
    }
}

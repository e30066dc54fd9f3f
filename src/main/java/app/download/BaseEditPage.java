/*
 * Hosts the shared editing panel for one plugin widget. onEnter inflates the panel and wires the
 * tab bar, color pickers, shadow blur bar and slider area. It then calls initPage so a subclass
 * can add tabs and sliders before the stored color and shadow are loaded. User input arrives
 * through the listener methods, is saved to the widget's config store and is passed back to the
 * subclass through the empty apply hooks. The shadow field holds the live shadow layer, where null
 * means no shadow. setHost and setPluginHost must be called before onEnter, because context and
 * config lookups go through them.
 */
package app.download;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.graphics.drawable.MoreColorButtonBgDrawable;
import com.velvito.android.graphics.drawable.PageLayoutIndicatorDrawable;
import com.velvito.android.utils.view.OnColorChangedListener;
import com.velvito.android.utils.view.OnSeekBarChangeListener;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.ColorPicker;
import com.velvito.android.view.PageLayout;
import com.velvito.android.view.SeekBar;

public class BaseEditPage extends PageLifecycle implements View.OnTouchListener, OnColorChangedListener, OnSeekBarChangeListener, AppContextProvider, FontListener {

    /**
     * These three are package-private because the helper click and dialog classes read or write
     * them directly.
     */
    ColorPicker textColorPicker;
    ColorPicker shadowColorPicker;
    EditText textInput;

    private View rootView;
    private AppContextProvider host;
    private PluginWidget pluginHost;
    private View toolButton;
    private LinearLayout tabBar;

    /**
     * Set by addSlider; onEnter reads it after initPage to show or hide the sliders page.
     */
    boolean hasSliders = false;

    private ShadowLayer shadow;
    private int shadowColor = Color.WHITE;
    private float shadowRadius = 0;
    private SeekBar blurSeekBar;
    private float density;
    /**
     * Midpoint of the blur bar's range, used as the radius of any newly created shadow.
     */
    private float blurCenter;
    private PageLayout pageLayout;
    private OverlayContainer pageMenu;
    private TextEditDialog textDialog;
    private PageLayoutIndicatorDrawable indicator;

    /**
     * Passed unchanged to the font selection dialog as its category flags.
     */
    private int dialogFlags = 7;
    private LauncherDataManager pageListener;
    private LinearLayout sliderContainer;

    private View.OnClickListener toolbarClickListener = new PageClickListener(this);

    ColorPickListener colorDialogCallback = new ColorPickerCallback(this);

    private View.OnClickListener tabClickListener = new ClickDelegate(this);

    /**
     * ClickDelegate calls this with the tab's id, which addTab set to the page root's id. A zero
     * id or a hidden tab leaves the current page unchanged.
     */
    void notifyPageChanged(View tab, int key) {
        if (key != 0 && tab.getVisibility() == View.VISIBLE) {
            pageLayout.setCurrentPageById(key);
        }
    }

    public String getTitle() {
        return pluginHost.getPluginKey();
    }

    public void setHost(AppContextProvider host) {
        this.host = host;
    }

    /**
     * For each position i, the tab at that position takes the text of the tab whose id is tabs[i],
     * and then takes that id. For example, if position 0 held tab_textcolor and tabs[0] is
     * tab_font, position 0 ends up with the font tab's text and id. Positions past the bar's child
     * count are skipped.
     */
    protected void reorderTabs(int... tabs) {
        int siz = tabs.length;
        TextView[] tabViews = new TextView[siz];
        CharSequence[] text = new CharSequence[siz];
        for (int i = 0; i < siz; i++) {
            tabViews[i] = (TextView) tabBar.getChildAt(i);
            TextView tab = findTextView(tabs[i]);
            if (tab != null) {
                text[i] = tab.getText();
            }
        }
        // All texts are collected before any id changes, because renaming in place would make
        // later findTextView lookups find the wrong view.
        for (int i = 0; i < siz; i++) {
            if (tabViews[i] != null) {
                tabViews[i].setText(text[i]);
                tabViews[i].setId(tabs[i]);
            }
        }
        pageLayout.setOrder(tabs);
    }

    /**
     * The new tab's clicks select a page only if the inflated page's root has an id, since that id
     * becomes both the tab's id and the page key.
     */
    protected void addTab(int titleId, int pageId) {
        TextView node = new TextView(getContext());
        node.setText(titleId);
        node.setTextColor(Color.WHITE);
        node.setGravity(Gravity.CENTER);
        node.setTextSize(18);
        node.setClickable(true);
        node.setOnClickListener(tabClickListener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;

        View tab = View.inflate(getContext(), pageId, null);

        node.setId(tab.getId());

        tabBar.addView(node, params);
        pageLayout.addView(tab);

        updatePageCount();
    }

    public void onViewClick(View view) {
    }

    private void updatePageCount() {
        indicator.setPageCount(pageLayout.getVisiblePageCount());
    }

    protected TextView findTextView(int id) {
        return (TextView) tabBar.findViewById(id);
    }

    protected View findPageView(int id) {
        return pageLayout.findViewById(id);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // onEnter normally builds the dialog, and this builds it if a touch arrives first.
        // Returning true consumes the touch, and the dialog is refilled from the stored text each
        // time.
        if (textDialog == null) {
            textDialog = new TextEditDialog(this);
            textDialog.onSetup(getContext());
        }
        textDialog.showDialog();
        textDialog.setInputText(getConfigStore().getStringValue(R.id.text));
        return true;
    }

    public void addSlider(SliderItem sliderItem) {
        SeekBar seekBar = new SeekBar(getContext());
        // Every slider bar shares this id, so the seek bar callbacks tell them apart by the
        // SliderItem in the tag.
        seekBar.setId(R.id.settings);
        seekBar.setTag(sliderItem);
        sliderItem.seekBar = seekBar;
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setMin(sliderItem.minValue);
        seekBar.setMax(sliderItem.maxValue);
        seekBar.setProgress(sliderItem.value);
        // sliderContainer is only found in onEnter, so sliders can be added from initPage onward.
        sliderContainer.addView(seekBar, sliderLayoutParams());
        hasSliders = true;
    }

    private LinearLayout.LayoutParams sliderLayoutParams() {
        // The margins are 8 dp, which is 20 px at density 2.5.
        int padding = (int) (8 * density);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = padding;
        lp.topMargin = padding;
        lp.rightMargin = padding;
        lp.bottomMargin = padding;
        return lp;
    }

    // Each bit of flags switches a tab or an editing control on.
    public void applyFlags(int flags) {
        // Bit 1 shows the text color tab and bit 8 shows the more tab; bit 2 is never tested. For
        // example, 11 shows both of these tabs, and because 11 & 0x14 is 0 it hides the shadow tab
        // and leaves the text field alone.
        setItemVisible(R.id.tab_textcolor, (flags & 1) != 0);
        setItemVisible(R.id.tab_more, (flags & 8) != 0);
        // Here shadow can still be null, because initPage runs before onEnter loads it; onEnter
        // calls this again afterwards.
        updateShadowSeekBar();
        setItemVisible(R.id.tab_shadow, (flags & 0x14) != 0);
        // Either bit 4 or bit 16 reveals the shadow tab. Within this block, bit 4 shows the text
        // field and bit 16 shows the tool button.
        if ((flags & 0x14) != 0) {
            textInput = (EditText) findView(R.id.editable_text);
            textInput.setText(getConfigStore().getStringValue(R.id.text));
            // The field is not focusable, so touches go to onTouch and editing happens in
            // TextEditDialog.
            textInput.setFocusable(false);
            textInput.setOnTouchListener(this);
            if ((flags & 4) == 0) {
                textInput.setVisibility(View.GONE);
            } else {
                textInput.setVisibility(View.VISIBLE);
            }
            if ((flags & 0x10) == 0) {
                toolButton.setVisibility(View.GONE);
            } else {
                toolButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateShadowSeekBar() {
        // A null shadow hides the blur bar; otherwise the bar shows the current radius.
        if (shadow == null) {
            blurSeekBar.setVisibility(View.GONE);
        } else {
            blurSeekBar.setVisibility(View.VISIBLE);
            blurSeekBar.setProgress(shadow.radius);
        }
    }

    protected void setItemVisible(int id, boolean visible) {
        int vis = visible ? View.VISIBLE : View.GONE;
        // A missing tab makes findTextView return null, and the resulting exception is dropped so
        // the page visibility and indicator count still update.
        try {
            findTextView(id).setVisibility(vis);
        } catch (Exception e) {
        }
        pageLayout.setChildVisibilityById(vis, id);
        updatePageCount();
    }

    public void setPluginHost(PluginWidget pluginHost) {
        this.pluginHost = pluginHost;
    }

    public void setPageListener(LauncherDataManager listener) {
        this.pageListener = listener;
    }

    public void setMenu(OverlayContainer menu) {
        this.pageMenu = menu;
        // showContent gets true when the widget's y position exceeds 0.5, and onSetupComplete runs
        // once the content is shown.
        boolean full = getPluginHost().getPosition().y > 0.5;
        this.pageMenu.showContent(rootView, full);
        onSetupComplete();
    }

    protected void onSetupComplete() {
    }

    public void showMenu() {
        this.pageMenu.dismiss();
    }

    @Override
    public final void onEnter() {

        // This must run first, because every findView below searches this inflated tree.
        rootView = View.inflate(getContext(), R.layout.edit_page, null);

        density = getPageResources().getDisplayMetrics().density;

        pageLayout = (PageLayout) findView(R.id.pagelayout);
        tabBar = (LinearLayout) findView(R.id.tabbar);
        toolButton = findView(R.id.base_tools);
        toolButton.setOnClickListener(toolbarClickListener);
        textColorPicker = (ColorPicker) findView(R.id.cp_text_color);
        textColorPicker.setOnColorChangedListener(this);
        shadowColorPicker = (ColorPicker) findView(R.id.cp_shadow_color);
        shadowColorPicker.setOnColorChangedListener(this);

        View moreColor = findView(R.id.more_color);
        Drawable moreDr = new MoreColorButtonBgDrawable();
        ViewUtils.setBackgroundDrawable(moreColor, moreDr);
        moreColor.setOnClickListener(toolbarClickListener);

        View shadowMoreBtn = findView(R.id.shadow_more_color);
        ViewUtils.setBackgroundDrawable(shadowMoreBtn, new MoreColorButtonBgDrawable());
        shadowMoreBtn.setOnClickListener(toolbarClickListener);
        blurSeekBar = (SeekBar) findView(R.id.cp_shadow_blur);
        blurSeekBar.setOnSeekBarChangeListener(this);
        blurSeekBar.setMin(0);
        // The blur range is 0 to 20 dp in pixels, starting at 10 dp; at density 3 that is 0 to 60
        // with a center of 30.
        blurSeekBar.setMax(density * 20);
        blurSeekBar.setProgress(density * 10);
        blurCenter = (blurSeekBar.getMax() + blurSeekBar.getMin()) / 2.0f;

        indicator = new PageLayoutIndicatorDrawable(4 * density);
        indicator.setBlockColor(Color.GRAY);

        ViewUtils.setBackgroundDrawable(tabBar, indicator);
        pageLayout.setOnViewScrollListener(indicator);

        // Found before initPage because addSlider adds its bars into this container.
        sliderContainer = (LinearLayout) findPageView(R.id.sliders);

        // The subclass adds tabs and sliders and calls applyFlags here; bindTabClicks then also
        // covers the tabs that come from the layout file.
        initPage();

        bindTabClicks();

        // Hides the sliders page when initPage added no slider.
        setItemVisible(R.id.sliders, hasSliders);

        shadow = (ShadowLayer) getConfigStore().getBeanValue(R.id.fluorescence);
        textColorPicker.setCurrentColor(getConfigStore().getIntValue(R.id.color));
        // A stored shadow with a radius of 0 or less still sets the shadow picker's color, but it
        // is then treated as no shadow.
        if (shadow != null) {
            shadowColorPicker.setCurrentColor(shadow.color);
            if (shadow.radius <= 0) {
                shadow = null;
            }
        }

        // The blur bar, the subclass view and the cached shadow color are refreshed from the
        // loaded shadow, in that order.
        updateShadowSeekBar();
        applyShadow(shadow);
        syncShadowFromLayer();

        // A fresh dialog is built on each entry, so it uses the current context.
        textDialog = new TextEditDialog(this);
        textDialog.onSetup(getContext());
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    private void bindTabClicks() {
        int childCount = tabBar.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = tabBar.getChildAt(i);
            if (view != null) {
                view.setOnClickListener(tabClickListener);
            }
        }
    }

    public void initPage() {
    }

    public ConfigManager getConfigManager() {
        // Returns whatever the context gives for the service name "configure_manager", cast to
        // ConfigManager.
        return (ConfigManager) getContext().getSystemService("configure_manager");
    }

    public PluginWidget getPluginHost() {
        return pluginHost;
    }

    public ConfigStore getConfigStore() {
        return getPluginHost().getResources3();
    }

    @Override
    public final void onStartTrackingTouch(View seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(View seekBar) {
        // Slider values are persisted only when the user releases the bar; onProgressChanged
        // applies them live without saving.
        switch (seekBar.getId()) {
            case R.id.settings:
                SliderItem item = (SliderItem) seekBar.getTag();
                if (item != null) {
                    getConfigStore().setSize(item.key, item.value);
                }
                break;
            case R.id.cp_shadow_blur:
                saveShadow();
                break;
        }
    }

    @Override
    public final void onProgressChanged(View seekBar, float progress, boolean fromUser) {
        // Only user drags are handled, so the setProgress calls made while the panel is built
        // neither apply nor save anything.
        if (fromUser) {
            switch (seekBar.getId()) {
                case R.id.settings:
                    SliderItem item = (SliderItem) seekBar.getTag();
                    // Skipping an unchanged value avoids applying the same size again on every
                    // move event.
                    if (item != null && item.value != progress) {
                        item.value = progress;
                        applyItem(item);
                    }
                    break;
                case R.id.cp_shadow_blur:
                    // Dragging the blur bar with no shadow creates one from the last shadow color
                    // and the center radius, and the drag then sets the radius.
                    if (shadow == null) {
                        shadow = createShadow();
                    }
                    shadow.radius = progress;
                    syncShadowFromLayer();
                    applyShadow(shadow);
                    break;
            }
        }
    }

    private ShadowLayer createShadow() {
        ShadowLayer ret = new ShadowLayer();
        // shadowColor starts as white and later follows the last shadow seen.
        ret.color = shadowColor;
        ret.radius = blurCenter;
        return ret;
    }

    private void syncShadowFromLayer() {
        if (shadow != null) {
            shadowColor = shadow.color;
            shadowRadius = shadow.radius;
        }
    }

    @Override
    public final void onAttach() {
        super.onAttach();
        // Each attach runs the onReleaseViews hook, which CalendarEditPage uses to stop its clock
        // updates.
        onReleaseViews();
    }

    protected void onReleaseViews() {
    }

    @Override
    public Context getContext() {
        return host.getContext();
    }

    public Resources getPageResources() {
        return getContext().getResources();
    }

    @Override
    public void onColorChanged(View view, int value) {
        switch (view.getId()) {
            // Picking a text color removes the shadow: null is saved to the store and passed to
            // the subclass.
            case R.id.cp_text_color:
                saveTextColor(value);
                shadow = null;
                updateShadowSeekBar();
                saveShadow();
                applyShadow(shadow);
                break;
            case R.id.cp_shadow_color:
                if (shadow == null) {
                    shadow = createShadow();
                }
                // Picking a shadow color resets the text color to white and saves it. applyShadow
                // must come after saveTextColor because some applyColor overrides, such as
                // TextEditPage's, clear the shadow on the view.
                saveTextColor(Color.WHITE);
                shadow.color = value;
                syncShadowFromLayer();
                updateShadowSeekBar();
                applyShadow(shadow);
                saveShadow();
                break;
        }
    }

    private void saveShadow() {
        getConfigStore().setBeanValue(R.id.fluorescence, shadow);
    }

    public final void showMoreDialog() {
        // The chosen font comes back through onFontLoaded, since this page is the dialog's
        // listener.
        FontSelectDialog sheet = new FontSelectDialog(this);
        sheet.addCategoryFlags(dialogFlags);
        sheet.setSelectionListener(this);
        sheet.showDialog();
    }

    protected void applyText(Editable text) {
    }

    protected void applyTypeface(FontFace typefaceSource) {
    }

    protected void applyShadow(ShadowLayer shadowLayer) {
    }

    /**
     * Persists the color under R.id.color, then lets the subclass apply it.
     */
    private void saveTextColor(int color) {
        getConfigStore().setIntValue(R.id.color, color);
        applyColor(color);
    }

    protected void applyColor(int color) {
    }

    protected void applyItem(SliderItem seekBar) {
    }

    @Override
    public Application getApplication() {
        return host.getApplication();
    }

    @Override
    public void onFontLoaded(FontFace t) {
        // Stores the font key so the choice persists, then applies the typeface.
        getConfigStore().setStringValue(R.id.fontname, t.getKey());
        applyTypeface(t);
    }

    @Override
    public void onFontReleased(FontFace t) {

    }

}

/*
 * Builds a small menu in a PopupWindow and places it next to an on-screen entry whose position is
 * stored as fractions of the screen size. The constructor inflates the layout and fills the item
 * row for one of five item types. It then measures the content once, so its size is known before
 * any show call. Each of the three show methods turns the fractional position into pixels and
 * centres the menu on the entry, clamped to the screen edges. The menu goes below the entry with
 * an upward arrow in the upper half of the screen, and above it with a downward arrow otherwise. A
 * click on any item reports that item's view id to the ItemClickListener and dismisses the popup.
 */
package app.download;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvito.android.bean.Size;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.utils.view.PercentPosition;
import com.velvito.android.utils.view.SizeUtils;

public class AppChoicePopup implements View.OnClickListener {
    private PopupWindow popup;
    private ItemClickListener listener;
    private View contentView, anchor;
    private LinearLayout itemContainer;
    /**
     * Only one of the two arrows is visible at a time; the show methods switch them and shift the
     * visible one with left padding so it points at the entry.
     */
    private View topArrow, bottomArrow;
    /**
     * arrowMargin is SizeUtils.D2P of 10 and keeps the arrow away from the popup's edges;
     * statusBarOffset is taken off the screen height below API level 19.
     */
    private int arrowMargin, statusBarOffset;
    private Size screenSize;
    private boolean enabled = true;
    /**
     * Cached content widths for the two visibility states of item 1879113883; 0 means that state
     * has not been measured yet (see measureWidth).
     */
    private int labelWidth = 0, iconOnlyWidth = 0;

    public AppChoicePopup(Context context, View anchor, int itemType) {
        this.anchor = anchor;

        contentView = View.inflate(context, R.layout.view_popup_flow_item, null);
        itemContainer = (LinearLayout) contentView.findViewById(R.id.item_container);
        bottomArrow = contentView.findViewById(R.id.arrow_bottom);
        topArrow = contentView.findViewById(R.id.arrow_top);

        // Items have to be added before the measure below, otherwise the measured size would be
        // that of an empty row.
        populateItems(context, itemType);

        popup = new PopupWindow(context);
        popup.setOutsideTouchable(true);
        popup.setContentView(contentView);
        screenSize = AppUtils.getScreenSize(context);

        // Fully transparent background, so only the inflated layout and its arrow are drawn.
        popup.setBackgroundDrawable(new ColorDrawable(0));

        // UNSPECIFIED lets the content take its natural size, and the 1000 is only a hint.
        // showAnchoredPopup and showRectPopup read this size and never re-measure.
        int wMeasureSpec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(wMeasureSpec, wMeasureSpec);

        arrowMargin = SizeUtils.D2P(context, 10F);
        statusBarOffset = AppUtils.getStatusBarHeight(context);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void showFlowPopup(final DesktopItemController entry) {
        IconLog.debug("showFlowDialog", "AppChocieDialog--show");

        // The entry stores its position as fractions of the screen, e.g. x 0.5 on a
        // 1080-pixel-wide screen gives 540.
        PercentPosition position = entry.getPosition();
        int x = (int) (position.x * screenSize.width), y;
        // From API level 19 on, y spans the full screen height; below it the status bar height is
        // taken off first, e.g. 0.25 of 1920 gives 480, or 0.25 of 1860 gives 465 with a 60-pixel
        // status bar.
        if (Build.VERSION.SDK_INT >= 19)
            y = (int) (position.y * screenSize.height);
        else
            y = (int) (position.y * (screenSize.height - statusBarOffset));
        // Icon and label sizes are stored relative to a third of the screen width: an iconSize of
        // 0.2 on 1080 pixels gives 72.
        int iconSize = (int) (screenSize.width * entry.getItem().iconSize / 3), labeSize = (int) (screenSize.width * entry.getItem().labelSize / 3);
        // measureWidth runs before h is read because it may toggle an item and re-measure the
        // content, so h comes from the newest measurement.
        int w = measureWidth(entry.getItem()), h = contentView.getMeasuredHeight();
        int arrowHorizontalTranslate, horizontalTranslate;
        // With w 600 on a 1080 screen and arrowMargin 30: x 200 pins the popup at 0 with the arrow
        // at 170. x 900 is within half a width of the right edge, so the popup starts at 480 with
        // the arrow at 390. x 540 centres it at 240 with the arrow at 270.
        if (x < w / 2) { // Left align
            horizontalTranslate = 0;
            arrowHorizontalTranslate = x - horizontalTranslate - arrowMargin;
        } else if (screenSize.width - x < w / 2) { // Right align
            horizontalTranslate = (int) (screenSize.width - w);
            arrowHorizontalTranslate = x - horizontalTranslate - arrowMargin;
        } else {
            horizontalTranslate = x - w / 2;
            arrowHorizontalTranslate = x - horizontalTranslate - arrowMargin;
        }
        // The arrow offset is clamped to the range 2*arrowMargin to w - 3*arrowMargin so it stays
        // within the popup; with w 600 and arrowMargin 30 that is 60 to 510, so an entry at x 10
        // (offset -20) is raised to 60.
        if (arrowHorizontalTranslate < arrowMargin * 2)
            arrowHorizontalTranslate = arrowMargin * 2;
        else if (arrowHorizontalTranslate > w - arrowMargin * 3)
            arrowHorizontalTranslate = w - arrowMargin * 3;

        int vericalTranslate;
        // Type 0 offsets use only the icon size; other types add label-size terms when showlb is
        // set.
        if (entry.getItem().type == 0) {
            // An entry in the upper half gets the popup below it with the top arrow, otherwise
            // above it with the bottom arrow; the fractions of h differ by API level, as y does.
            if (position.y < 0.5) {
                if (Build.VERSION.SDK_INT >= 19)
                    vericalTranslate = y + iconSize / 2 + h / 8;
                else
                    vericalTranslate = y + iconSize / 2 + h / 3;
                bottomArrow.setVisibility(View.GONE);
                topArrow.setVisibility(View.VISIBLE);
                topArrow.setPadding(arrowHorizontalTranslate, 0, 0, 0);
                popup.setAnimationStyle(R.style.AnchorPopupAnimationTop);
                // enabled ends false only when the popup sits below a type 0 entry or below an
                // entry without its label; every other placement sets it true.
                setEnabled(false);
            } else {
                // Example above the entry on API 19 and later: y 1440, iconSize 72 and h 200 give
                // 1440 - 36 - 188 = 1216.
                if (Build.VERSION.SDK_INT >= 19)
                    vericalTranslate = (int) (y - iconSize / 2 - h * 0.94F);
                else
                    vericalTranslate = (int) (y - iconSize / 2 - h * 0.65F);
                topArrow.setVisibility(View.GONE);
                bottomArrow.setVisibility(View.VISIBLE);
                bottomArrow.setPadding(arrowHorizontalTranslate, 0, 0, 0);
                popup.setAnimationStyle(R.style.AnchorPopupAnimationBottom);
                setEnabled(true);
            }
        } else {
            if (entry.getItem().showlb) {
                if (position.y < 0.5) {
                    if (Build.VERSION.SDK_INT >= 19)
                        vericalTranslate = y + iconSize / 2 + h / 10 + labeSize / 5;
                    else
                        vericalTranslate = y + iconSize / 2 + h / 3 + labeSize / 5;
                    bottomArrow.setVisibility(View.GONE);
                    topArrow.setVisibility(View.VISIBLE);
                    topArrow.setPadding(arrowHorizontalTranslate, 0, 0, 0);
                    popup.setAnimationStyle(R.style.AnchorPopupAnimationTop);
                } else {
                    // Below API 19 the integer expression h / 5 * 3 divides first, so h 202 gives
                    // 40 * 3 = 120, not 121.
                    if (Build.VERSION.SDK_INT >= 19)
                        vericalTranslate = (int) (y - iconSize / 2 - h * 0.9f - labeSize / 15);
                    else
                        vericalTranslate = y - iconSize / 2 - h / 5 * 3 - labeSize / 15;
                    topArrow.setVisibility(View.GONE);
                    bottomArrow.setVisibility(View.VISIBLE);
                    bottomArrow.setPadding(arrowHorizontalTranslate, 0, 0, 0);
                    popup.setAnimationStyle(R.style.AnchorPopupAnimationBottom);
                }
                setEnabled(true);
            } else {
                if (position.y < 0.5) {
                    if (Build.VERSION.SDK_INT >= 19)
                        vericalTranslate = y + iconSize / 2 + h / 10;
                    else
                        vericalTranslate = y + iconSize / 2 + h / 3 - h / 15;
                    bottomArrow.setVisibility(View.GONE);
                    topArrow.setVisibility(View.VISIBLE);
                    topArrow.setPadding(arrowHorizontalTranslate, 0, 0, 0);
                    popup.setAnimationStyle(R.style.AnchorPopupAnimationTop);
                    setEnabled(false);
                } else {
                    if (Build.VERSION.SDK_INT >= 19)
                        vericalTranslate = (int) (y - iconSize / 2 - h * 0.96F);
                    else
                        vericalTranslate = y - iconSize / 2 - h / 5 * 3 - h / 15;
                    topArrow.setVisibility(View.GONE);
                    bottomArrow.setVisibility(View.VISIBLE);
                    bottomArrow.setPadding(arrowHorizontalTranslate, 0, 0, 0);
                    popup.setAnimationStyle(R.style.AnchorPopupAnimationBottom);
                    setEnabled(true);
                }
            }
        }
        // showAtLocation uses the anchor only to find its window and places the popup at absolute
        // offsets; update then sizes it to the measured width and height, since no size is set
        // when the PopupWindow is created.
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, horizontalTranslate, vericalTranslate);
        popup.update(w, h);
    }

    /**
     * Same horizontal placement as showFlowPopup, but for a plugin widget. It uses the size
     * measured in the constructor, and the height of the widget layout's first child stands in for
     * the icon and label sizes.
     */
    public void showAnchoredPopup(final PluginWidget view) {
        PercentPosition position = view.getPosition();
        int x = (int) (position.x * screenSize.width), y;
        if (Build.VERSION.SDK_INT >= 19)
            y = (int) (position.y * screenSize.height);
        else
            y = (int) (position.y * (screenSize.height - statusBarOffset));
        // The first child has to be laid out already; before layout getHeight returns 0 and the
        // vertical offset loses that term.
        int iconOrLabelSize = view.getLayout().getChildAt(0).getHeight();
        int w = contentView.getMeasuredWidth(), h = contentView.getMeasuredHeight();
        int arrowHorizontalTranslate, horizontalTranslate;
        if (x < w / 2) { // Left align
            horizontalTranslate = 0;
            arrowHorizontalTranslate = x - horizontalTranslate - arrowMargin;
        } else if (screenSize.width - x < w / 2) { // Right align
            horizontalTranslate = (int) (screenSize.width - w);
            arrowHorizontalTranslate = x - horizontalTranslate;
        } else {
            horizontalTranslate = x - w / 2;
            arrowHorizontalTranslate = x - horizontalTranslate - arrowMargin;
        }
        if (arrowHorizontalTranslate < arrowMargin * 2)
            arrowHorizontalTranslate = arrowMargin * 2;
        else if (arrowHorizontalTranslate > w - arrowMargin * 3)
            arrowHorizontalTranslate = w - arrowMargin * 3;

        int vericalTranslate;
        // Upper half: the popup is placed below the widget with the top arrow; the offset from API
        // 19 on subtracts h / 8, while the older one adds it.
        if (position.y < 0.5) {
            if (Build.VERSION.SDK_INT >= 19)
                vericalTranslate = y + iconOrLabelSize / 2 - h / 8;
            else
                vericalTranslate = y + iconOrLabelSize / 2 + h / 8;
            bottomArrow.setVisibility(View.GONE);
            topArrow.setVisibility(View.VISIBLE);
            topArrow.setPadding(arrowHorizontalTranslate, 0, 0, 0);
            popup.setAnimationStyle(R.style.AnchorPopupAnimationTop);
            setEnabled(false);
        } else {
            if (Build.VERSION.SDK_INT >= 19)
                vericalTranslate = (int) (y - iconOrLabelSize / 2 - h * 0.8F);
            else
                vericalTranslate = y - iconOrLabelSize / 2 - h / 2;
            topArrow.setVisibility(View.GONE);
            bottomArrow.setVisibility(View.VISIBLE);
            bottomArrow.setPadding(arrowHorizontalTranslate, 0, 0, 0);
            popup.setAnimationStyle(R.style.AnchorPopupAnimationBottom);
            setEnabled(true);
        }
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, horizontalTranslate, vericalTranslate);
        popup.update(w, h);
    }

    /**
     * Variant for an app widget plugin whose vertical offset uses half the height of its bounds
     * rect; only y depends on the API level here, not the offsets.
     */
    public void showRectPopup(final AppWidgetPlugin info) {
        PercentPosition position = info.getPosition();
        int x = (int) (position.x * screenSize.width), y;
        if (Build.VERSION.SDK_INT >= 19)
            y = (int) (position.y * screenSize.height);
        else
            y = (int) (position.y * (screenSize.height - statusBarOffset));
        Rect iconRect = info.getBounds();
        int iconHeight = iconRect.bottom - iconRect.top;
        int w = contentView.getMeasuredWidth(), h = contentView.getMeasuredHeight();
        int arrowHorizontalTranslate, horizontalTranslate;
        if (x < w / 2) { // Left align
            horizontalTranslate = 0;
            arrowHorizontalTranslate = x - horizontalTranslate - arrowMargin;
        } else if (screenSize.width - x < w / 2) { // Right align
            horizontalTranslate = (int) (screenSize.width - w);
            arrowHorizontalTranslate = x - horizontalTranslate;
        } else {
            horizontalTranslate = x - w / 2;
            arrowHorizontalTranslate = x - horizontalTranslate - arrowMargin;
        }
        if (arrowHorizontalTranslate < arrowMargin * 2)
            arrowHorizontalTranslate = arrowMargin * 2;
        else if (arrowHorizontalTranslate > w - arrowMargin * 3)
            arrowHorizontalTranslate = w - arrowMargin * 3;

        int vericalTranslate;
        if (position.y < 0.5) {
            // The popup's top edge sits half the widget height below the widget's y, e.g. y 400
            // with bounds 300 tall gives 550.
            vericalTranslate = y + iconHeight / 2;
            bottomArrow.setVisibility(View.GONE);
            topArrow.setVisibility(View.VISIBLE);
            topArrow.setPadding(arrowHorizontalTranslate, 0, 0, 0);
            popup.setAnimationStyle(R.style.AnchorPopupAnimationTop);
            setEnabled(false);
        } else {
            // h / 8 * 7 divides first: h 200 gives 175, so y 1400 with bounds 300 tall puts the
            // popup top at 1400 - 150 - 175 = 1075.
            vericalTranslate = y - iconHeight / 2 - h / 8 * 7;
            topArrow.setVisibility(View.GONE);
            bottomArrow.setVisibility(View.VISIBLE);
            bottomArrow.setPadding(arrowHorizontalTranslate, 0, 0, 0);
            popup.setAnimationStyle(R.style.AnchorPopupAnimationBottom);
            setEnabled(true);
        }
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, horizontalTranslate, vericalTranslate);
        popup.update(w, h);
    }

    /**
     * Returns the flag left by the most recent show call.
     */
    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void dismiss() {
        popup.dismiss();
    }

    /**
     * Types 0 to 4 each pick one item set; any other value leaves the container as the layout was
     * inflated.
     */
    private void populateItems(Context context, int itemType) {
        switch (itemType) {
            case 0:
                addDefaultItems(context);
                break;
            case 1:
                addFullItems(context);
                break;
            case 2:
                addExtendedItems(context);
                break;
            case 3:
                addCompactItems(context);
                break;
            case 4:
                addSingleItem(context);
                break;
            default:
                break;
        }
    }

    // Item view ids are the action ids passed to the listener on click.
    private void addDefaultItems(Context context) {
        // Each add method clears the container first, so a set replaces whatever items were there
        // instead of extending them.
        itemContainer.removeAllViews();

        View item = View.inflate(context, R.layout.view_popup_text_item, null);
        // Each of these ids comes back through onClick as the action id, so a listener compares
        // against the same constants.
        item.setId(1879113873);
        item.setOnClickListener(this);
        ((ImageView) item.findViewById(R.id.icon)).setImageResource(R.drawable.popup_icon_replace);
        ((TextView) item.findViewById(R.id.text)).setText(R.string.str_flowentry_replace_icon);
        itemContainer.addView(item);

        item = View.inflate(context, R.layout.view_popup_text_item, null);
        item.setId(1879113874);
        item.setOnClickListener(this);
        ((ImageView) item.findViewById(R.id.icon)).setImageResource(R.drawable.popup_label_replace);
        ((TextView) item.findViewById(R.id.text)).setText(R.string.str_flowentry_replace_label);
        itemContainer.addView(item);

        item = View.inflate(context, R.layout.view_popup_text_item, null);
        item.setId(1879113875);
        item.setOnClickListener(this);
        ((ImageView) item.findViewById(R.id.icon)).setImageResource(R.drawable.popup_icon_display);
        ((TextView) item.findViewById(R.id.text)).setText(R.string.str_display);
        itemContainer.addView(item);
    }

    private void addCompactItems(Context context) {
        // Type 3: two items.
        itemContainer.removeAllViews();

        View item = View.inflate(context, R.layout.view_popup_text_item, null);
        item.setId(1879113876);
        item.setOnClickListener(this);
        ((ImageView) item.findViewById(R.id.icon)).setImageResource(R.drawable.popup_icon_change);
        ((TextView) item.findViewById(R.id.text)).setText(R.string.str_replace_app);
        itemContainer.addView(item);

        item = View.inflate(context, R.layout.view_popup_text_item, null);
        item.setId(1879113878);
        item.setOnClickListener(this);
        ((ImageView) item.findViewById(R.id.icon)).setImageResource(R.drawable.popup_icon_display);
        ((TextView) item.findViewById(R.id.text)).setText(R.string.str_display_label);
        itemContainer.addView(item);
    }

    private void addSingleItem(Context context) {
        // Type 4: a single item.
        itemContainer.removeAllViews();
        View item = View.inflate(context, R.layout.view_popup_text_item, null);
        item.setId(1879113880);
        item.setOnClickListener(this);
        ((ImageView) item.findViewById(R.id.icon)).setImageResource(R.drawable.popup_icon_display);
        ((TextView) item.findViewById(R.id.text)).setText(R.string.str_display_label);
        itemContainer.addView(item);
    }

    private void addFullItems(Context context) {
        // Type 1: four items, including 1879113883, which measureWidth shows or hides according to
        // showlb.
        itemContainer.removeAllViews();
        View item = View.inflate(context, R.layout.view_popup_text_item, null);
        item.setId(1879113877);
        item.setOnClickListener(this);
        ((ImageView) item.findViewById(R.id.icon)).setImageResource(R.drawable.popup_label_replace);
        ((TextView) item.findViewById(R.id.text)).setText(R.string.str_replace_label_title);
        itemContainer.addView(item);

        item = View.inflate(context, R.layout.view_popup_text_item, null);
        item.setId(1879113882);
        item.setOnClickListener(this);
        ((ImageView) item.findViewById(R.id.icon)).setImageResource(R.drawable.popup_icon_edit);
        ((TextView) item.findViewById(R.id.text)).setText(R.string.str_edit_label);
        itemContainer.addView(item);

        item = View.inflate(context, R.layout.view_popup_text_item, null);
        item.setId(1879113883);
        item.setOnClickListener(this);
        ((ImageView) item.findViewById(R.id.icon)).setImageResource(R.drawable.popup_icon_changemix);
        ((TextView) item.findViewById(R.id.text)).setText(R.string.str_flowentry_icon_composition);
        itemContainer.addView(item);

        item = View.inflate(context, R.layout.view_popup_text_item, null);
        item.setId(1879113879);
        item.setOnClickListener(this);
        ((ImageView) item.findViewById(R.id.icon)).setImageResource(R.drawable.popup_icon_display);
        ((TextView) item.findViewById(R.id.text)).setText(R.string.str_display_full);
        itemContainer.addView(item);
    }

    private void addExtendedItems(Context context) {
        // Type 2 reuses ids 1879113882 and 1879113883 from the type 1 set, so those two ids report
        // the same action ids in both sets.
        itemContainer.removeAllViews();

        View item = View.inflate(context, R.layout.view_popup_text_item, null);
        item.setId(1879113881);
        item.setOnClickListener(this);
        ((ImageView) item.findViewById(R.id.icon)).setImageResource(R.drawable.popup_label_replace_edit);
        ((TextView) item.findViewById(R.id.text)).setText(R.string.str_replace_label_screen);
        itemContainer.addView(item);

        item = View.inflate(context, R.layout.view_popup_text_item, null);
        item.setId(1879113882);
        item.setOnClickListener(this);
        ((ImageView) item.findViewById(R.id.icon)).setImageResource(R.drawable.popup_icon_edit);
        ((TextView) item.findViewById(R.id.text)).setText(R.string.str_edit_label);
        itemContainer.addView(item);

        item = View.inflate(context, R.layout.view_popup_text_item, null);
        item.setId(1879113883);
        item.setOnClickListener(this);
        ((ImageView) item.findViewById(R.id.icon)).setImageResource(R.drawable.popup_icon_changemix);
        ((TextView) item.findViewById(R.id.text)).setText(R.string.str_flowentry_icon_composition);
        // Starts hidden; measureWidth makes it visible when the entry shows its label.
        item.setVisibility(View.GONE);
        itemContainer.addView(item);

        item = View.inflate(context, R.layout.view_popup_text_item, null);
        item.setId(1879113884);
        item.setOnClickListener(this);
        ((ImageView) item.findViewById(R.id.icon)).setImageResource(R.drawable.popup_icon_display);
        ((TextView) item.findViewById(R.id.text)).setText(R.string.str_display_extended);
        itemContainer.addView(item);
    }

    /**
     * Shows item 1879113883 for entries with a visible label and hides it otherwise, then returns
     * the content width for that state. Each state's width is measured once and cached, so later
     * calls reuse the cached value.
     */
    private int measureWidth(IconEntryInfoBean bean) {
        // A null bean returns 0 without changing any item's visibility.
        if (bean == null)
            return 0;
        if (bean.showlb == true)
            showItem(1879113883);
        else
            hideItem(1879113883);
        if (bean.showlb == true) {
            // When the other state was measured first, this measure runs with the item in its new
            // visibility, so each cache holds the width for its own state.
            if (labelWidth == 0) {
                contentView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.UNSPECIFIED));
                labelWidth = contentView.getMeasuredWidth();
            }
            return labelWidth;
        } else {
            if (iconOnlyWidth == 0) {
                contentView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.UNSPECIFIED));
                iconOnlyWidth = contentView.getMeasuredWidth();
            }
            return iconOnlyWidth;
        }
    }

    private void hideItem(int id) {
        // Ids not present in the current item set are ignored.
        View item = itemContainer.findViewById(id);
        if (item != null)
            item.setVisibility(View.GONE);
    }

    private void showItem(int id) {
        View item = itemContainer.findViewById(id);
        if (item != null)
            item.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id is the action id; the popup is dismissed even when no listener is
        // set.
        if (listener != null)
            listener.onItemClick(v.getId());
        dismiss();
    }
}

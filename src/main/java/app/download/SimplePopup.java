/*
 * Shows a two-item menu in a PopupWindow below a slot in a two-row strip, addressed by slot index
 * rather than by screen position. The constructor inflates the layout, adds one of two item sets
 * and measures the content. It also converts fixed layout sizes with SizeUtils.D2P. showAtIndex
 * splits the index at half of CommonUseAppManager.maxSize into a first and a second row, places
 * the popup over the slot and always shows the upward arrow. A click reports the item's view id to
 * the ActionListener and dismisses the popup.
 */
package app.download;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvito.android.utils.view.SizeUtils;
import com.velvito.android.utils.view.ViewUtils;

public class SimplePopup implements View.OnClickListener {
    private PopupWindow popup;
    private View contentView, anchor;
    private View topArrow, bottomArrow;
    private LinearLayout itemContainer;
    private int arrowMargin, itemWidth, rowHeight;
    private float statusBarHeight, topOffset;
    private ActionListener itemListener;
    private LauncherSettings settings;
    /**
     * Refreshed from settings.isFullScreenMode() on each show; when true, the status bar height is
     * left out of the vertical offset.
     */
    private boolean nightMode = true;

    /**
     * useAltItems picks the alternate item set; both sets share the remove item's id.
     */
    public SimplePopup(Context context, View anchor, boolean useAltItems, ConfigManager configManager) {
        this.anchor = anchor;

        contentView = View.inflate(context, R.layout.view_popup_flow_item, null);
        itemContainer = (LinearLayout) contentView.findViewById(R.id.item_container);
        bottomArrow = contentView.findViewById(R.id.arrow_bottom);
        topArrow = contentView.findViewById(R.id.arrow_top);
        if (useAltItems) {
            addAltItems(context);
        } else {
            addDefaultItems(context);
        }
        popup = new PopupWindow(context);
        popup.setOutsideTouchable(true);
        popup.setContentView(contentView);

        popup.setBackgroundDrawable(new ColorDrawable(0));

        int wMeasureSpec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.UNSPECIFIED);
        // Measured once here; showAtIndex reads this size and never re-measures.
        contentView.measure(wMeasureSpec, wMeasureSpec);

        arrowMargin = SizeUtils.D2P(context, 10F);

        // Used in showAtIndex as the slot pitch, the row height and the strip's top offset.
        itemWidth = SizeUtils.D2P(context, 55F);
        rowHeight = SizeUtils.D2P(context, 51F);
        statusBarHeight = ViewUtils.getStatusBarHeight();
        topOffset = SizeUtils.D2P(context, 50F);
        settings = new LauncherSettings(configManager);
    }

    public void setItemListener(ActionListener listener) {
        this.itemListener = listener;
    }

    /**
     * x is a slot index, not a pixel value; iconSize is added to the vertical offset in pixels.
     */
    public void showAtIndex(int x, int iconSize) {
        int w = contentView.getMeasuredWidth(), h = contentView.getMeasuredHeight();
        int arrowHorizontalTranslate, horizontalTranslate;
        int vericalTranslate;

        nightMode = settings.isFullScreenMode();
        // Indices below half of maxSize form the first row, e.g. with maxSize 10, indices 0 to 4
        // are row one and 5 to 9 row two.
        if (x < CommonUseAppManager.maxSize / 2) { // Left align
            // The first slot of a row pins the popup to the left edge, with the arrow a third of
            // the way across (w * 2 / 6).
            if (x < 1) {
                horizontalTranslate = 0;
                arrowHorizontalTranslate = w * 2 / 6;
            } else {
                // Centres the popup over the slot: with itemWidth 165, arrowMargin 30 and w 300, x
                // 2 gives 330 + 40 + 82 - 150 = 302, because arrowMargin / 3 * 4 divides first.
                horizontalTranslate = x * itemWidth + arrowMargin / 3 * 4 + itemWidth / 2 -
                                      w / 2;
                arrowHorizontalTranslate = w / 2 - arrowMargin;
            }
            // Below the first row: the status bar height (unless nightMode is set) plus topOffset,
            // plus rowHeight, minus arrowMargin / 4, plus iconSize.
            vericalTranslate = (int) ((!nightMode ? statusBarHeight : 0) + topOffset + rowHeight
                    - arrowMargin / 4 + iconSize);

            bottomArrow.setVisibility(View.GONE);
            topArrow.setVisibility(View.VISIBLE);
            topArrow.setPadding(arrowHorizontalTranslate, 0, 0, 0);
            popup.setAnimationStyle(R.style.AnchorPopupAnimationTop);
        } else {
            // Index maxSize / 2 is the first slot of the second row and is pinned left like index
            // 0.
            if (x < CommonUseAppManager.maxSize / 2 + 1) {
                horizontalTranslate = 0;
                arrowHorizontalTranslate = w * 2 / 6;
            } else {
                // The second row uses the index minus half of maxSize, so its horizontal positions
                // repeat those of the first row.
                horizontalTranslate = (x - CommonUseAppManager.maxSize / 2) * itemWidth +
                                      arrowMargin / 3 * 4 + itemWidth / 2 - w / 2;
                arrowHorizontalTranslate = w / 2 - arrowMargin;
            }
            // One more row height down, and without the arrowMargin / 4 term.
            vericalTranslate = (int) ((!nightMode ? statusBarHeight : 0) + topOffset + rowHeight * 2
                    + iconSize);
            bottomArrow.setVisibility(View.GONE);
            topArrow.setVisibility(View.VISIBLE);
            topArrow.setPadding(arrowHorizontalTranslate, 0, 0, 0);
            popup.setAnimationStyle(R.style.AnchorPopupAnimationTop);
        }
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, horizontalTranslate, vericalTranslate);
        popup.update(w, h);
    }

    public void dismiss() {
        popup.dismiss();
    }

    // Item view ids are the action ids passed to the listener on click.
    private void addDefaultItems(Context context) {
        itemContainer.removeAllViews();
        View item = View.inflate(context, R.layout.item_toolbar2_default_popup, null);
        item.setId(1879113886);
        item.setOnClickListener(this);
        ((ImageView) item.findViewById(R.id.icon)).setImageResource(R.drawable.icon_addbyicon);
        ((TextView) item.findViewById(R.id.text)).setText(R.string.str_flowentry_add_default);
        itemContainer.addView(item);

        item = View.inflate(context, R.layout.item_toolbar2_default_popup, null);
        item.setId(1879113885);
        item.setOnClickListener(this);
        ((ImageView) item.findViewById(R.id.icon)).setImageResource(R.drawable.popup_icon_display);
        ((TextView) item.findViewById(R.id.text)).setText(R.string.str_remove);
        itemContainer.addView(item);
    }

    private void addAltItems(Context context) {
        itemContainer.removeAllViews();
        View item = View.inflate(context, R.layout.item_toolbar2_default_popup, null);
        item.setId(1879113888);
        item.setOnClickListener(this);
        ((ImageView) item.findViewById(R.id.icon)).setImageResource(R.drawable.icon_addbyicon);
        ((TextView) item.findViewById(R.id.text)).setText(R.string.str_add_default_2);
        itemContainer.addView(item);

        item = View.inflate(context, R.layout.item_toolbar2_default_popup, null);
        item.setId(1879113885);
        item.setOnClickListener(this);
        ((ImageView) item.findViewById(R.id.icon)).setImageResource(R.drawable.popup_icon_display);
        ((TextView) item.findViewById(R.id.text)).setText(R.string.str_remove);
        itemContainer.addView(item);
    }

    @Override
    public void onClick(View v) {
        // The popup closes after every click, with or without a listener.
        if (itemListener != null)
            itemListener.onAction(v.getId());
        dismiss();
    }
}

/*
 * Builds a small popup holding one action row, either a primary text item or a delete item with an
 * icon, chosen by the constructor flag. The constructor inflates the layout, fills the container,
 * wraps it in a PopupWindow and measures it, then converts fixed dp margins and offsets to pixels.
 * A click on the row reports the row's view id to the listener set through setListener and then
 * dismisses the popup, so the caller tells the two actions apart by id.
 */
package app.download;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvito.android.utils.view.SizeUtils;
import com.velvito.android.utils.view.ViewUtils;

public class ActionPopup implements View.OnClickListener {
    private PopupWindow popup;
    private View popupView;
    private TextView label;
    private View anchor;
    private ActionListener listener;
    private LinearLayout itemContainer;
    private View topArrow;
    private View bottomArrow;
    private int offsetX;
    private int offsetY;

    private int arrowMargin;

    private float bottomMargin;
    private float statusBarHeight;

    private float sideMargin;
    private LauncherSettings settings;

    public ActionPopup(Context context, View anchor,
            ConfigManager configuration, boolean createPrimaryPage) {
        this.anchor = anchor;
        popupView = View.inflate(context, R.layout.popup_action_view, null);
        itemContainer = (LinearLayout) popupView
                .findViewById(R.id.item_container);
        topArrow = popupView.findViewById(R.id.popup_top_arrow);
        bottomArrow = popupView.findViewById(R.id.popup_bottom_arrow);

        // Only one of the two rows is added, and each add method clears the container first, so
        // the popup never holds both.
        if (createPrimaryPage) {
            addPrimaryItem(context);
        } else {
            addIconItem(context);
        }

        popup = new PopupWindow(context);
        popup.setOutsideTouchable(true);
        popup.setContentView(popupView);
        // A ColorDrawable with color 0 is fully transparent, so only the inflated layout, arrows
        // included, is visible.
        popup.setBackgroundDrawable(new ColorDrawable(0));

        // In UNSPECIFIED mode the 1000 size is ignored and the view measures to the size its
        // content wants, which gives a measured width and height before the popup is shown.
        int specW = View.MeasureSpec
                .makeMeasureSpec(1000, View.MeasureSpec.UNSPECIFIED);
        popupView.measure(specW, specW);

        this.arrowMargin = SizeUtils.D2P(context, 10);
        this.offsetY = SizeUtils.D2P(context, 55);
        this.offsetX = SizeUtils.D2P(context, 51);
        this.statusBarHeight = ViewUtils.getStatusBarHeight();
        this.bottomMargin = SizeUtils.D2P(context, 50);
        this.sideMargin = SizeUtils.D2P(context, 10);

        settings = new LauncherSettings(configuration);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        popup.dismiss();
    }

    private void addPrimaryItem(Context context) {
        itemContainer.removeAllViews();
        View itemView = View.inflate(context, R.layout.item_action_view,
                null);
        // The id set here is what onClick passes to the listener, so it marks this row as the
        // primary action.
        itemView.setId(R.id.menu_action_primary);
        itemView.setOnClickListener(this);
        label = (TextView) itemView.findViewById(R.id.message);
        label.setText(R.string.search_action_exit_edit);
        itemContainer.addView(itemView);
    }


    private void addIconItem(Context context) {
        itemContainer.removeAllViews();
        View itemView = View.inflate(context, R.layout.item_action_view,
                null);
        // Marks the row as the delete action, and onClick reports this id.
        itemView.setId(R.id.menu_action_delete);
        itemView.setOnClickListener(this);

        ImageView itemIcon = (ImageView) itemView
                .findViewById(R.id.icon);
        // The icon is made visible only for this row; the primary row leaves it as the layout
        // defines it.
        itemIcon.setVisibility(View.VISIBLE);
        itemIcon.setImageResource(R.drawable.icon_selected_delete);

        TextView label = (TextView) itemView.findViewById(R.id.message);
        label.setText(R.string.App_Lost_Cancel);

        itemContainer.addView(itemView);
    }

    @Override
    public void onClick(View v) {
        // The listener is optional; the popup is dismissed after every click whether or not one is
        // set.
        if (listener != null) {
            listener.onAction(v.getId());
        }
        dismiss();
    }
}

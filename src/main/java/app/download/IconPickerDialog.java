/*
 * Lets the user pick several installed apps from an icon grid with an alphabetical side bar.
 * onSetup builds the grid and starts a PackageListTask; its result reaches handleMessage, which
 * stores and sorts the items, builds the side bar sections and re-checks any preselected keys. The
 * item holders share items, iconViews and checkedCount with this dialog. The icon cache calls
 * onEntryLoaded to fill in icons as they load, and the confirm button stays disabled while
 * checkedCount is zero. dismissWindow hands the checked entries back to the caller.
 */
package app.download;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.velvito.android.dialog.IDialog;
import com.velvito.android.dialog.IDialog.Which;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.utils.PinYinUtils;
import com.velvito.android.view.DialogListSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IconPickerDialog extends BaseDialog
        implements AdapterView.OnItemClickListener, RecordListener,
        CacheListener<ComponentName, Drawable>,
        MessageCallback {

    final List<IconEntryInfoBean> items = new ArrayList<IconEntryInfoBean>();

    private List<IconEntryInfoBean> selectedItems = new ArrayList<IconEntryInfoBean>();

    /**
     * Keys from setSelectedItems. They are used to pre-check loaded items and, in dismissWindow,
     * to tell preselected picks apart from new ones.
     */
    private final Set<String> selectedKeys = new HashSet<String>();

    private final Map<String, IconEntryInfoBean> itemsByKey
            = new HashMap<String, IconEntryInfoBean>();

    final NativeAppIconCache iconCache;

    private GridView gridView;

    private DialogListSideBar sideBar;

    private final Application app;

    private BaseAdapter adapter;

    private Boolean preselected = false;

    private final MessageDispatcher subscriber = HandlerFactory.createOnMainLooper(this);

    /**
     * Maps each component to the ImageView currently bound to it. IconGridItemHolder.bind
     * maintains it so that onEntryLoaded can update a visible cell.
     */
    Map<ComponentName, ImageView> iconViews = new HashMap<ComponentName, ImageView>();

    /**
     * Number of checked items, adjusted by the holders and by handleMessage when it checks
     * preselected items.
     */
    int checkedCount = 0;

    public IconPickerDialog(Activity context) {
        super(context);
        app = context.getApplication();
        iconCache = NativeAppIconCache.getInstance(app);
        // The listener is registered here and removed in onHide, so icon callbacks stop once the
        // dialog is hidden.
        iconCache.addListener(this);
    }

    public NativeAppIconCache createWindow() {
        return iconCache;
    }

    public List<IconEntryInfoBean> dismissWindow() {
        List<IconEntryInfoBean> result = new ArrayList<IconEntryInfoBean>();

        for (IconEntryInfoBean item : items) {
            if (item.isChecked()) {
                // With a preselection, an entry that was already selected is returned as the
                // caller's own bean from itemsByKey. A newly checked entry is marked type 3 before
                // it is added.
                if (this.preselected) {
                    if (this.selectedKeys.contains(item.getKey())) {
                        result.add(itemsByKey.get(item.getKey()));
                    } else {
                        item.type = 3;
                        result.add(item);
                    }
                } else {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Must be called before the item list arrives in handleMessage, since that is where these keys
     * become checked items.
     */
    public void setSelectedItems(List<IconEntryInfoBean> selectedItems) {
        this.preselected = true;
        this.selectedItems = selectedItems;
        for (IconEntryInfoBean item : this.selectedItems) {
            selectedKeys.add(item.getKey());
            itemsByKey.put(item.getKey(), item);
        }
    }

    @Override
    protected void onSetup(Context context) {
        super.onSetup(context);

        this.setContentView(R.layout.icon_picker);
        this.setTitle(R.string.txt_add_app);
        // The content takes 60 percent of the screen height, for example 1152 pixels on a screen
        // 1920 pixels high.
        this.setContentHeight((int) (AppUtils.getScreenSize(this.getContext()).height * 0.60f));

        gridView = (GridView) findViewById2(R.id.grid_view);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        sideBar = (DialogListSideBar) findViewById2(R.id.sidebar);
        sideBar.setOnSideBarClickListener(this);

        this.setScrollable(false);

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = getResources().getDisplayMetrics().widthPixels;
        gridView.setLayoutParams(params);

        adapter = new IconGridAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        this.setButton(Which.LEFT_BUTTON, R.string.cancel);
        this.setButton(Which.RIGHT_BUTTON, R.string.confirm);

        // The list loads outside this call. Until it arrives, the grid is empty and the confirm
        // button is disabled, because checkedCount is still zero.
        TaskExecutor.getExecutor().execute(new PackageListTask(app, subscriber));
        this.setButtonEnabled(Which.RIGHT_BUTTON, !this.injectViews());
    }

    @Override
    public void onClick(IDialog dialog, Which which) {

        super.onClick(dialog, which);

        switch (which) {
        case LEFT_BUTTON:
        case BACK:
            onCancel();
            break;
        case RIGHT_BUTTON:
            // Confirm does nothing while no item is checked.
            if (!this.injectViews()) {
                onConfirm();
            }
            break;
        }
    }

    public boolean injectViews() {
        // True when nothing is checked; callers pass its negation to setButtonEnabled.
        return this.checkedCount <= 0;
    }

    public void onCancel() {
        this.dismiss();
    }

    public void onConfirm() {
        this.dismiss();
    }

    @Override
    public void onHide() {
        super.onHide();
        iconCache.removeListener(this);
    }

    @Override
    public void onEntryLoaded(ComponentName name, Drawable icon) {
        ImageView imageView = iconViews.get(name);
        if (imageView != null) {
            imageView.setImageDrawable(icon);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1879113928: // loaded item list arrives in msg.obj

            List<IconEntryInfoBean> data = (List<IconEntryInfoBean>) msg.obj;
            if (data != null) {
                this.refreshItems(data);

                // Pre-checks each loaded item whose key was given to setSelectedItems, counting
                // each one so the confirm button can be enabled.
                if (preselected) {

                    for (int i = 0; i < items.size(); ++i) {
                        if (selectedKeys.contains(items.get(i).getKey())) {
                            checkedCount++;
                            items.get(i).setChecked(true);
                        }
                    }
                }

                adapter.notifyDataSetChanged();
                this.setButtonEnabled(Which.RIGHT_BUTTON, !this.injectViews());
            }
            // The loading view is hidden even when no list came back.
            this.findViewById2(R.id.loading_view).setVisibility(View.GONE);
            break;
        }
    }

    private void refreshItems(List<IconEntryInfoBean> items) {
        this.items.clear();
        this.items.addAll(items);

        // Sort keys are filled in before sorting and before buildSections reads them.
        this.resolvePinyin(this.items);
        Collections.sort(this.items);

        sideBar.setItems(buildSections(this.items));
        adapter.notifyDataSetChanged();
    }

    /**
     * Turns the sorted items into side bar records. A new record starts when an item's sort key
     * differs from the previous one, except that consecutive keys starting with a symbol or digit
     * share one '*' record. For example, keys A, A, B give records A (count 0) and B (count 2),
     * and keys 1, #, C give '*' (count 0) and C (count 2). count is the item position used by
     * onRecord, endIndex is the record's own ordinal, and startIndex is the row counter at that
     * point.
     */
    private List<ItemRecord> buildSections(List<IconEntryInfoBean> items) {
        List<ItemRecord> result = new ArrayList<ItemRecord>();
        int index = 0;
        int line = 0;

        String sectionName = "";
        for (int i = 0; i < items.size(); i++) {

            String label = items.get(i).getSortKey();
            // Null sort keys never start a record.
            if (label != null && !label.equals(sectionName)) {
                ItemRecord section = new ItemRecord();
                if (!isSameSymbolGroup(sectionName, label)) {

                    if (isSymbolKey(label)) {
                        section.label = "*";
                        section.startIndex = line;
                        section.endIndex = index;
                    } else {
                        section.label = String.valueOf(label.charAt(0));
                        section.startIndex = line;
                        section.endIndex = index;
                    }

                    section.count = i;
                    result.add(section);
                    index++;

                }
            }

            // four items per grid row
            if (i != 0 && i % 4 == 0) {
                line++;
            }
            sectionName = label;

        }
        return result;
    }

    private void resolvePinyin(List<IconEntryInfoBean> items) {
        for (IconEntryInfoBean item : items) {
            item.setSortKey(PinYinUtils.getFirstLetter(item.getLabel()));
        }
    }

    private boolean isSymbolKey(String label) {
        boolean result = false;

        if (label.length() >= 1) {
            char first = label.charAt(0);

            // Covers ASCII '!' through '@', which includes punctuation and the digits.
            if (first >= '!' && first <= '@') {
                result = true;
            }
        }
        return result;
    }

    private boolean isSameSymbolGroup(String before, String after) {
        boolean result = false;

        // An empty key on either side, such as the initial empty section name, never counts as the
        // same group.
        if (before.length() >= 1 && after.length() >= 1) {
            char beforeKey = before.charAt(0);
            char afterKey = after.charAt(0);

            if (beforeKey >= '!' && beforeKey <= '@') {
                if (afterKey >= '!' && afterKey <= '@') {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Toggles the clicked cell through the holder stored as its tag, which updates the bean and
     * checkedCount, then re-evaluates the confirm button.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((IconGridItemHolder) view.getTag()).toggle();
        this.setButtonEnabled(Which.RIGHT_BUTTON, !this.injectViews());
    }

    @Override
    public void onRecord(ItemRecord record) {
        // Scrolls the grid to the first item of the tapped side bar section.
        gridView.setSelection(record.count);
    }
}

/*
 * Holds one grid cell's views and links them to an IconEntryInfoBean, and also serves as the
 * Checkable that marks selection. bind shows the cached icon, the label and the check state, and
 * registers the ImageView in the owner's iconViews map so that later icon loads can find it.
 * setChecked keeps the owner's checkedCount in step with the beans' checked flags.
 */
package app.download;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvito.android.theme.bean.IconEntryInfoBean;

class IconGridItemHolder implements Checkable {

    final IconPickerDialog owner;

    final View root;

    final ImageView icon;

    final TextView label;

    IconEntryInfoBean item;

    IconGridItemHolder(IconPickerDialog owner) {
        this.owner = owner;
        root = View.inflate(owner.getContext(), R.layout.icon_item, null);
        icon = (ImageView) root.findViewById(R.id.icon);
        label = (TextView) root.findViewById(R.id.title);
        // Storing the holder as the tag lets the adapter and onItemClick recover it from a
        // recycled or clicked view.
        root.setTag(this);
    }

    View getRoot() {
        return root;
    }

    void bind(IconEntryInfoBean item) {
        IconEntryInfoBean oldItem = this.item;
        this.item = item;
        if (item != null) {
            this.updateIconMapping(oldItem);

            Drawable icon = owner.iconCache.get(item.getComponentName());
            this.icon.setImageDrawable(icon);

            this.label.setText(item.getLabel());
            this.setChecked(item.isChecked());
        }
    }

    void updateIconMapping(IconEntryInfoBean oldItem) {
        // The old mapping is dropped only if it still points at this view, because another holder
        // may already have taken over that component.
        if (oldItem != null && owner.iconViews.get(oldItem.getComponentName()) == icon) {
            owner.iconViews.remove(oldItem.getComponentName());
        }
        owner.iconViews.put(item.getComponentName(), icon);
    }

    @Override
    public boolean isChecked() {

        return this.item.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        // Only real changes move checkedCount, so repeated calls with the same state, such as bind
        // re-applying the bean's own flag, leave the count unchanged.
        if (this.isChecked() != checked) {
            this.item.setChecked(checked);
            if (checked) {
                owner.checkedCount++;
            } else {
                owner.checkedCount--;
            }
        }
        this.updateBackground();
    }

    private void updateBackground() {
        if (this.isChecked()) {
            root.setBackgroundResource(R.drawable.list_item_pressed_bg);
        } else {
            root.setBackgroundResource(R.drawable.list_item_normal_bg);
        }
    }

    @Override
    public void toggle() {
        this.setChecked(!this.isChecked());
    }

}

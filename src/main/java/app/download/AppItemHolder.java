/*
 * Builds and binds one cell of the app picker grid. The constructor inflates the cell and stores
 * the holder as the root view's tag, so the adapter can get the holder back from a recycled view.
 * The checked state is never stored here: isChecked reads the owner's selectedBean, and setChecked
 * only swaps the background drawable.
 */
package app.download;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvito.android.theme.bean.IconEntryInfoBean;

class AppItemHolder implements Checkable {
	final View rootView;
	final ImageView iconView;
	final TextView labelView;
	final AppPickerDialog owner;

	IconEntryInfoBean bean;

	AppItemHolder(AppPickerDialog owner) {
		this.owner = owner;
		rootView = View.inflate(owner.getContext(),
				R.layout.app_item_layout, null);
		iconView = (ImageView) rootView.findViewById(R.id.icon);
		labelView = (TextView) rootView.findViewById(R.id.label);
		rootView.setTag(this);
	}

	View getRootView() {
		return rootView;
	}

	void bind(IconEntryInfoBean bean) {
		this.bean = bean;
		if (bean != null) {
			bindIconTag();
			// The none entry is recognised by its name matching the none_entry string and gets the
			// close icon. Other beans show whatever the owner's icon cache returns for their
			// component.
			if (!bean.getName().equals(
					owner.getResources().getString(R.string.none_entry))) {
				Drawable icon = owner.iconCache.get(bean
						.getComponentName());
				iconView.setImageDrawable(icon);
			} else {
				iconView.setImageDrawable(owner.application.getResources().getDrawable(R.drawable.close_icon));
			}
			labelView.setText(bean.getLabel());
			setChecked(owner.selectedBean == bean);
		}
	}

	void bindIconTag() {
		ComponentName com = (ComponentName) iconView.getTag();
		// A recycled cell may still be registered under the component it showed before. That
		// mapping is removed only while it still points at this view, so a cell that has since
		// claimed the component keeps it.
		if (com != null && owner.itemViews.get(com) == iconView) {
			owner.itemViews.remove(com);
		}
		com = bean.getComponentName();
		iconView.setTag(com);
		owner.itemViews.put(com, iconView);
	}

	@Override
	public void setChecked(boolean checked) {
		// Beans missing a package or a name keep their current background whatever the argument
		// is; the flag itself is not kept anywhere.
		if (bean != null && bean.getPackageName() != null && bean.getName() != null) {
			if (checked) {
				rootView.setBackgroundResource(R.drawable.entry_bg);
			} else {
				rootView.setBackgroundResource(R.drawable.entry_normal_bg);
			}
		}
	}

	@Override
	public boolean isChecked() {
		if (bean != null && bean.getKey() != null) {
			return owner.selectedBean == bean;
		}
		return false;
	}

	@Override
	public void toggle() {
		setChecked(!isChecked());
	}
	
	public IconEntryInfoBean getBean() {
		return bean;
	}
}

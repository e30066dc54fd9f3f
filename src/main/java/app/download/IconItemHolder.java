/*
 * One folder grid cell, holding an icon image and a shadow-capable label bound to an entry bean.
 * setBean moves the cell's registrations in the owner's viewMap and componentViewMap from the old
 * bean to the new one, so the setters and late icon loads find it. It then loads the icon and
 * applies size, font, color and shadow. A tap on the icon or label hands the bean to the owner's
 * animateItem, and a tap elsewhere closes the folder when the owner is enabled.
 */
package app.download;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.utils.view.HolderBaseAdapter.IHolder;
import com.velvito.android.view.ShadowTextView;

public class IconItemHolder implements View.OnClickListener, IHolder
{
    private IconEntryInfoBean bean;
    final ImageView iconView;
    private final ShadowTextView labelView;
    private final View rootView;
    final FolderView owner;

    @Override
    public void update(Object data) {
        setBean((IconEntryInfoBean) data);
    }

    public IconItemHolder(FolderView owner) {
        this.owner = owner;
        rootView = View.inflate(owner.getContext(), R.layout.ilop_theme_folder_item, null);
        iconView = (ImageView) rootView.findViewById(R.id.id_icon);
        labelView = (ShadowTextView) rootView.findViewById(R.id.label);
        
        rootView.setOnClickListener(this);
        iconView.setOnClickListener(this);
        labelView.setOnClickListener(this);
    }

    @Override
    public View getView() {
        return rootView;
    }

    public void setBean(final IconEntryInfoBean bean) {
        final IconEntryInfoBean oldBean = this.bean;
        this.bean = bean;
        // A null bean is stored but nothing is rebound, so the old image and registrations stay as
        // they were.
        if (bean != null) {
            registerBean(oldBean);
            final Drawable d;
            // Entries without a custom icon path use the shared component cache, which
            // IconLoadCallback may fill in later; entries with a path are loaded through
            // appDataManager.
            if(bean.getIconPath() == null)
            {                
                d = owner.iconCache.get(bean.getComponentName()); 
            }
            else{
                d = owner.appDataManager.get(bean);
            }
            iconView.setImageDrawable(d);
            setIconSize(bean.iconSize);
            bindBean(bean);
        }

    }

    public void setIconSize(float iconSize) {
        final ViewGroup.LayoutParams params = iconView.getLayoutParams();
        // The size is a fraction of the column width: with columnWidth 200 and iconSize 0.6, the
        // icon becomes 120 by 120 pixels.
        params.width = params.height = (int) (owner.columnWidth * iconSize);
        iconView.setLayoutParams(params);
    }

    public void bindBean(final IconEntryInfoBean bean) {
        setLabelText(bean.getLabel());
        // Font, size, color and shadow are read from this.bean, so this method expects to be
        // called with the holder's current bean, as setBean does. A font the manager cannot find
        // leaves the current typeface in place.
        final FontFace source = owner.fontManager.getFont(this.bean.labelFontUri);
        if (source != null) {
            setLabelTypeface(source.getTypeface());
        }
        setLabelSize(this.bean.labelSize);
        setLabelColor(this.bean.labelColor);
        setLabelShadow(this.bean.getShadowLayer());
    }

    public IconEntryInfoBean getBean() {
        return bean;
    }

    public void setLabelText(final CharSequence text) {
        labelView.setText(text);
    }

    public void setLabelTypeface(final Typeface typeface) {
        labelView.setTypeface(typeface);
    }

    public void setLabelSize(final float dpx) {
        // The pixel size scales with the owner's iconSize: 100 times 0.12 gives 12 px.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.iconSize * dpx);
    }

    public void setLabelColor(final int color) {
        labelView.setTextColor(color);
    }

    public void setLabelShadow(final ShadowLayer layer) {
        labelView.setFluorescence(layer);
    }

    public void registerBean(final IconEntryInfoBean oldBean) {
        if (oldBean != null) {
            // Removes an old entry only if it still points at this holder, since another cell may
            // have rebound that bean or component since then.
            if (owner.viewMap.get(oldBean) == this) {
                owner.viewMap.remove(oldBean);
            }
            if (owner.componentViewMap.get(oldBean.getComponentName()) == this) {
                owner.componentViewMap.remove(oldBean.getComponentName());
            }
        }
        owner.viewMap.put(bean, this);
        owner.componentViewMap.put(bean.getComponentName(), this);
    }

    @Override
    public void onClick(final View view) {
        if (view == labelView || view == iconView) {
            owner.animateItem(this, bean);
        } else if (view == rootView) {
            if (owner.isEnabled()) {
                owner.dispatchClose();
            }
        }
    }
}

/*
 * Builds the intent that opens IconCategoriesPage. It carries the page class and action to return
 * to, the pop flag and whether to show online images, plus the current breakpoint icon as JSON
 * when that is requested.
 */
package app.download;

import android.content.Context;
import android.content.Intent;

import com.velvito.android.icons.bean.IconBean;

public class IconPickerIntentBuilder {

	private final Context context;
	private Class<? extends Page2> pageClass = null;
	private String backAction = null;
	private boolean showOnlineImages = true;
	private boolean pop = false;
	private boolean includeCurrentIcon = false;
    private int iconSource = 0;

	public IconPickerIntentBuilder(Context context) {
		this.context = context;
	}

    public void setPageClass(Class<? extends Page2> page) {
        this.pageClass = page;
    }

    public void setBackAction(String actionName) {
        this.backAction = actionName;
    }

    public void setPop(boolean pop) {
        this.pop = pop;
    }

    public void setIncludeCurrentIcon(boolean currentIcon) {
        this.includeCurrentIcon = currentIcon;
    }

    public void setShowOnlineImages(boolean show) {
        this.showOnlineImages = show;
    }

	public Intent buildIntent() {
		Intent intent = new Intent(context, IconCategoriesPage.class);
	    // pageClass must be set before building; while it is still null, getName throws.
	    intent.putExtra("velvito_icon_back_page_class", pageClass.getName());
	    intent.putExtra("velvito_icon_back_action", backAction);
	    intent.putExtra("velvito_is_pop", pop);
	    intent.putExtra("show_online_images", showOnlineImages);
	    
	    IconBean icon = null;
	    if (includeCurrentIcon) {
	    	icon = IconConfig.getInstance().getBreakpoint();
	    }
	    // Each build also writes iconSource to the shared IconConfig instance, a side effect
	    // outside the returned intent.
	    IconConfig.getInstance().setBackgroundColor(iconSource);
	    // The icon is attached only when it has both a path and a name, so a partial breakpoint is
	    // left out.
	    if (icon != null && icon.getPath() != null && icon.getName() != null) {
	    	intent.putExtra("velvito_icon_bean", icon.toJSONString());
	    }
	    return intent;
	}
}

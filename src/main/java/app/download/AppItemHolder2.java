package app.download;

import android.content.ComponentName;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.view.CheckBox;

/**
 * Views of one app row of the drawer list in editable mode. component records what the row shows
 * now, so the adapter can unregister it from the panel when the row is reused.
 */
class AppItemHolder2 {
	ImageView icon;
	TextView label;
	CheckBox checkBox;
	IconEntryInfoBean bean;
	ComponentName component;
}

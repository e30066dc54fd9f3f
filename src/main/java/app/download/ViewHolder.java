/*
 * Caches one list row's icon, label and checkbox views, plus the component it shows, for reuse
 * across recycled rows.
 */
package app.download;

import android.content.ComponentName;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvito.android.view.CheckBox;

public class ViewHolder {
		ImageView icon;
		TextView label;
		CheckBox checkBox;
		ComponentName component;
		final AppDrawerPanel parent;
		public ViewHolder(AppDrawerPanel parent){
			this.parent = parent;
		}
	}

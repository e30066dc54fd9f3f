/*
 * Holds one list row's icon and label views plus the component that row currently shows.
 */
package app.download;

import android.content.ComponentName;
import android.widget.ImageView;
import android.widget.TextView;

public class IconViewHolder {
	
	final SearchPanel owner;
	
	ComponentName component;
	
	ImageView icon;
	TextView label;
	
	public IconViewHolder(SearchPanel owner){
		this.owner=owner;
	}
}

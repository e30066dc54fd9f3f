/*
 * Inflates one list row holding three theme cells and binds a three-element slice of themes to
 * them, giving each cell its overall position.
 */
package app.download;

import android.view.View;

import com.velvito.android.theme.bean.OnlineThemeData;

final class OnlineThemeRowHolder {
	
	final OnlineThemeItemHolder[] items;
	
	final View view;
	
	final OnlineThemeBrowser page;
	
	OnlineThemeRowHolder(OnlineThemeBrowser page) {
    	this.page = page;
    	items = new OnlineThemeItemHolder[3];
    	view = View.inflate(page, R.layout.onlinetheme_list_item, null);
    	for(int i = 0; i < 3; i++) {
    		items[i] = new OnlineThemeItemHolder(page, view.findViewById(OnlineThemeBrowser.tabResIds[i]));
    	}
    	view.setTag(this);
    }
	
	View getView() {
		return view;
	}
	
	void bindRow(int row, OnlineThemeData[] themes) {
		// Row 4 covers positions 12, 13 and 14; themes must have at least three entries.
		int offset = row * 3;
		for (int i = 0; i < 3; i++) {
			int position = offset + i;
			OnlineThemeData theme = themes[i];
			items[i].bind(position, theme);
		}
	}
}

/*
 * Turns the browser's current list into rows of three themes: fineThemes in fine mode and themes
 * otherwise. The list is read on every call, so a mode switch takes effect on the next
 * notifyDataSetChanged. Each row is an array of three entries with null filling slots past the
 * end, and it is bound by an OnlineThemeRowHolder recovered from the recycled view's tag.
 */
package app.download;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvito.android.theme.bean.OnlineThemeData;

class ThemeListAdapter extends BaseAdapter {
    final OnlineThemeBrowser owner;

    ThemeListAdapter(OnlineThemeBrowser owner) {
        this.owner = owner;
    }

    @Override
    public Object getItem(int position) {
        return getThemeRow(position);
    }

    @Override
    public int getCount() {
        int size = "fine".equals(owner.dataType) ? owner.fineThemes.size() : owner.themes.size();
        if (size != 0) {
            // Rows are the theme count divided by 3, rounded up: 7 themes give 3 rows, 9 give 3,
            // and 2 give 1.
            size = size < 3 ? 1: (size % 3 > 0 ? (size - size % 3) / 3 + 1 : size / 3);
        }
        return size;
    }

    public OnlineThemeData[] getThemeRow(int rowIndex) {
        OnlineThemeData[] themeRow = new OnlineThemeData[3];
        int themeIndex = rowIndex * 3;
        for (int i = 0; i < 3; i++) {
            OnlineThemeData theme = getThemeAt(themeIndex);
            themeRow[i] = theme;
            themeIndex += 1;
        }
        return themeRow;
    }

    private OnlineThemeData getThemeAt(int i) {
        if ("fine".equals(owner.dataType)) {
            return i < owner.fineThemes.size() ? owner.fineThemes.get(i) : null;
        } else {
            return i < owner.themes.size() ? owner.themes.get(i) : null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OnlineThemeRowHolder holder;
        if (convertView == null) {
            holder = new OnlineThemeRowHolder(owner);
            convertView = holder.getView();
        } else {
            holder = (OnlineThemeRowHolder) convertView.getTag();
        }
        OnlineThemeData[] row = getThemeRow(position);
        holder.bindRow(position, row);
        return convertView;
    }
}

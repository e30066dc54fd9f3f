/*
 * Shows the page's themeList as a grid of rows with three themes each. Each row is bound through a
 * ThemeRowHolder, which is reused via the row view's tag.
 */
package app.download;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvito.android.theme.bean.OnlineThemeData;

class AuthorThemeGridAdapter extends BaseAdapter {



    final AuthorThemeListPage page;

    AuthorThemeGridAdapter(AuthorThemeListPage page) {
        this.page = page;
    }

    @Override public Object getItem(int position) {
        return getThemeRow(position);
    }

    @Override public int getCount() {
        // Rounds up so a partial last row is shown: 7 themes give ceil(2.33) = 3 rows.
        return (int)Math.ceil(page.themeList.size() * 1.0F/3);
    }

    /**
     * For row 2 of 7 themes, index is 6: slot 0 gets theme 6, and slots 1 and 2 stay null, which
     * ThemeItemHolder hides.
     */
    public OnlineThemeData[] getThemeRow(int row) {
        final int index = row * 3;
        OnlineThemeData[] themeData = new OnlineThemeData[3];
        for (int i = 0; i < 3; i++) {
            if ((index + i) >= page.themeList.size()) {
                break;
            }
            themeData[i] = page.themeList.get(index + i);
        }
        return themeData;
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ThemeRowHolder holder;
        if (convertView == null) {
            holder = new ThemeRowHolder(page);
            view = holder.getRootView();
        } else {
            view = convertView;
            holder = (ThemeRowHolder) view.getTag();
        }

        holder.bindRow(position, getThemeRow(position));

        return view;
    }
}

/*
 * Inflates one three-cell grid row and creates a ThemeItemHolder for each cell container. It
 * rebinds all three cells each time the adapter shows the row.
 */
package app.download;

import android.view.View;

import com.velvito.android.theme.bean.OnlineThemeData;

final class ThemeRowHolder {

    final AuthorThemeListPage page;
    final View rootView;
    final ThemeItemHolder[] itemHolders;

    ThemeRowHolder(final AuthorThemeListPage page) {
        this.page = page;
        this.itemHolders = new ThemeItemHolder[3];
        this.rootView = View.inflate(page.getActivity(), R.layout.author_theme_grid_item_bak,null);
        for (int i = 0; i < 3; i++) {
            this.itemHolders[i] = new ThemeItemHolder(page, rootView.findViewById(AuthorThemeListPage.rowViewIds[i]));
        }
        // AuthorThemeGridAdapter reads this tag to reuse the holder with a recycled row view.
        this.rootView.setTag(this);
    }

    View getRootView() {
        return rootView;
    }

    void bindRow(int row, OnlineThemeData[] themeData) {
        int index = row * 3;
        for (int i = 0; i < 3; i++) {
            itemHolders[i].bindTheme(index + i, themeData[i]);
        }
    }

}

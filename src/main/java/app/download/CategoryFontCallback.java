/*
 * Caches one category's SDK font list in FontSdkManager and shows it on the owning
 * FontCategoryPage; null results and errors are ignored.
 */
package app.download;

import com.torberio.fontsdk.bean.Font;

import java.util.List;

class CategoryFontCallback implements ResultCallback<List<Font>> {
    final FontCategoryPage page;

    CategoryFontCallback(FontCategoryPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(List<Font> result) {
        if (result != null) {
            FontSdkManager.getInstance().cacheFonts(result);
            page.showFonts(result);
        }
    }

    @Override
    public void onError(String message) {
    }
}

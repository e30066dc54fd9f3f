/*
 * Grid page for the built-in category. On attach it lists fonts from FontManager with listFonts(1)
 * and adds a FontItemEntry for each, so clicks reach the listener's onLocalFontUse. Unlike
 * FontCategoryPage, it never calls the SDK.
 */
package app.download;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velvito.android.myfont.R;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.GridLayout;

import java.util.ArrayList;
import java.util.List;

public class LocalFontCategory {
    private Context context;
    private View root;
    private GridLayout gridLayout;
    private FontCategory category;
    private FontDialogStyle style;
    private List<FontFace> fonts = new ArrayList<>();
    private FontManager fontManager;
    private FontActionListener listener;

    public LocalFontCategory(FontCategory category, Context context, Application application, FontDialogStyle style, FontActionListener listener) {
        this.fontManager = FontManager.getInstance(application);
        this.category = category;
        this.context = context;
        this.style = style;
        this.listener = listener;
        root = View.inflate(context, R.layout.font_category_layout, null);
        gridLayout = (GridLayout)root.findViewById(R.id.grid_layout);
        // Same grid shape as FontCategoryPage: two columns, layout type 1.
        gridLayout.setColumnsCount(2);
        gridLayout.setLayoutType(1);
    }

    public void attachTo(ViewGroup parent) {
        ViewGroup.LayoutParams layoutParams = ViewUtils.generateDefaultLayoutParams(parent);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        parent.addView(root, layoutParams);
        // Loading runs after the root joins the parent.
        loadFonts();
    }

    protected void loadFonts() {
        List<FontFace> fonts = fontManager.listFonts(1);
        showFonts(fonts);
    }

    private void showFonts(List<FontFace> fonts) {
        // The kept list is replaced, but the grid is not cleared here, so a second call appends
        // items after the existing ones.
        this.fonts.clear();
        // A null list leaves the grid empty.
        if (fonts != null) {
            this.fonts.addAll(fonts);
            for (FontFace font : fonts) {
                // Null entries are stored in the list but get no grid item.
                if (font != null) {
                    FontItemEntry item = new FontItemEntry(context, style, listener);
                    item.bindFont(font);
                    gridLayout.addView(item.getRoot());
                }
            }
        }
    }
}

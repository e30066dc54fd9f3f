/*
 * Builds the font dialog's tabs and pages once the SDK returns the category list. It rewrites the
 * dialog's category list from the flags and the result. Then, for each category, it adds a tab
 * TextView and a page to the dialog's PageLayout in the same order, and each tab's tag holds its
 * index for TabClickListener. A null result or an error leaves the dialog untouched.
 */
package app.download;

import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvito.android.myfont.R;
import com.velvito.android.res.AppLayoutFactory;

import java.util.List;

class FontListCallback implements ResultCallback<List<FontCategory>> {
    final FontSelectDialog dialog;

    FontListCallback(FontSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(List<FontCategory> result) {
        if (result != null) {
            dialog.categories.clear();
            // Bit 0x01 puts the built-in category first. The default flags are 0x04, so after
            // addCategoryFlags(0x01) the flags are 0x05, and a 3-item result yields five tabs:
            // internal, the three SDK ones, then local.
            if ((dialog.categoryFlags & 0x01) != 0) {
                FontCategory category = new FontCategory();
                category.setName( dialog.getContext().getString(R.string.myfont_internal_font_category));
                category.setId("velvito_internal_font");
                dialog.categories.add(category);
            }
            dialog.categories.addAll(result);
            // 本地字体
            FontCategory category = new FontCategory();
            category.setName( dialog.getContext().getString(R.string.myfont_local_font_category) );
            // Bit 0x02 picks the sdcard id, which FontCategoryPage loads from local files; the
            // other local id is fetched from the SDK like any other category.
            if ((dialog.categoryFlags & 0x02) != 0) {
                category.setId("velvito_sdcard_local_font");
            } else {
                category.setId("velvito_local_font");
            }
            dialog.categories.add(category);

            int i = 0;
            for (FontCategory fontCategory : dialog.categories) {
                AppLayoutFactory layoutFactory = (AppLayoutFactory) dialog.getContext().getSystemService("app_layout_factory_service");
                LinearLayout.LayoutParams params;
                TextView textView;
                try {
                    // The TextView and its LayoutParams both take their attributes from the tab
                    // layout resource.
                    AttributeSet set = layoutFactory.newViewAttrs(R.layout.myfont_font_dialog_tab);
                    params = new LinearLayout.LayoutParams(dialog.getContext(), set);
                    textView = new TextView(dialog.getContext(), set);
                    textView.setText(fontCategory.getName());
                    textView.setTextColor(dialog.style.getCommonTextColor());
                    // The running index becomes the tab's tag; TabClickListener reads it back as
                    // the page number.
                    textView.setTag(i++);
                    textView.setOnClickListener(dialog.tabClickListener);
                    dialog.tabContainer.addView(textView, params);
                    if ("velvito_internal_font".equals(fontCategory.getId())) {
                        // The internal category gets LocalFontCategory; every other id, including
                        // both local ids, gets FontCategoryPage.
                        LocalFontCategory c = new LocalFontCategory(fontCategory, dialog.getContext(), this.dialog.application, dialog.style, dialog);
                        c.attachTo(dialog.pageLayout);
                    } else {
                        FontCategoryPage c = new FontCategoryPage(fontCategory, dialog.host, dialog.style, dialog);
                        c.attachTo(dialog.pageLayout);
                    }
                } catch (Exception e) {
                    // A failing category is logged and skipped, and the loop moves on to the next
                    // one.
                    IconLog.error("test_font_dialog", e);
                }
                // Hidden as soon as the first category has been handled.
                dialog.waitBar.setVisibility(View.GONE);
            }
            // The first tab starts highlighted, matching the first page.
            if (dialog.tabContainer.getChildCount() > 0) {
                ((TextView) dialog.tabContainer.getChildAt(0)).setTextColor(dialog.style.getSelectedTextColor());
            }
        }
    }

    @Override
    public void onError(String message) {
    }
}

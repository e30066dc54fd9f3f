/*
 * Receives icon catalogue loading events: start, cancel and end of a load, plus the categories, a
 * category's subcategories and a subcategory's icons once loaded.
 */
package app.download;

import com.velvito.android.icons.bean.IconBean;
import com.velvito.android.icons.bean.IconCategoryBean;
import com.velvito.android.icons.bean.IconSubCategoryBean;

import java.util.List;

public interface IconListListener {
    void onLoadStart();
    void onLoadCancel();
    void onLoadEnd();
    void onCategoriesLoaded(List<IconCategoryBean> categories);
    void onSubCategoriesLoaded(IconCategoryBean category, List<IconSubCategoryBean> subs);
    void onIconsLoaded(IconSubCategoryBean sub, List<IconBean> icons);
}

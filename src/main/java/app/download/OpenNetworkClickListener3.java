/*
 * Click handler for the open-network link that retries loading the categories.
 */
package app.download;

import android.view.View;

class OpenNetworkClickListener3 implements View.OnClickListener {
    final IconCategoriesPage page;

    OpenNetworkClickListener3(IconCategoriesPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view)
    {
        this.page.loadCategories();
    }
}

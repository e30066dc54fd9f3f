/*
 * Forwards tab clicks to the page, using the tab's id as the key of the page to show.
 */
package app.download;

import android.view.View;

class ClickDelegate implements View.OnClickListener {

    final BaseEditPage page;

    ClickDelegate(BaseEditPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.notifyPageChanged(view, view.getId());
    }
}

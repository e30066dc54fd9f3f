package app.download;

import android.view.View;

/**
 * Forwards show_page and hide_page clicks to owner. Other views are ignored.
 */
final class ClickListener implements View.OnClickListener {

    final PageVisibilityListener owner;

    ClickListener(PageVisibilityListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.show_page) {
            owner.onShow();
        } else if (v.getId() == R.id.hide_page) {
            owner.onHide();
        }
    }
}

package app.download;

import android.view.View;

/**
 * Forwards the dialog's positive and negative button clicks to owner. Other views are ignored.
 */
final class ClickListener implements View.OnClickListener {

    final PageVisibilityListener owner;

    ClickListener(PageVisibilityListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.positive) {
            owner.onShow();
        } else if (v.getId() == R.id.negative) {
            owner.onHide();
        }
    }
}

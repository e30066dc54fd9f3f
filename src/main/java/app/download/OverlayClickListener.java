/*
 * Forwards a click on the overlay root to the owner's dismiss listener, doing nothing when none is
 * set.
 */
package app.download;

import android.view.View;

class OverlayClickListener implements View.OnClickListener {
    final OverlayContainer owner;

    OverlayClickListener(OverlayContainer owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.dismissListener != null) {
            owner.dismissListener.onDismiss();
        }
    }
}

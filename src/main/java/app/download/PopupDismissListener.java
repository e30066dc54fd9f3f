/*
 * Click listener that dismisses the host page's first-run hint popup if it is still showing.
 */
package app.download;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {

    final EditPageActivity host;

    PopupDismissListener(EditPageActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.mPopup.isShowing()) {
            host.mPopup.dismiss();
        }
    }
}

/*
 * Closing the tag popup also closes the full-screen backdrop shown behind it, when that backdrop
 * exists.
 */
package app.download;

import android.widget.PopupWindow.OnDismissListener;

class PopupDismissListener2 implements OnDismissListener {
    final OnlineThemeBrowser owner;
    PopupDismissListener2(OnlineThemeBrowser owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        if(owner.categoryPopup!=null){
            owner.categoryPopup.dismiss();
        }
    }
}

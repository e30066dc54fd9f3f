/*
 * Switches the dialog to the page of the clicked tab, using the Integer index tag that
 * FontListCallback stored.
 */
package app.download;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final FontSelectDialog dialog;

    TabClickListener(FontSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.pageLayout.setCurrentPage((int) view.getTag(), true);
    }
}

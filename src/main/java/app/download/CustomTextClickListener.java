/*
 * Click handler for the text link: shows an InputTextDialog bound to the page.
 */
package app.download;

import android.view.View;

class CustomTextClickListener implements View.OnClickListener {
    final CustomIconPage page;

    CustomTextClickListener(CustomIconPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view)
    {
        new InputTextDialog(this.page).show3();
    }
}

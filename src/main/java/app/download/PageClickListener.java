/*
 * Handles the panel's button clicks: the tool button opens the font dialog, and each more-color
 * button opens a color dialog seeded with its picker's color.
 */
package app.download;

import android.view.View;

class PageClickListener implements View.OnClickListener {

    final BaseEditPage page;

    PageClickListener(BaseEditPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_tools:
                page.showMoreDialog();
                break;
            case R.id.more_color:
                // The button id is passed as the dialog category, so ColorPickerCallback knows
                // which picker to update.
                new ColorPickerDialog(page.getContext(), R.id.more_color, page.textColorPicker.getCurrentColor(), page.colorDialogCallback).showDialog();
                break;
            case R.id.shadow_more_color:
                new ColorPickerDialog(page.getContext(), R.id.shadow_more_color, page.shadowColorPicker.getCurrentColor(), page.colorDialogCallback).showDialog();
                break;
        }
    }
}

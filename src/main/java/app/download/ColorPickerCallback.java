/*
 * Receives colors from the full color dialog and applies them as if they were picked on the
 * matching inline picker.
 */
package app.download;

import com.velvito.android.dialog.IDialog;

class ColorPickerCallback implements ColorPickListener {

    final BaseEditPage page;

    ColorPickerCallback(BaseEditPage page) {
        this.page = page;
    }

    @Override
    public void onColorSelected(IDialog dialog, int category, int value) {
        // The category is the id of the button that opened the dialog. The picker is updated
        // before onColorChanged saves the color.
        switch (category) {
            case R.id.more_color:
                page.textColorPicker.setCurrentColor(value);
                page.onColorChanged(page.textColorPicker, value);
                break;
            case R.id.shadow_more_color:
                page.shadowColorPicker.setCurrentColor(value);
                page.onColorChanged(page.shadowColorPicker, value);
                break;
        }
    }
}

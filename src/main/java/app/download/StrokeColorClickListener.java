/*
 * Opens a ColorPickerDialog seeded with the colour of the ColorPicker stored in the clicked view's
 * tag, passing the view's id and the edit page so onColorSelected can route the chosen colour back
 * to that picker.
 */
package app.download;

import android.view.View;

import com.velvito.android.view.ColorPicker;

class StrokeColorClickListener implements View.OnClickListener {

	final IconImageEditPage editPage;

	StrokeColorClickListener(IconImageEditPage editPage) {
		this.editPage = editPage;
	}

	@Override
	public void onClick(View v) {
		final ColorPicker picker = (ColorPicker) v.getTag();
		new ColorPickerDialog(editPage.getBaseContext(), v.getId(), picker.getCurrentColor(), editPage).show3();
	}
}

/*
 * Applies the shape named by the clicked grid cell's tag, and moves the checked mark to that cell
 * only when the shape loaded.
 */
package app.download;

import android.view.View;

class ShapeButtonClickListener implements View.OnClickListener {

	final IconImageEditPage editPage;

	ShapeButtonClickListener(IconImageEditPage editPage) {
		this.editPage = editPage;
	}

	@Override
	public void onClick(View v) {
		if (editPage.applyShape((String) v.getTag())) {
			editPage.updateCheckedButton(v);
		}
	}
}

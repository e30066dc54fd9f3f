/*
 * Click listener that hands the clicked view and its id to NewAppEditor.onPageTabSelected.
 */
package app.download;

import android.view.View;

class EditorClickForwarder implements View.OnClickListener {
	final NewAppEditor editor;
	EditorClickForwarder(NewAppEditor editor) {
		this.editor = editor;
	}
	@Override
	public void onClick(View v) {
		editor.onPageTabSelected(v, v.getId());
	}

}

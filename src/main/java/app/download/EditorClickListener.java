/*
 * Forwards each tab click to IconEditor.selectPage, passing the clicked view and its id as the
 * page id.
 */
package app.download;

import android.view.View;

class EditorClickListener implements View.OnClickListener{
	final IconEditor editor;
	EditorClickListener(IconEditor editor) {
		this.editor = editor;
	}
	@Override
	public void onClick(View v) {
		editor.selectPage(v, v.getId());
	}
	
};

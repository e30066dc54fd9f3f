/*
 * Hides the soft keyboard tied to the editor's labelInput whenever the page layout moves to any
 * page other than 0; the direction argument is ignored.
 */
package app.download;

import android.view.View;

import com.velvito.android.utils.view.OnPageChangedListener;
import com.velvito.android.utils.view.ViewUtils;

class EditorPageListener implements OnPageChangedListener{
		final IconEditor editor;
		EditorPageListener(IconEditor editor) {
			this.editor = editor;
		}
		@Override
		public void OnPageChanged(View view, int page, int direction) {
			if(page !=0)
				ViewUtils.hideInputMethod(editor.labelInput);
		}
	}

package app.download;

import android.content.Context;

/**
 * Confirmation for removing an app widget (mode 2); once the widget is gone the editor returns to
 * its main panel, as for a plugin.
 */
class SecondaryDialog extends HideOnCancelDialog {

	SecondaryDialog(EditableWorkspaceHost owner, Context context, int mode) {
		super(owner, context, mode);
	}
}

package app.download;

import android.content.Context;

/**
 * Confirmation for removing an app widget (mode 2); once the widget is gone the editor returns to
 * its main panel.
 */
class SecondaryDialog extends PageActionDialog {
	final EditableWorkspaceHost owner;

	SecondaryDialog(EditableWorkspaceHost owner, Context context, int mode) {
		super(context, mode);
		this.owner = owner;
	}

	@Override
	protected void onConfirmed() {
		if (owner.editorController != null) {
			owner.editorController.switchToPanel(4);
		}
	}
}

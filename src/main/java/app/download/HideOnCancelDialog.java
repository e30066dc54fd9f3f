package app.download;

import android.content.Context;

/**
 * Confirmation for removing a plugin view (mode 1). The host hides the preview panel before
 * showing it, and it stays hidden on cancel; once the plugin is gone the editor returns to its
 * main panel.
 */
class HideOnCancelDialog extends PageActionDialog {
	final EditableWorkspaceHost owner;

	HideOnCancelDialog(EditableWorkspaceHost owner, Context context, int mode) {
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

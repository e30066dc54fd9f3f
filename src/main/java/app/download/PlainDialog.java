package app.download;

import android.content.Context;

/**
 * Confirmation for removing a desktop icon (mode 0); the host's exportIcon already removes it and
 * returns to the main panel, so nothing more is done.
 */
class PlainDialog extends PageActionDialog {
	final EditableWorkspaceHost owner;

	PlainDialog(EditableWorkspaceHost owner, Context context, int mode) {
		super(context, mode);
		this.owner = owner;
	}

	@Override
	protected void onConfirmed() {
	}
}

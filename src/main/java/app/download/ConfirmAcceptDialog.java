/*
 * Message dialog whose right button sets the host's mPendingLogin flag after the base click
 * handling runs. Every other choice gets only the base handling.
 */
package app.download;

import android.content.Context;

import com.velvito.android.dialog.IDialog;

/**
 * 确认接收对话框。
 */
class ConfirmAcceptDialog extends MessageDialog {

    final LauncherPreviewActivity host;

    ConfirmAcceptDialog(LauncherPreviewActivity host, Context ctx) {
        super(ctx);
        this.host = host;
    }

    @Override
    public void onClick(IDialog dialog, IDialog.Which which) {
        super.onClick(dialog, which);
        if (which == IDialog.Which.RIGHT_BUTTON) {
            host.mPendingLogin = true;
        }
    }
}

/*
 * Message dialog that CommentPage shows to ask the user to log in; it keeps a reference to that
 * page, and clicks go through MessageDialog's handling.
 */
package app.download;

import android.content.Context;

import com.velvito.android.dialog.IDialog;
import com.velvito.android.dialog.IDialog.Which;

class LoginPromptDialog extends MessageDialog {
    final CommentPage commentPage;

    LoginPromptDialog(CommentPage commentPage, Context context) {
        super(context);
        this.commentPage = commentPage;
    }

    @Override
    public void onClick(IDialog dialog, Which which) {
        super.onClick(dialog, which);
        if (which == Which.RIGHT_BUTTON) {
        }
    }

}

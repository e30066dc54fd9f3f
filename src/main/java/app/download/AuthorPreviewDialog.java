/*
 * Message dialog shown over an author theme preview page, with its message and two buttons set up
 * in onSetup. Only the left button acts: it passes the page's current theme to the page's theme
 * list manager through updateTheme, then dismisses. The right button, back and empty clicks just
 * dismiss and leave the theme list untouched.
 */
package app.download;

import android.content.Context;

import com.velvito.android.dialog.IDialog;
import com.velvito.android.dialog.IDialog.Which;
import com.velvito.android.theme.pages.AuthorThemePreViewPage;

public class AuthorPreviewDialog extends MessageDialog2 {

    final AuthorThemePreViewPage page;

    public AuthorPreviewDialog(AuthorThemePreViewPage page, Context context) {
        super(context);
        this.page = page;
    }

    @Override
    public void onSetup(Context ctx) {
        super.onSetup(ctx);
        setMessageRes(R.string.dialog_theme_preview_message);
        setButton(IDialog.Which.RIGHT_BUTTON, R.string.dialog_theme_preview_ok_btn);
        setButton(IDialog.Which.LEFT_BUTTON, R.string.dialog_cancel_and_close_btn);
    }

    @Override
    public void onClick(IDialog dialog, Which which) {
        switch (which) {
            case EMPTY:
            case BACK:
            case RIGHT_BUTTON:
                dismiss();
                break;
            case LEFT_BUTTON:
                page.getThemeListManager().updateTheme(page.getCurrentTheme());
                dismiss();
                break;
        }
    }
}

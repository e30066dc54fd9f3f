/*
 * Message dialog about clearing the default launcher. The left button calls
 * LauncherUtils.disableThemeHome with the application context and then closes; the right button,
 * back and empty taps only close it.
 */
package app.download;

import android.content.Context;

import com.velvito.android.dialog.IDialog;

/**
 * 确认操作对话框。
 */
class ConfirmActionDialog extends MessageDialog2 {

    final LauncherPreviewActivity host;

    ConfirmActionDialog(LauncherPreviewActivity host, Context ctx) {
        super(ctx);
        this.host = host;
    }

    @Override
    public void onSetup(Context ctx) {
        super.onSetup(ctx);
        setMessageRes(R.string.clear_our_default_tips);
        setButton(IDialog.Which.LEFT_BUTTON, R.string.launcher_off);
        setButton(IDialog.Which.RIGHT_BUTTON, R.string.guide_left_btn);
    }

    @Override
    public void onClick(IDialog dialog, IDialog.Which which) {
        // super.onClick runs for every choice before the switch; enum values not listed here fall
        // through without dismissing.
        super.onClick(dialog, which);
        switch (which) {
            case EMPTY:
            case RIGHT_BUTTON:
            case BACK:
                dismiss();
                break;
            case LEFT_BUTTON:
                LauncherUtils.disableThemeHome(host.getApplicationContext());
                dismiss();
                break;
        }
    }
}

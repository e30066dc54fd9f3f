/*
 * Message dialog with a single cancel button whose text can be set before or after the dialog is
 * built. setMessage and setMessageRes store the value until onSetup has created the view. onSetup
 * then applies it and sets ready, so later calls write to the view directly.
 */
package app.download;

import android.content.Context;
import android.widget.TextView;

import com.velvito.android.dialog.IDialog;
import com.velvito.android.dialog.IDialog.Which;

public class MessageDialog2 extends BaseDialog {

    private int pendingMessageRes;

    private CharSequence pendingMessage;

    /**
     * Set at the end of onSetup; before that point the message view may not exist.
     */
    private boolean ready = false;

    public MessageDialog2(Context context) {
        super(context);
    }

    @Override
    public void onSetup(Context context) {
        super.onSetup(context);
        this.setTitle(R.string.toast_view_txt_hint);
        this.setContentView(R.layout.token);

        // If both were stored, the resource id wins. An id of zero or less counts as unset.
        if (pendingMessageRes > 0) {
            this.showMessageRes(pendingMessageRes);
        } else if (pendingMessage != null) {
            this.showMessage(pendingMessage);
        }
        this.setButton(Which.LEFT_BUTTON, R.string.txt_dialog_cancel);
        ready = true;
    }

    @Override
    public void onClick(IDialog dialog, Which which) {
        super.onClick(dialog, which);
        switch (which) {
        case LEFT_BUTTON:
        case BACK:
        case EMPTY:
            this.dismiss();
            break;
        }
    }

    public void setMessageRes(int resId) {
        if (ready) {
            this.showMessageRes(resId);
        } else {
            pendingMessageRes = resId;
        }
    }

    public void setMessage(CharSequence msg) {
        if (ready) {
            this.showMessage(msg);
        } else {
            pendingMessage = msg;
        }
    }

    private void showMessageRes(int resId) {
        TextView message = (TextView) findViewById2(R.id.message);
        message.setText(resId);
    }

    private void showMessage(CharSequence msg) {
        TextView message = (TextView) findViewById2(R.id.message);
        message.setText(msg);
    }

}

/*
 * BaseDialog subclass showing a message with a title and two buttons; the text given to setMessage
 * is placed in the message view when the window is set up.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.velvito.android.dialog.IDialog;
import com.velvito.android.dialog.IDialog.Which;

/**
 * Left, back and empty clicks just dismiss. The right button starts the login through the
 * account_manager service and then dismisses.
 */
public class MessageDialog extends BaseDialog{
    private TextView titleView;
    private String message = "";
    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    protected void onSetup(Context themedContext) {
        super.onSetup(themedContext);
        setContentView(R.layout.content_em_mm_guide);
        // onSetup runs only when the window is built, so setMessage must be called before show. A
        // message set while the dialog is showing appears only after a dismiss and a new show, and
        // an empty or null message keeps the layout's text.
        titleView = (TextView) findViewById2(R.id.message);
        if(!TextUtils.isEmpty(this.message)) {
            titleView.setText(this.message);
        }
        setTitle(R.string.am_title);
        setButton(Which.LEFT_BUTTON, R.string.App_Lost_Enter);
        setButton(Which.RIGHT_BUTTON, R.string.EM_Exit_Login);
    }

    @Override
    public void onClick(IDialog dialog, Which which) {
        super.onClick(dialog, which);
        switch(which) {
            case EMPTY:
            case BACK:
            case LEFT_BUTTON:
                this.dismiss();
                break;
            case RIGHT_BUTTON:
                ((AccountManager2) getContext()
                        .getSystemService("account_manager"))
                        .requestLogin();
                this.dismiss();
                break;
        }
    }

    /**
     * Returns this so the call can be chained before show.
     */
    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }
}

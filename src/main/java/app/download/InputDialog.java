/*
 * Dialog that asks for a piece of text of at most 100 characters and hands it to a
 * TextConfirmListener when the right button is pressed. The hint and listener come from chained
 * setters. The hint is copied into the field only in onSetup, so setHint has to be called before
 * setup to take effect. The soft keyboard is raised after a delay on setup and hidden on hide and
 * on confirm.
 */
package app.download;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.velvito.android.dialog.IDialog;
import com.velvito.android.dialog.IDialog.Which;
import com.velvito.android.utils.view.ViewUtils;

public class InputDialog extends BaseDialog {
    private String hint = "";
    private EditText inputField;
    private TextConfirmListener confirmListener;

    public InputDialog(Page2 activity) {
        super(activity);
    }

    @Override
    public void onSetup(Context context) {
        super.onSetup(context);

        setTitle(getContext().getString(R.string.str_input_text));

        setContentView(R.layout.dlg_text_input);

        setButton(IDialog.Which.RIGHT_BUTTON, R.string.str_ok);
        setButton(IDialog.Which.LEFT_BUTTON, R.string.str_cancel);
        inputField = (EditText) findViewById2(R.id.text);
        // LengthFilter caps typed or pasted text at 100 characters.
        inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        inputField.setHint(hint);

        ViewUtils.showInputMethodDelayed(inputField, false, 200);
    }

    @Override
    public void onHide() {
        super.onHide();
        ViewUtils.hideInputMethod(inputField);
    }

    @Override
    public void onClick(IDialog dialog, Which which) {
        super.onClick(dialog, which);
        switch (which) {
            // These three close the dialog without calling the listener; any other value gets only
            // the base class handling.
            case EMPTY:
            case LEFT_BUTTON:
            case BACK:
                dismiss();
                break;
            case RIGHT_BUTTON: {
                ViewUtils.hideInputMethod(inputField);
                if (confirmListener != null)
                    confirmListener.onClick(inputField.getText().toString());
                dismiss();
            }
            break;
        }
    }

    public InputDialog setHint(String text) {
        // Null or empty text is ignored, keeping the previous hint.
        if (!TextUtils.isEmpty(text))
            this.hint = text;
        return this;
    }

    public InputDialog setConfirmListener(TextConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }
}

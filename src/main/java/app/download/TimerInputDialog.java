/*
 * Dialog with one text field for the timer caption, built by TimerEditPage and shown when its
 * caption field is touched. OK copies the text into the page's field, the config store and the
 * displayed view. Cancel, back or a tap on an empty area only dismisses it. The page fills the
 * field with setText after each show.
 */
package app.download;

import android.content.Context;
import android.widget.EditText;

import com.velvito.android.dialog.IDialog;
import com.velvito.android.utils.view.ViewUtils;

class TimerInputDialog extends BaseDialog {
    private EditText inputText;
    final TimerEditPage owner;

    public TimerInputDialog(TimerEditPage out) {
        super(out.getContext());
        this.owner = out;
    }

    @Override
    public void onSetup(Context ctx) {
        super.onSetup(ctx);
        setTitle((CharSequence) getString2(R.string.dialog_editor_input_title));
        setContentView(R.layout.layout_text_inputer);
        setButton(IDialog.Which.RIGHT_BUTTON, R.string.ensure_ok);
        setButton(IDialog.Which.LEFT_BUTTON, R.string.app_alert_dialog_cancel);
        inputText = (EditText) findViewById2(R.id.time_text);
        // The keyboard request is made once at setup with a 200 ms delay, not each time the dialog
        // is shown.
        ViewUtils.showInputMethodDelayed(inputText, false, 200);
    }

    public void setText(String value) {
        // Before onSetup the field is null and the value is dropped.
        if (inputText != null) {
            inputText.setText(value);
        }
    }

    @Override
    public void onClick(IDialog dialog, IDialog.Which which) {
        switch (which) {
            case RIGHT_BUTTON:
                // Hides the keyboard before saving so that it does not stay open after the dialog
                // closes.
                ViewUtils.hideInputMethod(inputText);
                // An empty entry also passes this check and is saved, which clears the caption.
                if (inputText.getText().toString() != null) {
                    // Confirmed text goes to three places: the page field, the config store under
                    // R.id.text, and the displayed time view.
                    owner.inputView.setText(inputText.getText());
                    owner.getConfigStore().setStringValue(R.id.text, inputText.getText().toString());
                    owner.applyText(inputText.getText());
                }
                dismiss();
                break;
            case LEFT_BUTTON:
            case EMPTY:
            case BACK:
                dismiss();
                break;
            default:
                break;
        }
    }
}

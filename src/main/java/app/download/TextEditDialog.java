/*
 * Edits the page's stored text in a dialog. Confirm copies the input to the page's text field,
 * saves it and applies it. Cancel, back and empty clicks only close the dialog.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.velvito.android.dialog.IDialog;
import com.velvito.android.dialog.IDialog.Which;
import com.velvito.android.utils.view.ViewUtils;

class TextEditDialog extends BaseDialog {

    final BaseEditPage page;
    private EditText etv;

    public TextEditDialog(BaseEditPage page) {
        super(page.getContext());
        this.page = page;
    }

    @Override
    public void onSetup(Context context) {
        super.onSetup(context);
        setTitle((CharSequence) getContext().getString(R.string.base_edit_title));
        setContentView(R.layout.text_edit);
        setButton(Which.RIGHT_BUTTON, R.string.base_confirm);
        setButton(Which.LEFT_BUTTON, R.string.base_cancel);
        etv = (EditText) findViewById2(R.id.text_tag);
        ViewUtils.showInputMethodDelayed(etv, false, 200);
    }

    public void setInputText(String text) {
        if (etv != null) {
            etv.setText(text);
        }
    }

    @Override
    public void onClick(IDialog dialog, Which which) {
        switch (which) {

            case RIGHT_BUTTON:
                ViewUtils.hideInputMethod(etv);
                // An empty entry leaves the page's text field unchanged, but the empty string is
                // still saved and applied.
                if (!TextUtils.isEmpty(etv.getText())) {
                    page.textInput.setText(etv.getText());
                }
                page.getConfigStore().setStringValue(R.id.text, etv.getText().toString());
                page.applyText(etv.getText());
            // There is no break after confirm, so it falls through to dismiss like the other
            // buttons.
            case LEFT_BUTTON:
            case BACK:
            case EMPTY:
                dismiss();
                break;
        }
    }

}

/*
 * Dialog that asks for the text of a text icon. On confirm with non-empty input, it hides the
 * keyboard and closes; 300 ms later, IconTextLauncher has the editor open the text icon page with
 * that text.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.velvito.android.dialog.IDialog;
import com.velvito.android.utils.view.ViewUtils;

/**
 * 文字图标编辑界面
 */
class IconTextDialog extends BaseDialog {

    final EditPageActivity editor;
    EditText textInput;

    public IconTextDialog(EditPageActivity editor) {
        super(editor);
        this.editor = editor;
    }


    @Override
    public void onSetup(Context ctx) {
        super.onSetup(ctx);
        setTitle(getString2(R.string.pass_free_slide_edit_text));
        setContentView(R.layout.input_text_dialog);
        setButton(IDialog.Which.RIGHT_BUTTON, R.string.ok);
        setButton(IDialog.Which.LEFT_BUTTON, R.string.cancel);
        textInput = (EditText) findViewById2(R.id.text);
        // The keyboard is requested 200 ms after setup, once the input field has been found in the
        // content view.
        ViewUtils.showInputMethodDelayed(textInput, false, 200);
    }

    @Override
    public void onClick(IDialog dialog, IDialog.Which which) {
        switch (which) {
            case EMPTY:
            case LEFT_BUTTON:
            case BACK:
                dismiss();
                break;
            case RIGHT_BUTTON:
                ViewUtils.hideInputMethod(textInput);
                if (!TextUtils.isEmpty(textInput.getText())) {
                    // The posted launcher reads textInput only after this dismiss, so the field
                    // must still hold the text then. Empty input just closes with no page opened.
                    editor.postDelayed(new IconTextLauncher(this), 300);
                }
                dismiss();
                break;
        }
    }
}

/*
 * Dialog with one text field; confirming with non-empty text schedules LaunchSearchRunnable on the
 * parent page, any other exit only dismisses.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.velvito.android.dialog.IDialog;
import com.velvito.android.icons.R;
import com.velvito.android.utils.view.ViewUtils;

class InputTextDialog extends BaseDialog {
    /**
     * Package-private so LaunchSearchRunnable can read the text after the dialog is dismissed.
     */
    EditText input;
    final CustomIconPage parentPage;
    
    public InputTextDialog(CustomIconPage page)
    {
        super(page);
        this.parentPage = page;
    }
    
    @Override
    public void onSetup(Context context)
    {
        super.onSetup(context);
        setTitle(getString2(R.string.pass_free_slide_edit_text));
        setContentView(R.layout.input_text_dialog);
        setButton(IDialog.Which.RIGHT_BUTTON, R.string.ok);
        setButton(IDialog.Which.LEFT_BUTTON, R.string.cancel);
        this.input = ((EditText)findViewById2(R.id.text));
        ViewUtils.showInputMethodDelayed(this.input, false, 200);
    }
    
    @Override
    public void onClick(IDialog dialog, IDialog.Which which)
    {
        switch (which)
        {
        // Other Which values are ignored and leave the dialog open.
        default: 
            break;
        case LEFT_BUTTON: 
        case BACK: 
        case EMPTY: 
            dismiss();
            break;
        case RIGHT_BUTTON: 
        	// The runnable reads the field 300 ms later, after dismiss has already run.
        	ViewUtils.hideInputMethod(this.input);
            if (!TextUtils.isEmpty(this.input.getText()))
            {
            	this.parentPage.postDelayed(new LaunchSearchRunnable(this), 300L);
             }
            dismiss();
            break;
        }

    }
}

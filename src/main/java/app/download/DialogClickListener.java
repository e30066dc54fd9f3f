/*
 * Callback for dialog clicks, given the dialog and which part was clicked.
 */
package app.download;

import com.velvito.android.dialog.IDialog;
import com.velvito.android.dialog.IDialog.Which;

public interface DialogClickListener
{
    public void onClick(IDialog dialog, Which which);
}

/*
 * Forwards clicks from DialogView to the owning BaseDialog's dispatchClick, always passing that
 * dialog rather than the one received.
 */
package app.download;

import com.velvito.android.dialog.IDialog;
import com.velvito.android.dialog.IDialog.Which;

class DialogClickRelay implements DialogClickListener
{
    final BaseDialog dialog;

    DialogClickRelay(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(IDialog d, Which which) {
        dialog.dispatchClick(dialog, which);
    }

}

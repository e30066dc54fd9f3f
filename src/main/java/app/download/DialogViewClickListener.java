/*
 * Click handler for a dialog view's buttons: it takes the IDialog.Which stored under R.id.tag and
 * passes it to the dialog view, then to the dialog's registered click listener.
 */
package app.download;

import android.view.View;

import com.velvito.android.context.R;
import com.velvito.android.dialog.IDialog;
import com.velvito.android.view.DialogView;

public class DialogViewClickListener implements View.OnClickListener {

    final DialogView dialogView;

    public DialogViewClickListener(DialogView d) {
        this.dialogView = d;
    }

    /**
     * dialogView.onClick runs first, so the outside listener is looked up afterwards and is
     * skipped if none is set at that point.
     */
    @Override
    public void onClick(View v) {
        IDialog.Which which = (IDialog.Which) v.getTag(R.id.tag);
        if(which != null) {
            dialogView.onClick(dialogView, which);
            if( DialogView.getDialogClickListener(dialogView) != null) {
                DialogView.getDialogClickListener(dialogView).onClick(dialogView, which);
            }
        }
    }
}

/*
 * Click handler shared by a dialog layer's buttons: it reads which button was hit from the view's
 * R.id.tag, then forwards it first to the layer's own onClick and then to the click listener
 * registered on that layer, if any.
 */
package app.download;

import android.view.View;

import com.velvito.android.context.R;
import com.velvito.android.dialog.IDialog;
import com.velvito.android.view.DialogLayerView;

/**
 * 对话框层的点击侦听器。
 */
public class DialogLayerClickListener implements View.OnClickListener {

    final DialogLayerView dialogLayer;

    public DialogLayerClickListener(DialogLayerView d) {
        this.dialogLayer = d;
    }

    /**
     * Views with no tag are ignored, and the layer's own handler always runs before the outside
     * listener.
     */
    @Override
    public void onClick(View v) {
        IDialog.Which which = (IDialog.Which) v.getTag(R.id.tag);
        if(which != null) {
            dialogLayer.onClick(dialogLayer, which);
            if( DialogLayerView.getDialogClickListener(dialogLayer) != null) {
                 DialogLayerView.getDialogClickListener(dialogLayer).onClick(dialogLayer, which);
            }
        }
    }
}

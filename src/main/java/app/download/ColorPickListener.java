/*
 * Callback that receives a color picked in a dialog, along with the request id the dialog was
 * opened with.
 */
package app.download;

import com.velvito.android.dialog.IDialog;

public interface ColorPickListener {

    void onColorSelected(IDialog master, int id, int color);

}

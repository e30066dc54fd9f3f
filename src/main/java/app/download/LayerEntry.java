/*
 * Pairs an overlay host with the window layout parameters used to place its view.
 */
package app.download;

import android.view.WindowManager;

class LayerEntry {

    OverlayHost view;

    WindowManager.LayoutParams layoutParams;
}

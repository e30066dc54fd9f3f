/*
 * Opens the device's mobile data settings through IntentUtils when the network tip on
 * WallpaperSelectPage is clicked.
 */
package app.download;

import android.view.View;
import android.view.View.OnClickListener;

class OpenNetworkClickListener2 implements OnClickListener {
    final WallpaperSelectPage page;

    OpenNetworkClickListener2(WallpaperSelectPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        IntentUtils.openMobileDataSettings(page.getApplication());
    }
}

/*
 * Contract for a view-backed overlay that receives Intents at start, on delivery and on renewal,
 * and follows resume and pause.
 */
package app.download;

import android.content.Intent;
import android.view.View;

public interface OverlayHost {

    View getView();

    void onStartWithIntent(Intent intent);

    void onReceiveIntent(Intent intent);

    void onNewIntent(Intent intent);

    void onResume();
    void onPause();
}

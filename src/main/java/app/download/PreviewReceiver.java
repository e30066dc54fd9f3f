package app.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velvito.android.receiver.DynamicReceiver;

/**
 * Reopens the preview disk cache when external storage is mounted or removed, since the cache
 * folder moves between external and internal storage.
 */
class PreviewReceiver extends DynamicReceiver {
    final PreviewCache owner;

    PreviewReceiver(PreviewCache owner) {
        this.owner = owner;
    }

    @Override
    protected void configureFilter(IntentFilter f) {
        f.addAction(Intent.ACTION_MEDIA_MOUNTED);
        f.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        f.addAction(Intent.ACTION_MEDIA_REMOVED);
        f.addDataScheme("file");
    }

    @Override
    protected void onActionReceived(Context context, Intent intent, String action) {
        owner.messenger.sendEmptyMessage(1879113909);
    }
}

/*
 * Background task that looks up one launcher preview in the DiskLruCache and reports back through
 * a MessageDispatcher. A decoded bitmap goes out wrapped in a PooledPair with its integer key. A
 * miss or a read failure sends the bean itself, so PreviewCache queues it for rendering.
 * PreviewCache creates this task on a memory miss and runs it on TaskExecutor.
 */
package app.download;

import android.graphics.Bitmap;
import android.os.Message;

import com.velvito.android.theme.bean.LauncherInfoBean;

import java.io.BufferedInputStream;
import java.io.InputStream;
import com.jakewharton.disklrucache.DiskLruCache;

class DiskReadTask extends Task {

    final PreviewCache owner;
    private final DiskLruCache diskCache;
    private final LauncherInfoBean bean;
    private final MessageDispatcher messenger;
    private final int cacheKey;

    public DiskReadTask(PreviewCache owner, String key, DiskLruCache diskCache, LauncherInfoBean bean, MessageDispatcher messenger) {
        super(key, true);
        this.owner = owner;
        this.diskCache = diskCache;
        this.bean = bean;
        // The key is computed once here from the bean, matching the integer key PreviewCache uses
        // for both its memory and disk layers.
        this.cacheKey = owner.getCacheKey(bean);
        this.messenger = messenger.copy();
    }

    @Override
    public void run() {
        Bitmap bmp = decodeFromDisk();
        if (bmp == null) {
            // not on disk, the preview has to be generated
            Message msg = messenger.obtainMessageObj(1879113924, bean);
            if (msg != null) {
                msg.sendToTarget();
            }
        } else {
            PooledPair pair = PooledPair.obtain(cacheKey, bmp);
            Message msg = messenger.obtainMessageObj(1879113862, pair);
            if (msg != null) {
                msg.sendToTarget();
            }
        }
    }

    /**
     * Any exception counts as a miss and returns null; the snapshot is closed in every case, and
     * value index 0 is read because the cache holds one value per key.
     */
    private Bitmap decodeFromDisk() {
        Bitmap bmp = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = diskCache.get(String.valueOf(cacheKey));
            if (snapshot != null) {
                InputStream is = snapshot.getInputStream(0);
                if (is != null) {
                    is = new BufferedInputStream(is, 8 * 1024);
                    bmp = BitmapUtils.decodeStream(is);
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (snapshot != null) {
                    snapshot.close();
                }
            } catch (Exception ignored) {
            }
        }
        return bmp;
    }
}

/*
 * Renders one launcher preview and stores it. startDecode builds a LayerRendererHost for the bean
 * and posts a show message to itself; handleMessage then forwards show, hide and capture messages
 * to that renderer. When a bitmap arrives it is JPEG-compressed into the owner's DiskLruCache and
 * delivered as a drawable. The finished bean is then dropped from the owner's pendingBeans queue
 * and the owner is told to start the next one. PreviewCache creates a new handler for each bean it
 * starts.
 */
package app.download;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.velvito.android.graphics.drawable.FastBitmapDrawable;
import com.velvito.android.theme.bean.LauncherInfoBean;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import com.jakewharton.disklrucache.DiskLruCache;

class DiskWriteHandler extends Handler {
    final PreviewCache owner;
    private LayerRendererHost task;
    private LauncherInfoBean bean;

    DiskWriteHandler(PreviewCache owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1879113847:
                task.onHide();
                break;
            case 1879113846:
                task.onShow();
                break;
            // preview bitmap generated
            case 1879113848:
                // On success the disk write comes before delivery, and the queue head is removed
                // only once the bitmap is stored; the renderer is then paused, destroyed and
                // released.
                Bitmap bmp = (Bitmap) msg.obj;
                if (bmp != null) {
                    int key = owner.getCacheKey(bean);
                    writeToDisk(String.valueOf(key), bmp);
                    FastBitmapDrawable d = new FastBitmapDrawable(bmp);
                    owner.deliverDrawable(key, d);
                    if (owner.pendingBeans.size() > 0) {
                        owner.pendingBeans.removeFirst();
                        Message message = owner.messenger.obtainMessageWhat(1879113779);
                        owner.messenger.sendMessage(message);
                    }
                }
                task.onPause();
                task.onDestroy();
                task = null;
                break;
            // preview generation failed
            case 1879113849:
                // A failed render still advances the queue, so later beans are not left waiting.
                if (owner.pendingBeans.size() > 0) {
                    owner.pendingBeans.removeFirst();
                    Message message = owner.messenger.obtainMessageWhat(1879113779);
                    owner.messenger.sendMessage(message);
                }
                task.onPause();
                task.onDestroy();
                task = null;
                break;
            case 1879113850:
                task.captureScreen();
                break;
            default:
                break;
        }
    }

    final void startDecode(@NonNull LauncherInfoBean bean) {
        this.bean = bean;
        try {
            // A missing preview directory is turned into an exception, so the catch block below
            // handles it like any other startup failure.
            File rootDir = CacheDirs.getPreviewCacheDir(owner.application);
            if (rootDir == null) {
                throw new RuntimeException("sdcard unavailable");
            }
            task = new LayerRendererHost(owner.host, (ViewGroup) owner.hostView, this, bean);
            Message msg = obtainMessage(1879113846);
            if (msg != null) {
                msg.sendToTarget();
            }

        } catch (Throwable e) {
            e.printStackTrace();
            // Advancing the queue here keeps one bean that failed to start from blocking the rest
            // of pendingBeans.
            if (owner.pendingBeans.size() > 0) {
                owner.pendingBeans.removeFirst();
                Message message = owner.messenger.obtainMessageWhat(1879113779);
                owner.messenger.sendMessage(message);
            }
        }
    }

    public void writeToDisk(String key, Bitmap bmp) {
        DiskLruCache.Editor editor = null;
        try {
            // edit returns null while another edit of the same key is open, and in that case
            // nothing is written.
            editor = owner.diskCache.edit(key);
            if (editor == null) {
                return;
            }
            // A false result from compression aborts the edit, so no partial entry is left in the
            // cache.
            if (compressTo(bmp, editor)) {
                owner.diskCache.flush();
                editor.commit();
            } else {
                editor.abort();
            }
        } catch (Exception e) {
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 60 through an 8 KiB buffer into value slot 0; the
     * stream is closed before the caller commits.
     */
    private boolean compressTo(Bitmap icon, DiskLruCache.Editor editor) throws IOException {
        boolean result = false;
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(editor.newOutputStream(0), 8 * 1024);
            result = icon.compress(Bitmap.CompressFormat.JPEG, 60, os);
        } finally {
            if (os != null) {
                os.close();
            }
        }
        return result;
    }
}

/*
 * Serves launcher preview drawables, keyed by bean id, from a ReferenceCache in memory, a 10 MiB
 * DiskLruCache, or a fresh render. getDrawable returns a memory hit at once; otherwise it starts a
 * DiskReadTask and returns null. The result arrives later in handleMessage, which wraps the disk
 * bitmap or queues the bean for rendering. Renders run one at a time: the head of pendingBeans
 * stays there while its DiskWriteHandler works, and removing it triggers the next. Finished
 * drawables go into memory and to the listener given to setListener.
 */
package app.download;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;

import com.velvito.android.graphics.drawable.FastBitmapDrawable;
import com.velvito.android.theme.bean.LauncherInfoBean;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import com.jakewharton.disklrucache.DiskLruCache;

public class PreviewCache implements MessageCallback {

    private static PreviewCache instance = null;
    private final Cache<Integer, Drawable> memoryCache;
    Application application;
    MessageDispatcher messenger = HandlerFactory.create(this);
    private WeakReference<CacheListener<Integer, Drawable>> listenerRef;
    DiskLruCache diskCache;
    Page2 host;
    View hostView;
    /**
     * Beans waiting for a render; the head is the bean currently being rendered.
     */
    LinkedList<LauncherInfoBean> pendingBeans = new LinkedList<LauncherInfoBean>();

    public PreviewCache(Application application) {
        this.application = application;
        this.memoryCache = new ReferenceCache(4);
        openDiskCache();
        new PreviewReceiver(this).register(this.application);
    }

    public static synchronized PreviewCache getInstance(Application application) throws IOException {
        if (instance == null) {
            instance = new PreviewCache(application);
        }
        return instance;
    }

    /**
     * host and hostView are kept for the renderer that DiskWriteHandler builds later, so the most
     * recent caller's values are the ones used.
     */
    public Drawable getDrawable(Page2 host, View hostView, LauncherInfoBean bean) {
        this.host = host;
        this.hostView = hostView;
        Drawable d = memoryCache.get(getCacheKey(bean));
        if (d == null) {
            DiskReadTask t = new DiskReadTask(this, "local_launcher_img://" + bean.id, diskCache, bean, messenger.copy());
            TaskExecutor.getInstance().execute(t);
        }
        return d;
    }

    public boolean hasCache(LauncherInfoBean bean) {
        boolean result = false;
        result = memoryCache.get(getCacheKey(bean)) != null;
        if (!result) {
            try {
                // Only checks that a snapshot exists and closes it without decoding; any error is
                // treated as no cache.
                DiskLruCache.Snapshot snapshot = diskCache.get(String.valueOf(getCacheKey(bean)));
                if (snapshot != null) {
                    snapshot.close();
                    result = true;
                }
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    /**
     * The key is the bean id cast to int, and the disk cache stores it as its decimal string, so
     * id 42 becomes "42".
     */
    int getCacheKey(LauncherInfoBean bean) {
        return (int) bean.id;
    }

    public void setListener(CacheListener<Integer, Drawable> l) {
        listenerRef = new WeakReference<CacheListener<Integer, Drawable>>(l);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // reopen the disk cache
            case 1879113909:
                try {
                    reopenDiskCache();
                } catch (IOException we) {
                }
                break;
            // start generating the next queued preview
            case 1879113779:
                if (pendingBeans.size() > 0) {
                    new DiskWriteHandler(this).startDecode(pendingBeans.getFirst());
                }
                break;
            // a preview was loaded from the disk cache
            case 1879113862:
                PooledPair pair = (PooledPair) msg.obj;
                if (pair != null) {
                    // The key is parsed back from the pair, and the pair is recycled only after
                    // its key and bitmap have been read.
                    int key = Integer.parseInt(pair.key.toString());
                    Bitmap bmp = (Bitmap) pair.value;
                    FastBitmapDrawable d = null;
                    if (bmp != null) {
                        d = new FastBitmapDrawable(bmp);
                    }
                    pair.recycle();
                    deliverDrawable(key, d);
                }
                break;
            // no preview on disk, generate one
            case 1879113924:
                LauncherInfoBean bean = (LauncherInfoBean) msg.obj;
                requestPreview(bean);
                break;
        }
    }

    /**
     * setListener must have been called first, because listenerRef is read without a null check; a
     * collected listener only skips the notification.
     */
    final void deliverDrawable(int key, Drawable d) {
        memoryCache.put(key, d);
        CacheListener<Integer, Drawable> listener = null;
        if ((listener = listenerRef.get()) != null) {
            listener.onEntryLoaded(key, d);
        }
    }

    public void requestPreview(LauncherInfoBean bean) {
        if (bean != null) {
            try {
                // Removing the old disk and memory entries first makes the new render replace
                // them; a null disk cache is reopened here before use.
                if (diskCache == null) {
                    openDiskCache();
                }
                if (diskCache != null) {
                    diskCache.remove(String.valueOf(getCacheKey(bean)));
                }
                memoryCache.remove(getCacheKey(bean));
            } catch (Exception e) {
            }

            pendingBeans.add(bean);
            // A queue of size one means no render is in progress, so this bean starts at once;
            // otherwise it waits until the current render finishes.
            if (pendingBeans.size() == 1) {
                new DiskWriteHandler(this).startDecode(pendingBeans.getFirst());
            } else if (pendingBeans.size() == 0) {
                host = null;
                hostView = null;
            }
        }
    }

    public void clear() {
        memoryCache.clear();
    }

    /**
     * The new cache is opened before the old one is closed, so a failed open leaves the current
     * cache in use.
     */
    private void reopenDiskCache() throws IOException {
        DiskLruCache newController = null;
        File rootDir = CacheDirs.getPreviewCacheDir(application);
        if (rootDir != null) {
            try {
                newController = DiskLruCache.open(rootDir, 1, 1, 1024 * 1024 * 10);
            } catch (Exception e) {
            }
        }
        DiskLruCache old = diskCache;
        if (newController != null) {
            diskCache = newController;
            if (old != null)
                old.close();
        }
    }

    /**
     * Leaves diskCache null when the preview directory is unavailable or opening fails;
     * requestPreview tries to open it again later.
     */
    private void openDiskCache() {
        DiskLruCache newController = null;
        File rootDir = CacheDirs.getPreviewCacheDir(application);
        if (rootDir != null) {
            try {
                newController = DiskLruCache.open(rootDir, 1, 1, 1024 * 1024 * 10);
            } catch (Exception e) {
            }
        }
        diskCache = newController;
    }
}

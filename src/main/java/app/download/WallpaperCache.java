package app.download;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Pair;

import java.io.File;

/**
 * The desktop wallpapers (files/wallpaper/&lt;launcher id&gt;.jpg), keyed by launcher id, each with
 * a small blurred copy shown behind the app drawer. A miss loads the file in the background and
 * tells the listeners.
 */
public class WallpaperCache extends MemoryCache<String, Pair<Bitmap, Bitmap>> {

    private static final int BLUR_SCALE = 8;
    private static final float BLUR_RADIUS = 6;

    private static WallpaperCache instance;

    public synchronized static WallpaperCache getInstance(Application app) {
        if (instance == null) {
            instance = new WallpaperCache(app);
        }
        return instance;
    }

    public static boolean hasWallpaper(String launcherId, Application app) {
        return getWallpaperFile(app, launcherId).exists();
    }

    private static File getWallpaperFile(Application app, String launcherId) {
        return new File(new File(app.getFilesDir(), "wallpaper"), launcherId + ".jpg");
    }

    private final Application application;

    private WallpaperCache(Application app) {
        super(2);
        this.application = app;
    }

    /**
     * Returns the cached pair, or null while it is being loaded; notify also queues the load
     * task behind equal ones.
     */
    public Pair<Bitmap, Bitmap> getWallpaper(long launcherId, boolean notify) {
        setNotifyEnabled(notify);
        return get(String.valueOf(launcherId));
    }

    public void removeWallpaper(long launcherId) {
        remove(String.valueOf(launcherId));
    }

    @Override
    protected Pair<Bitmap, Bitmap> createValue(String launcherId) {
        File file = getWallpaperFile(application, launcherId);
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        int maxSide = Math.max(dm.widthPixels, dm.heightPixels);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxSide || options.outHeight / (sampleSize * 2) >= maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap wallpaper = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (wallpaper == null) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(wallpaper,
                Math.max(1, wallpaper.getWidth() / BLUR_SCALE),
                Math.max(1, wallpaper.getHeight() / BLUR_SCALE), true);
        Bitmap blurred = Bitmap.createBitmap(small.getWidth(), small.getHeight(), Bitmap.Config.ARGB_8888);
        new BlurFilter().blur(small, blurred, BLUR_RADIUS);
        if (small != wallpaper) {
            small.recycle();
        }
        return new Pair<Bitmap, Bitmap>(wallpaper, blurred);
    }

    @Override
    protected String toCacheKey(String launcherId) {
        return "wallpaper-" + launcherId;
    }
}

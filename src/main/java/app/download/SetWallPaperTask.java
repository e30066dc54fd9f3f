/*
 * Renders a source bitmap onto a black, screen-sized canvas through an ImageTransform and sets the
 * result as the system wallpaper. run sizes the canvas and lays the transform out against those
 * bounds. It then draws the source through the transform matrix and hands the result to
 * WallpaperManager. The dispatcher receives one message per run: 1879113897 after setBitmap
 * succeeds, and 1879113898 on any failure.
 */
package app.download;

import android.app.Application;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.velvito.android.bean.Size;

import java.lang.ref.WeakReference;

public class SetWallPaperTask extends Task {

    private final Application application;
    private final MessageDispatcher callback;
    /**
     * Only a weak reference is held; if the source bitmap has been collected, get() returns null,
     * the draw throws, and the catch below turns that into the failure message.
     */
    private final WeakReference<Bitmap> bitmapRef;
    private final ImageTransform transform;

    public SetWallPaperTask(MessageDispatcher callback, Bitmap target,
                            ImageTransform transform, Application application) {
        super("com.velvito.android.lockscreen.PicturePreviewPage.SetWallPaperTask");
        this.callback = callback;
        this.bitmapRef = new WeakReference<Bitmap>(target);
        this.application = application;
        this.transform = transform;
    }

    @Override
    public void run() {
        Size screenSize = AppUtils.getScreenSize(application);
        float density = application.getResources().getDisplayMetrics().density;

        // limit bitmap size
        int newWidth = (int) screenSize.width;
        int newHeight = (int) screenSize.height;
        // Above density 2 the canvas is scaled down. Example: a 1440x2560 screen at density 4
        // gives 1440*2/4 by 2560*2/4, that is 720x1280.
        if (density > 2) {
            newWidth = (int) (screenSize.width * 2 / density);
            newHeight = (int) (screenSize.height * 2 / density);
        }

        Bitmap newBitmap = null;
        try {
            newBitmap = Bitmap.createBitmap(
                    newWidth, newHeight,
                    Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError error) {
            // After an allocation failure newBitmap stays null, and the return below ends the run
            // without sending a second failure message.
            callback.sendEmptyMessage(1879113898);
        }

        if(newBitmap == null) {
            return;
        }

        // render new bitmap
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.BLACK);

        // draw target bitmap
        Bitmap bitmap = bitmapRef.get();
        ImageTransform transform = this.transform;

        LayoutBounds bounds = new LayoutBounds();
        bounds.width = newWidth;
        bounds.height = newHeight;
        // The transform is laid out against the target size before its matrix is read for drawing.
        transform.applyLayout(bounds);

        Paint bmpPaint = new Paint();
        bmpPaint.setFilterBitmap(true);

        try {
            Bitmap original = bitmap;
            canvas.drawBitmap(original, transform.getMatrix(), bmpPaint);

            // Set
            WallpaperManager wallpapers = WallpaperManager.getInstance(application);
            wallpapers.suggestDesiredDimensions(newWidth, newHeight);

            // setBitmap and the success message are reached only for a valid bitmap; otherwise
            // control falls through to the failure message.
            if(BitmapUtils.isValid(newBitmap)) {
                wallpapers.setBitmap(newBitmap);

                // notify
                callback.sendEmptyMessage(1879113897);
                return;
            }
        } catch (Throwable thr) {
            // reported as failure below
        } finally {
            // The rendered bitmap is recycled on success and failure alike, except when the blur
            // check in LauncherUtils returns true.
            if(!LauncherUtils.hasNubiaBlur()) {
                BitmapUtils.recycle(newBitmap);
            }
        }
        callback.sendEmptyMessage(1879113898);
    }

}

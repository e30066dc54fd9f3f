/*
 * Background task that decodes <fileName>.jpg from the app's private wallpaper folder at reduced
 * size. It posts the bitmap to the host's handler as message 1879113772, or message 1879113803 if
 * an exception is thrown.
 */
package app.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.velvito.android.utils.FileUtils;

import java.io.File;

/**
 * 加载背景图
 */
class LoadBackgroundTask extends Task {

    final LauncherPreviewActivity host;
    private String fileName;
    private Context context;

    public LoadBackgroundTask(LauncherPreviewActivity host, Context context, String fileName) {
        super("LauncherPreviewPage.LoadBackgroundTask", false);
        this.host = host;
        this.fileName = fileName;
        this.context = context;
    }

    @Override
    public void run() {
        File wallpaperFolder = new File(context.getFilesDir(), "wallpaper");
        // When the folder cannot be ensured or the file is absent, nothing is posted at all, so
        // the host gets no reply.
        if (FileUtils.ensureDirectory(wallpaperFolder)) {
            File file = new File(wallpaperFolder, fileName + ".jpg");
            if (file.exists()) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 halves each side: a 1080 x 1920 image decodes as 540 x 960, a
                    // quarter of the pixels. decodeFile returns null instead of throwing on an
                    // unreadable image, so the posted object may be null.
                    options.inSampleSize = 2;
                    Bitmap newBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    Message msg = host.mHandler.obtainMessageObj(
                            1879113772,
                            newBitmap);
                    host.mHandler.sendMessage(msg);
                } catch (Exception e) {
                    host.mHandler.sendEmptyMessage(1879113803);
                }
            }
        }
    }
}

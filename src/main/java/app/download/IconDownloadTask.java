/*
 * Prepares a clicked icon that has no local file yet: it copies the image file cached for the
 * icon's URL to the destination and attaches the cached bitmap. The icon is then sent back as the
 * ready message, which IconsPage handles by selecting it. The message is sent whether or not the
 * copy or the bitmap lookup succeeded.
 */
package app.download;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;

import com.velvito.android.icons.bean.IconBean;
import com.velvito.android.utils.FileUtils;

import java.io.File;

public class IconDownloadTask extends CallbackTask {

    IconRepository loader;

    BitmapCache imageCache;

    IconBean icon;

    File file;

    public IconDownloadTask(MessageDispatcher dispatcher, String key, Application app, IconBean icon, File dest) {
        super(dispatcher, key);
        this.icon = icon;
        this.file = dest;
        this.loader = IconRepository.getInstance(app);
        this.imageCache = BitmapCache.getInstance(app);
    }

    @Override
    public void run() {
        String url = loader.iconUrl(icon);
        File source = imageCache.fileFor(url);

        if (FileUtils.copy(source, file)) {
            // The path is set only when the copy succeeds, so on failure the icon goes out with
            // whatever path it already had.
            icon.setPath(file.getAbsolutePath());
        }

        BitmapDrawable bmp = imageCache.getBitmap(url);
        if (bmp != null) {
            icon.setBitmap(bmp.getBitmap());
        }

        Message msg = Message.obtain();
        msg.obj = icon;
        msg.what = 1886388236; // 图标已准备好
        getSink().sendMessage(msg);
    }
}

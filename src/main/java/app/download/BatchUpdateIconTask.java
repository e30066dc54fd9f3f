/*
 * Produces one new PNG for a chosen icon and points a batch of icon entries at it. run tries three
 * sources in order, stopping at the first that succeeds: copying the file at the bean's icon path,
 * saving its in-memory bitmap, then downloading from the icon URL when the bean is online. On
 * success each entry's cached drawable is evicted, its old file deleted and its path replaced. The
 * whole list is then persisted through FolderEntryDao.updateEntries. The IconBean is released on
 * every exit, including the early return and failures.
 */
package app.download;

import android.app.Application;
import android.graphics.Bitmap;

import com.velvito.android.icons.bean.IconBean;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.util.List;

public class BatchUpdateIconTask extends CallbackTask {

    private FolderEntryDao listener;
    private IconBean iconBean;
    private Application application;
    private List<IconEntryInfoBean> iconEntries;

    public BatchUpdateIconTask(MessageDispatcher callback, Application application, IconBean iconBean,
                               FolderEntryDao listener, List<IconEntryInfoBean> iconEntries) {
        super(callback, "com.velvito.android.theme.BatchUpdateIconTask");
        this.application = application;
        this.listener = listener;
        this.iconBean = iconBean;
        this.iconEntries = iconEntries;
    }


    @Override
    public void run() {
        boolean result = false;
        File targetFile = null;
        try {
            File iconDir = new File(application.getFilesDir(), "app_icons");

            if(!FileUtils.ensureDirectory(iconDir)) {
                return;
            }

            // The name comes from TimeUtils.formatTimestamp, and all entries in this batch end up
            // sharing this single new file.
            targetFile = new File(iconDir, TimeUtils.formatTimestamp()+".png");

            // copy cache
            String filePath = iconBean.getIconPath();
            if(filePath != null) {
                File file = new File(filePath);
                if(file.exists()) {
                    result = FileUtils.copyFile(file, targetFile);
                }
            }

            // direct to image
            if(!result) {
                Bitmap bitmap = iconBean.getBitmap();
                if(BitmapUtils.isValid(bitmap)) {
                    result = BitmapUtils.saveToFile(bitmap, targetFile);
                }
            }

            // fallback: from network
            if(!result && iconBean.isOnline()) {
                result = HttpUtils2.saveTo(IconRepository.getInstance(application)
                        .iconUrl(iconBean), targetFile.getAbsolutePath());
            }

            if(result) {
                final String newIconPath = targetFile.getAbsolutePath();
                final IconDrawableCache iconCache = IconDrawableCache.getInstance(application);
                for(IconEntryInfoBean entry : iconEntries) {
                    // update bean
                    String oldIconPath = entry.getIconPath();

                    iconCache.remove(entry); // before set new path
                    FileUtils.deleteFile(oldIconPath);

                    entry.setIconPath(newIconPath);
                }

                // Persisting happens only after every entry was updated; an exception inside the
                // loop skips this call and leaves the already changed entries modified in memory
                // only.
                listener.updateEntries(iconEntries, true, true);
            }

        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so run finishes normally even when no icon
            // was produced.
            IconLog.info("test_select_icon", e);
        } finally {
            if(iconBean != null) {
                iconBean.release();
            }
        }
    }

}

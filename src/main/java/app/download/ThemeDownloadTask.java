/*
 * Downloads a theme package to local storage, parses it and reports the outcome to an author
 * preview page through messages from the page's helper. run picks a storage directory, replaces
 * any earlier file for the same theme, and downloads with a DownloadProgressListener posting
 * progress. It then hands the file to parseTheme and sends one result message: parsed info,
 * unsupported launcher, or a parse error with its text. A directory that cannot be created
 * produces its own message.
 */
package app.download;

import android.app.Application;
import android.os.Environment;
import android.os.Message;

import com.velvito.android.theme.bean.OnlineThemeData;
import com.velvito.android.theme.exception.UnsupportedLauncherException;
import com.velvito.android.theme.pages.AuthorThemePreViewPage;
import com.velvito.android.utils.FileUtils;

import java.io.File;

public class ThemeDownloadTask extends Task {
    final Application app;
    final OnlineThemeData themeData;
    final AuthorThemePreViewPage page;

    public ThemeDownloadTask(AuthorThemePreViewPage page, Application context, String url, OnlineThemeData themeData) {
        super(url, true);
        this.page = page;
        this.app = context;
        this.themeData = themeData;
    }

    @Override
    public void run() {
        File pfile = null;
        // Without mounted external storage the package goes to a download folder under the
        // internal files directory; otherwise it goes to the app's external theme_pkgs folder.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            pfile = new File(app.getFilesDir(), "download");
        } else {
            pfile = app.getExternalFilesDir("theme_pkgs");
        }
        if (FileUtils.ensureDir(pfile)) {
            // The file name is the theme id, a dash and the extension, so id 42 gives 42-.wzzt; an
            // existing copy is deleted so the download starts from an empty file.
            File theme = new File(pfile, themeData.getId() + "-" + ".wzzt");
            if (theme.exists())
                FileUtils.deleteFile(theme);
            boolean success = HttpUtils2.downloadToFile(key, null, theme.getAbsolutePath(), new DownloadProgressListener(this));
            // A failed download sends no message.
            if (success) {
                /* 解析主题包文件 */
                Message msg = null;
                try {
                    long myUid = themeData.getAuthorInfo().getUid();
                    // An author uid of 0 falls back to the current user's uid from the page's
                    // download config.
                    if (myUid == 0) {
                        myUid = page.getDownloadConfig().getCurrentUserData().uid;
                    }
                    ThemePackageInfo mInfo = this.parseTheme(theme, myUid);
                    if (mInfo != null) {
                        msg = page.getPageHelper().obtainMessageWhat(1879113905);
                        msg.obj = mInfo;
                    } else {
                        // A null parse result is reported with the error text "1".
                        msg = page.getPageHelper().obtainMessageObj(1879113911, "1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // UnsupportedLauncherException gets its own message with no text; any other
                    // exception sends its message text.
                    if (e instanceof UnsupportedLauncherException) {
                        msg = page.getPageHelper().obtainMessageWhat(1879113910);
                    } else {
                        msg = page.getPageHelper().obtainMessageObj(1879113911, e.getMessage());
                    }
                }
                if (msg != null) {
                    msg.sendToTarget();
                }
            }
        } else {
            /**
             * 文件夹创建失败或者存储空间有问题
             */
            Message msg = page.getPageHelper().obtainMessageWhat(1879113906);
            if (msg != null) {
                msg.sendToTarget();
            }
        }
    }

    private ThemePackageInfo parseTheme(File packageFile, long senderId) throws UnsupportedLauncherException {
        // parseTheme swallows every exception except UnsupportedLauncherException and returns null
        // for them; that one is kept and rethrown after the try so that run can report it
        // separately.
        UnsupportedLauncherException ex = null;
        ThemePackageInfo packageInfo = null;
        ThemePackageInstaller installer = ThemePackageInstaller.getInstance(app);
        try {
            packageInfo = installer.readThemePackage(packageFile, senderId);
        } catch (UnsupportedLauncherException e) {
            e.printStackTrace();
            ex = e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ex != null) {
            throw ex;
        }
        return packageInfo;
    }
}

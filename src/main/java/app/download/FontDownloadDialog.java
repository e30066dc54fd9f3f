/*
 * Offers to install or upgrade the font manager app and drives that download. status picks the
 * notice and the right-button text. A right-button click installs a file already fetched, or else
 * starts FontSdkManager.downloadFontManager with this dialog as the DownloadListener. The listener
 * callbacks turn the right button into a progress readout, then into an install or retry button,
 * and onFileReady launches the system package installer. Before install, a FontDownloader2 is
 * registered on this dialog's context, and onHide unregisters it.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.velvito.android.dialog.IDialog;
import com.velvito.android.myfont.R;
import com.velvito.android.utils.FileUtils;
import com.torberio.fontsdk.bean.Font;

import java.io.File;

public class FontDownloadDialog extends BaseDialog implements DownloadListener  {
    private int status;
    private String apkPath;
    private Font font;
    FontDownloader2 fontDownloader;

    public FontDownloadDialog(Context context, int fontStatus, Font font) {
        super(context);

        this.status = -1;
        this.apkPath = null;

        this.fontDownloader = null;
        this.status = fontStatus;
        this.font = font;
    }

    @Override
    protected void onSetup(Context context) {
        super.onSetup(context);
        setTitle(R.string.myfont_download_font_manager_dialog_title);
        setContentView(R.layout.download_font_manager_dialog);
        UmengStats.trackEvent(getContext(), "myfont_install_dialog_show");

        TextView noticeView = (TextView) findViewById2(R.id.notice_text);

        // 1: font manager version too low, 2: font manager not installed
        switch (status) {
            case 1:
                noticeView.setText(R.string.myfont_download_font_manager_notice_version_low);
                setButton(IDialog.Which.RIGHT_BUTTON, R.string.myfont_upgrade_font_mgr_btn);
                break;
            case 2:
                noticeView.setText(R.string.myfont_download_font_manager_notice_not_install);
                setButton(IDialog.Which.RIGHT_BUTTON, R.string.myfont_download_btn);
                break;
        }
        // Set for every status; any status other than 1 or 2 leaves the notice text and right
        // button unset.
        setButton(IDialog.Which.LEFT_BUTTON, R.string.cancel);
    }

    @Override
    public void onHide() {
        super.onHide();
        if (null != this.fontDownloader) {
            this.fontDownloader.unregister();
        }
    }

    public void createWindow() {
    }

    @Override
    public void onClick(IDialog dialog, IDialog.Which which) {
        super.onClick(dialog, which);
        switch (which) {
            case BACK:
            case LEFT_BUTTON:
                dismiss();
                break;
            case RIGHT_BUTTON:
                // apkPath is only set by onFileReady, so this branch runs once a download has
                // finished and the file still exists on disk.
                String path = apkPath;
                if (FileUtils.exists(path)) {
                    installApk(path);
                } else {
                    Context context = getContext();
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        switch (status) {
                            case 1:
                                UmengStats.trackEvent(context, "myfont_update");
                                break;
                            case 2:
                                UmengStats.trackEvent(context, "myfont_download");
                                break;
                        }
                        // Progress, completion, failure and the ready file all come back through
                        // this dialog's DownloadListener methods.
                        FontSdkManager.getInstance().downloadFontManager(this);
                    } else {
                        // Without a connection nothing is requested, and the button text stays as
                        // it was.
                        Toast.makeText(context, R.string.myfont_network_error, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onProgress(long totalSize, long readSize) {
        // Multiplying before dividing keeps whole percents: 500000 of 2000000 bytes gives
        // 100*500000/2000000 = 25, while dividing first would give 0. totalSize must be non-zero,
        // since long division by zero throws ArithmeticException.
        String btnText = getContext().getString(R.string.myfont_downloading_btn, (100 * readSize) / totalSize);
        setButtonText(IDialog.Which.RIGHT_BUTTON, btnText);
    }

    @Override
    public void onDownloadComplete(String filePath) {
        setButton(IDialog.Which.RIGHT_BUTTON, R.string.myfont_install_font_mgr_btn);
    }

    @Override
    public void onDownloadFailed(Throwable e) {
        // Restoring the download label lets the user retry with the same right button.
        setButton(IDialog.Which.RIGHT_BUTTON, R.string.myfont_download_btn);

        Toast.makeText(getContext(), R.string.myfont_font_mgr_download_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFileReady(String filePath) {
        // Kept so a later right-button click installs this file without downloading again.
        this.apkPath = filePath;
        installApk(filePath);
    }

    private void installApk(String apkPath) {
        // Registers the downloader before the installer opens. It is created only when absent, so
        // onHide has a single instance to unregister.
        dismissWindow();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The installer gets a content URI from the app's FileProvider authority rather than a raw
        // file path.
        Uri apkUri = FileProvider.getUriForFile(getContext(), "com.velvito.android.theme.fileprovider", new File(apkPath));
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // NEW_TASK allows starting from the dialog's context, which need not be an activity, and
        // the read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getContext().startActivity(intent);
    }

    private void dismissWindow() {
        FontDownloader2 downloader = fontDownloader;
        if (downloader == null) {
            downloader = new FontDownloader2(this);
        }
        downloader.register(getContext());
        fontDownloader = downloader;
    }

}

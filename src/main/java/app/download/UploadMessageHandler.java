/*
 * Handles upload messages for LauncherPreviewActivity. 1879113818 shows loading and calls
 * uploadTheme with the author info. 1879113819 unpacks files and info from a RecycledInfo and
 * calls startUpload, 1879113858 forwards progress, and 1879113896 reports the result. For a
 * result, the code in arg1 chooses success, a token refresh that keeps an UploadRequest, a
 * too-soon notice, or the generic failure toast.
 */
package app.download;

import android.os.Message;
import android.widget.Toast;

import com.velvito.android.lockscreen.bean.AuthorInfo;
import com.velvito.android.lockscreen.bean.UploadLauncherInfo;

import java.io.File;

/**
 * 上传消息处理。
 */
public class UploadMessageHandler implements MessageCallback {

    final LauncherPreviewActivity host;

    public UploadMessageHandler(LauncherPreviewActivity host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1879113896:
                // The progress dialog is closed for every result code before the branch is chosen.
                host.mProgressDialog.dismiss();
                switch (msg.arg1) {
                    case 1:
                    case 2:
                    case 4:
                    {
                        // Codes 1, 2 and 4 refresh the user token and set mPendingAccountUpdate.
                        // They keep an UploadRequest built from the info and the image and archive
                        // files so dispatchUpload can resend it. The RecycledInfo is recycled only
                        // after its fields are copied out.
                        RecycledInfo res = (RecycledInfo) msg.obj;
                        host.mLoginManager.updateUserToken();
                        host.mPendingAccountUpdate = true;
                        host.pendingUpload = new UploadRequest(
                                host,
                                (UploadLauncherInfo) res.objectArg1,
                                (File) res.objectArg2,
                                (File) res.objectArg3
                        );

                        res.recycle();
                    }
                    return;
                    case 0: {
                        host.mStorageChecker.markRefreshed();
                        Toast.makeText(host.getPageContext(), R.string.upload_success, Toast.LENGTH_LONG)
                                .show();
                        UmengAnalytics.onEvent(host.getPageContext(), "action_upload_theme_ok");
                    }
                    return;
                    case 6: {
                        Toast.makeText(
                                host,
                                R.string.theme_not_time_to_upload_theme,
                                Toast.LENGTH_LONG
                        ).show();
                    }
                    return;
                }
                // Any code not listed, such as 3 or 5, falls out of the inner switch to this
                // failure toast.
                Toast.makeText(host, R.string.upload_fail, Toast.LENGTH_LONG).show();
                break;
            case 1879113858: {
                host.updateProgress(msg.arg1);
            }
            break;
            case 1879113818: {
                host.showLoading();
                AuthorInfo authorInfo = (AuthorInfo) msg.obj;
                host.uploadTheme(authorInfo);
            }
            break;
            case 1879113819: {
                RecycledInfo res = (RecycledInfo) msg.obj;
                File[] temps = (File[]) res.objectArg2;
                // objectArg2 holds the File array in image, archive order and objectArg3 the info.
                // Both are read before recycle returns the pooled object.
                host.mUploadInfo = (UploadLauncherInfo) res.objectArg3;
                host.startUpload(temps, host.mUploadInfo);
                res.recycle();
            }
            break;
        }
    }
}

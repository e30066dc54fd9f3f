package app.download;

import com.velvito.android.lockscreen.bean.UploadLauncherInfo;

import java.io.File;

/**
 * 上传请求
 */
class UploadRequest {

    private final UploadLauncherInfo launcherInfo;
    private final File imageFile;
    private final File archiveFile;
    final LauncherPreviewActivity host;

    public UploadRequest(LauncherPreviewActivity host, UploadLauncherInfo launcherInfo, File imageFile, File archiveFile) {
        this.host = host;
        this.launcherInfo = launcherInfo;
        this.imageFile = imageFile;
        this.archiveFile = archiveFile;
    }

    /**
     * Each call obtains a new RecycledInfo, which the 1879113819 handler recycles. The files go
     * in the order image, archive and are passed on unchanged to startUpload.
     */
    public void dispatchUpload(MessageDispatcher handler) {
        RecycledInfo res = RecycledInfo.obtain();
        res.objectArg2 = new File[]{
                imageFile, archiveFile
        };
        res.objectArg3 = launcherInfo;
        handler.sendMessage(
                handler.obtainMessageObj(1879113819, res)
        );
    }
}

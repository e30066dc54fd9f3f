/*
 * Dismiss listener that, when its dialog closes, has the host open the default launcher settings.
 */
package app.download;

/**
 * 页面回调。
 */
class PageCallback implements DismissListener2 {

    final LauncherPreviewActivity host;

    PageCallback(LauncherPreviewActivity host) {
        this.host = host;
    }

    @Override
    public void onDismiss() {
        host.openDefaultLauncherSettings();
    }
}

/*
 * Background task that loads the theme package and sends exactly one message, 1879113992, whose
 * object is either the fixed success text or the exception's message. An exception whose
 * getMessage is null is reported with the success text too.
 */
package app.download;

/**
 * 安装默认主题的任务
 */
public class InstallDefaultThemeTask extends Task {

    final MessageDispatcher handler;
    final ThemePackLoader themeInstaller;

    public InstallDefaultThemeTask(MessageDispatcher handler, ThemePackLoader themeInstaller) {
        super("InstallDefaultThemeTask", false);
        this.themeInstaller = themeInstaller;
        this.handler = handler;
    }

    @Override
    public void run() {
        String errorMessage = null;
        try {
            themeInstaller.loadPackage();
        } catch (Exception e) {
            errorMessage = e.getMessage();
        }
        String message = errorMessage == null ? "安装成功" : errorMessage;
        handler.sendMessage(
                handler.obtainMessageObj(1879113992,
                        message)
        );
    }
}

package app.download;

/**
 * 点击某些事件时启动设置界面。
 */
public interface SettingsRequestListener {

    /**
     * 某些事件可能触发设置界面启动。
     */
    void onSettingsRequested();
}

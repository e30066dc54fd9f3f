/*
 * Connection callback for the app-level Application. It stores the connection result, reports that
 * result as a visibility change, logs the event and then signals that startup is ready.
 */
package app.download;

import com.velvito.android.context.Application;

/**
 * 连接结果回调。
 */
public class AppConnectionListener implements ConnectCallback {

    final Application application;

    public AppConnectionListener(Application application) {
        this.application = application;
    }

    /**
     * 启动服务结束后的回调：
     * <p>
     * 1.记录服务是否启动。
     * 2.初始化启动结果到内部成员
     * 3.调用应用程序启动完成的回调
     */
    @Override
    public void onConnected(boolean alive) {
        Application.setStarted(application, alive);
        application.onVisibilityChanged(alive);

        IconLog.info("test_app", new Object[]{"onServiceConnected"});
        Application.onStartReady(application);

    }
}

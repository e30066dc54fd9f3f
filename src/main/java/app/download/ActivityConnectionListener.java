/*
 * Connection callback for a ConfigureActivity that records whether the connection is alive,
 * finishes the activity when it is not, and then runs the activity's init step.
 */
package app.download;

import com.velvito.android.context.ConfigureActivity;

public class ActivityConnectionListener implements ConnectCallback {

    final ConfigureActivity activity;

    public ActivityConnectionListener(ConfigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected(boolean alive) {
        ConfigureActivity.setPrepared(activity, alive);

        if (false == alive) {
            activity.finish(); // 没法用了，需要关闭应用程序了。
        }

        ConfigureActivity.runInit(activity);

    }

}

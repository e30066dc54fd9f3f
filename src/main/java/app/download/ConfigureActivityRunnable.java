/*
 * Runnable that calls onReady on the given ConfigureActivity, so that the callback can be queued
 * wherever a Runnable is accepted.
 */
package app.download;

import com.velvito.android.context.ConfigureActivity;

public class ConfigureActivityRunnable implements Runnable {

    final ConfigureActivity activity;

    public ConfigureActivityRunnable(ConfigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onReady();
    }

}

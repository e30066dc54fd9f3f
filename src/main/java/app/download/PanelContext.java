/*
 * Context wrapper created without a base and bound to an Application on the first
 * attachApplication call; later calls are ignored. startActivity adds FLAG_ACTIVITY_NEW_TASK
 * unless the base is an Activity, because Android requires a new task when starting an activity
 * from a non-Activity context.
 */
package app.download;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

public class PanelContext extends ContextWrapper {

    private Application application;

    public PanelContext() {
        super(null);
    }

    void attachApplication(Application application) {
        final Context context = this.getBaseContext();
        if (context == null) {
            this.application = application;
            attachBaseContext(application);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        Context context = getBaseContext();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        super.startActivity(intent);
    }
}

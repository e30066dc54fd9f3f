/*
 * A theme wrapper whose base context may be attached after construction, and at most once. Until a
 * base is attached, resources and system services come back null. Activity starts from a base that
 * is not an Activity get the new-task flag.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

/**
 * 将资源和系统服务委托给基础context，基础context可在构造后再附加。
 */
public class DelegatingContextWrapper extends ContextThemeWrapper {

    public void attachBase(Context base) {
        // Only the first attach takes effect and later calls are ignored, because ContextWrapper
        // rejects a second base context with IllegalStateException.
        if (getBaseContext() == null) {
            attachBaseContext(base);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // A context that is not an Activity cannot start an activity into an existing task, so
        // FLAG_ACTIVITY_NEW_TASK is added.
        if (!(getBaseContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        super.startActivity(intent);
    }

    @Override
    public Resources getResources() {
        Context ctx = getBaseContext();
        // Returns null instead of throwing while no base is attached yet.
        return (ctx != null) ? ctx.getResources() : null;
    }

    @Override
    public Object getSystemService(String name) {
        Context ctx = getBaseContext();
        return (ctx != null) ? ctx.getSystemService(name) : null;
    }


}

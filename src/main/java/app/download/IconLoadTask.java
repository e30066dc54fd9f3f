/*
 * Icon picker dialog opened from the edit page. On confirm it queues one SaveAppIconTask per
 * chosen entry, handing over the host page's handler, workspace host and settings so that results
 * reach the host's handleMessage.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.velvito.android.icons.bean.IconBean;
import com.velvito.android.theme.bean.IconEntryInfoBean;

class IconLoadTask
        extends IconPickerDialog {
    final EditPageActivity host;

    IconLoadTask(EditPageActivity host, Activity activity) {
        super(activity);
        this.host = host;
    }

    @Override
    protected void onSetup(Context ctx) {
        super.onSetup(ctx);
        setTitle(R.string.icon_popup_title_default);
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        for (IconEntryInfoBean icon : dismissWindow()) {
            IconBean wrap = new IconBean();
            wrap.setIconPath(icon.getIconPath());
            Drawable dr = createWindow().get(icon.getComponentName());
            wrap.setIconBitmap(BitmapUtils.toBitmap(dr));

            host.mPendingIconTask = null;
            host.mPendingIconTask = new SaveAppIconTask(host.mDelayedHandler, wrap,
                    icon, host.getApplication(),
                    host.mLauncher,
                    host.mIconTypeHelper, host.mConfigManager);

            TaskExecutor.getInstance().execute(host.mPendingIconTask);
            UmengAnalytics.onEvent(host.getContext(), "add_icon");
        }
    }
}

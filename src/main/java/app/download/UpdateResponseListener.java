package app.download;

import com.velvito.android.dialog.UmengUpdateDialog;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * Handles the result of an update check. Status 0 opens the app's own update dialog on the stored
 * activity, unless the user has chosen to ignore this version. Every other status is ignored.
 */
final class UpdateResponseListener implements UmengUpdateListener {
    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case 0: {
                //有更新
                if (!UmengUpdateAgent.isIgnore(UmengUpdateHelper.activity, updateInfo)) {
                    UmengUpdateDialog.start(UmengUpdateHelper.activity, updateInfo);
                    // Replaces the default opening transition with a push-down animation and no
                    // exit animation.
                    UmengUpdateHelper.activity.overridePendingTransition(R.anim.push_down_to_open, 0);
                }
                break;
            }
            default: {
            }
        }
    }
}

/*
 * Shows a crash-report screen with two actions: sharing the saved crash log, and opening the home
 * app's settings to clear it as the default launcher. The share button shows only while a crash
 * log exists, and this is rechecked on every resume. The launcher action opens settings and then
 * starts the guide screen through a delayed message to a main-looper handler.
 */
package app.download;

import android.content.pm.ActivityInfo;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.theme.activities.ClearDefaultLauncherGuideActivity;
import com.velvito.android.utils.FileUtils;

import java.io.File;

public class CrashReportActivity extends InjectingPage implements MessageCallback {
    /**
     * The handler is bound to the main looper, so handleMessage runs on the UI thread.
     */
    private MessageDispatcher handler = HandlerFactory.createOnMainLooper(this);
    @ViewAttribute(id = R.id.send_crash)
    private Button mSendCrashButton;

    @ViewAttribute(id = R.id.clear_default_launcher)
    private Button mClearDefaultButton;

    @Override
    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.activity_crash_report);
    }

    @Override
    public void setMenuEnabled(boolean enabled) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        // Back is consumed here and closes the page with result 1. Other keys return false so they
        // pass on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishPage(1);
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(CrashLogUtils.hasCrashLog(getApplication())) {
            mSendCrashButton.setVisibility(View.VISIBLE);
        } else {
            mSendCrashButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_crash: {
                shareCrashLog(CrashLogUtils.getCrashLogFile(this));
            } break;

            case R.id.clear_default_launcher: {
                final ActivityInfo info = AppUtils.getHomeActivityInfo(this);
                IntentUtils.openAppSettings(getContext(), info.packageName);
                // open the guide after the settings screen has had time to show
                final Message msg = handler.obtainMessageWhat(1879113813);
                handler.sendMessageDelayed(msg, 800);
            } break;

        }
    }

    private void shareCrashLog(File file) {
        // When the log file is missing, the user gets a long toast instead of a share.
        if(FileUtils.exists(file)) {
            FileUtils.setPermission(file, FileUtils.Permission.WOLED_READ);
            IntentUtils.shareFile(file, this);
        } else {
            Toast.makeText(getApplication(), R.string.share_crash_log_failure,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // This is the same message code that onClick sends, and it arrives 800 ms after
            // settings were opened.
            case 1879113813: {
                ClearDefaultLauncherGuideActivity.start(getContext());
            } break;
        }
    }
}

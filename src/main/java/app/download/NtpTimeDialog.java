/*
 * Warns that the device clock may be off by showing local time next to network time. checkNtpTime
 * requests an NTP update and opens the dialog when the client reports that the clock is not within
 * one day. The static ntpSynced flag blocks further dialogs until onHide clears it. onSetup
 * formats both times with a pattern taken from resources.
 */
package app.download;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.velvito.android.dialog.IDialog;
import com.velvito.android.dialog.IDialog.Which;
import com.velvito.android.utils.NtpTrustedTime;
import com.velvito.android.utils.NtpTrustedTime.TimeNotTrustedException;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NtpTimeDialog extends BaseDialog {

    private TextView ntpTimeView;

    private TextView localTimeView;

    private long ntpDelayMs;

    private long ntpAgeMs;

    private NtpTrustedTime ntpClient;

    /**
     * Shared across instances; it becomes true once checkNtpTime shows a dialog and stays true
     * until that dialog's onHide.
     */
    private static boolean ntpSynced = false;

    public static void checkNtpTime(AppContextProvider context, ConfigManager configs) {

        NtpTrustedTime client = NtpTrustedTime.getInstance(context.getApplication());

        if (!ntpSynced) {
            client.requestUpdate();
            try {
                // isWithinOneDay may throw. In that case the update is requested again, the stack
                // trace is logged, and neither the dialog nor the flag is set.
                if (!client.isWithinOneDay()) {
                    NtpTimeDialog bar = new NtpTimeDialog(context, client, configs);
                    bar.show3();

                    ntpSynced = true;
                }
            } catch (Exception e) {

                client.requestUpdate();
                IconLog.info("test_ntptime", Log.getStackTraceString(e));

            }
        }
    }

    private NtpTimeDialog(AppContextProvider context, NtpTrustedTime ntpClient, ConfigManager configs) {
        super(context.getContext());
        this.ntpClient = ntpClient;
    }

    @Override
    public void onSetup(Context context) {
        super.onSetup(context);
        this.setTitle(R.string.txt_awaken_bar_role_title);
        this.setContentView(R.layout.ntp_time);

        NtpTrustedTime client = ntpClient;
        ntpTimeView = (TextView) findViewById2(R.id.ntpTime);
        localTimeView = (TextView) findViewById2(R.id.localTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        String timeFormat = context.getResources().getString(R.string.forecast_time_format);
        // Both times use the same formatter, so they read the same way side by side.
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);

        String localTime = sdf.format(calendar.getTime());
        localTimeView.setText(localTime);

        try {
            calendar.setTimeInMillis(client.getCurrentTime());
            String ntpTime = sdf.format(calendar.getTime());

            ntpDelayMs = client.getNtpTime();
            ntpAgeMs = client.getElapsedRealtimeAtSync();
            ntpTimeView.setText(ntpTime);
        } catch (TimeNotTrustedException tnt) {
            // If network time is not trusted, the dialog closes instead of showing a blank network
            // time.
            this.dismiss();
        }

        this.setButton(Which.LEFT_BUTTON, R.string.txt_dialog_cancel);
        this.setButton(Which.RIGHT_BUTTON, R.string.dialog_set_ok_txt);
    }

    @Override
    public void onHide() {
        ntpSynced = false;
    }

    @Override
    public void onClick(IDialog dialog, Which which) {

        // Each listed button only dismisses, and the final dialog.dismiss covers any other value.
        switch (which) {

        case RIGHT_BUTTON:
            dismiss();

            break;
        case EMPTY:
        case BACK:
        case LEFT_BUTTON:
            dismiss();

            break;

        }

        dialog.dismiss();
    }

}

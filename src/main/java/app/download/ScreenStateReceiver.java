/*
 * While a countdown runs, records the remaining seconds and the time when the screen turns off.
 * When the screen turns on, it sets the remaining seconds to the saved value minus the seconds
 * that passed; for example, 300 saved and 120 seconds dark gives 180.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenStateReceiver extends BroadcastReceiver {
    final PinLockDialog dialog;

    ScreenStateReceiver(PinLockDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null) return;
        // Screen events outside a countdown are ignored.
        if(dialog.counting) {
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_ON:
                    dialog.remainingSeconds = dialog.savedRemaining - (int)(TimeUtils.currentSeconds() - dialog.pausedAt);
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    dialog.pausedAt = TimeUtils.currentSeconds();
                    dialog.savedRemaining = dialog.remainingSeconds;
                    break;
            }
        }
    }
}

/*
 * Turns the countdown values posted by the timer tasks into the dialog's text. While time is left
 * it sets counting and shows the lock message; at zero it clears counting, asks for input again,
 * re-enables the digits and clears the saved running flag.
 */
package app.download;

import android.os.Message;

class PinMessageHandler implements MessageCallback
{
    final PinLockDialog dialog;

    PinMessageHandler(PinLockDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        int remaining = (Integer) msg.obj;
        if (remaining > 0) {
            dialog.counting = true;
            // a minute or more left: show minutes and seconds
            if (remaining > 59) {
                // Example: 125 seconds gives 2 minutes and 5 seconds, while 59 or fewer uses the
                // seconds-only message below.
                dialog.lockMessage = dialog.context.getString(R.string.am_Pin_failed_lock_immediately,
                        remaining / 60, remaining % 60);
            } else {
                dialog.lockMessage = dialog.context.getString(R.string.am_Pin_failed_lock,
                        remaining);
            }
            // showingHint, set by a wrong entry during the lock-out, keeps the error line under
            // the countdown.
            if(dialog.showingHint){
                String messageWrongTime = dialog.context.getString(R.string.am_error);
                dialog.pinPad.showMessage(dialog.lockMessage + "\n" + messageWrongTime);
            } else {
                dialog.pinPad.showMessage(dialog.lockMessage);
            }
        } else {
            dialog.counting = false;
            dialog.pinPad.showMessage(dialog.context.getString(R.string.am_input_again));
            dialog.pinPad.setDigitsEnabled(true);
            dialog.settings.setTimeRunning(false);
        }
    }
}

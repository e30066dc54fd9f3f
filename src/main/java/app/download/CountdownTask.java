/*
 * Timer task that counts a restored lock-out down by one each second and posts the new value to
 * the dialog's handler. At zero it clears the fail count and the counting flag, then cancels
 * itself.
 */
package app.download;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final PinLockDialog dialog;

    CountdownTask(PinLockDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.remainingSeconds -= 1;
        Message message = dialog.handler.obtainMessage();
        if (message != null) {
            message.obj = dialog.remainingSeconds;
            dialog.handler.sendMessage(message);
            if (dialog.remainingSeconds <= 0) {
                dialog.failCount = 0;
                dialog.counting = false;
                this.cancel();
            }
        }
    }
}

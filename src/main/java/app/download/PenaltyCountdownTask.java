/*
 * Timer task for a lock-out started by failed entries. It lowers the remaining seconds each second
 * and posts the value to the handler; at zero it cancels itself and clears the fail count, leaving
 * the counting flag to the handler.
 */
package app.download;

import android.os.Message;

import java.util.TimerTask;

class PenaltyCountdownTask extends TimerTask {
    final PinLockDialog dialog;

    PenaltyCountdownTask(PinLockDialog dialog) {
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
                this.cancel();
                dialog.failCount = 0;
            }
        }
    }
}

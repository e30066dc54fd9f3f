/*
 * Wraps a task so that its SerialExecutor moves on to the next one afterwards.
 */
package app.download;

class SerialRunnable implements Runnable {
    final SerialExecutor serial;
    final Runnable runnable;

    SerialRunnable(SerialExecutor executor, Runnable r) {
        this.serial = executor;
        this.runnable = r;
    }

    @Override
    public void run() {
        try {
            this.runnable.run();
        } finally {
            // Runs in finally so the queue keeps moving even when the task throws.
            this.serial.scheduleNext();
        }

    }
}

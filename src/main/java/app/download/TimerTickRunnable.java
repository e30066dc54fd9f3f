/*
 * Runs a once-per-second countdown tick for a TimerViewGroup. It refreshes the shown time and,
 * below one second, stops the timer and calls onTimerFinished.
 */
package app.download;

import com.velvito.android.view.TimerViewGroup;

public class TimerTickRunnable implements Runnable {

	final TimerViewGroup owner;

	public TimerTickRunnable(TimerViewGroup view) {
		this.owner = view;
	}

	@Override
	public void run() {
		// Removing pending copies first keeps at most one tick queued.
		TimerViewGroup.getScheduler(owner).removeCallbacks(this);
		long timeToShow = TimerViewGroup.readTimeToShow(owner);
		TimerViewGroup.applyTimeText(owner, timeToShow);
		if (timeToShow < 1000L) {
			TimerViewGroup.setRunning(owner, false);
			if (TimerViewGroup.getListener(owner) != null) {
				TimerViewGroup.getListener(owner).onTimerFinished(owner);
			}
		} else
			TimerViewGroup.getScheduler(owner).postDelayed(this, 1000L);
	}
}

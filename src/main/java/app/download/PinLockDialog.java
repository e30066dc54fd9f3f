/*
 * Dialog that either sets a new PIN, asking for it twice, or checks an entered PIN against the
 * stored one. After maxAttempts wrong entries it disables the digits and starts a lock-out whose
 * length rises with the penalty level. Timer tasks lower remainingSeconds each second and post it
 * to handler, whose PinMessageHandler updates the text and re-enables the digits at zero. dismiss
 * saves a running countdown, the penalty level and the time, onCreate restores them, and
 * ScreenStateReceiver adjusts the count across screen off and on.
 */
package app.download;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;

public class PinLockDialog extends Dialog implements PageCallback2 {
	ConfigManager settings;
	private FinishListener finishListener;
	private CharSequence pendingPin = null;
	private boolean hasPassword = false;
	private boolean matched = false;

	private int penaltyIndex;
	private TextView statusView;
	private TextView lockedView;

	/**
	 * The index is the penalty level minus one, capped at the last entry: level 1 gives 60
	 * seconds, level 3 gives 600, and any level from 5 up gives 1800.
	 */
	private int[] penaltySeconds = { 60, 300, 600, 900, 1800 };// lock-out duration in seconds for each penalty level
	private final int lockDuration = 60;
	private DismissListener3 dismissListener;
	/**
	 * Starts at 59 and is shared with the timer tasks, the handler and the screen receiver.
	 */
	int remainingSeconds = lockDuration - 1;
	boolean counting = false, showingHint = false;
	int failCount = 0;
	private ScreenStateReceiver screenReceiver;
	private Timer penaltyTimer;
	int savedRemaining = 0;
	long pausedAt = 0;
	String lockMessage;
	
	
	PinPadController pinPad;
	/**
	 * Timer tasks post countdown values here instead of touching views themselves.
	 */
	MessageDispatcher handler = HandlerFactory
			.createOnMainLooper(new PinMessageHandler(this));
	Context context;
	private int maxAttempts = 3;

	public PinLockDialog(Context context, ConfigManager settings, int theme) {
		super(context, theme);
		this.settings = settings;
		this.context = context;
		this.maxAttempts = settings.getMemoPasswordMaxWrongCount();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		screenReceiver = new ScreenStateReceiver(this);
		// Restores a countdown saved by dismiss: the seconds since the saved dismiss time are
		// taken off the saved length, with negative elapsed time clamped to zero. Example: 300
		// seconds saved and reopened 100 seconds later gives 200, which is then capped by the
		// duration for the stored penalty level.
		if (settings.isTimeRunning()) {
			int timing = settings.getTimeLength();
			long when = settings.getDismissTime();
			if (timing > 0 && when != 0) {
				long seconds = TimeUtils.currentSeconds() - when;
				seconds = seconds > 0 ? seconds : 0;
				int remaining = (int) (timing - seconds);
				if (remaining > 0) {
					int remainingTimes = penaltySeconds.length - 1;
					int currentSeconds = penaltySeconds[penaltyIndex - 1 < remainingTimes ? penaltyIndex - 1
							: remainingTimes];

					remainingSeconds = remaining <= currentSeconds ? remaining
							: currentSeconds;
					penaltyTimer = new Timer();
					pinPad.setDigitsEnabled(false);
					penaltyTimer.schedule(new CountdownTask(this), 0, 1000);
				}
			}
		}
	}

	public void initViews() {
		pinPad = new PinPadController(context);
		setContentView(pinPad.getView());
		pinPad.setListener(this);

		// With no stored PIN, the lock message view is shown instead of the status view, and
		// entries go to verifyPin.
		hasPassword = settings.hasPinHash();
		statusView = (TextView) findViewById(R.id.status);
		lockedView = (TextView) findViewById(R.id.lockedMessage);

		if (!hasPassword) {
			statusView.setVisibility(View.GONE);
			lockedView.setVisibility(View.VISIBLE);
		} else {
			statusView.setVisibility(View.VISIBLE);
			lockedView.setVisibility(View.GONE);
		}

		// Penalty level carried over from the last dismiss.
		penaltyIndex = settings.getErrorTime();
	}

	public void setOnFinishListener(FinishListener listener) {
		this.finishListener = listener;
	}

	@Override
	public void show() {
		super.show();
		if (settings != null) {
			this.maxAttempts = settings.getMemoPasswordMaxWrongCount();
		}
		// The timer is canceled on every dismiss, so a countdown still marked as counting is
		// restarted here with a fresh timer.
		if (penaltyTimer != null && counting) {
			penaltyTimer = new Timer();
			penaltyTimer.schedule(new PenaltyCountdownTask(this), 0, 1000);
		}
		// Registered on each show and unregistered in dismiss.
		if (screenReceiver != null) {
			IntentFilter screenFilter = new IntentFilter();
			screenFilter.addAction(Intent.ACTION_SCREEN_ON);
			screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
			context.registerReceiver(screenReceiver, screenFilter);
		}
	}

	@Override
	public void onPageResult(PinPadController view, String pin) {
		close();
	}

	private void close() {
		dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (penaltyTimer != null) {
			penaltyTimer.cancel();
		}
		// Only a running countdown with time left is saved, together with the current time, so
		// onCreate can subtract the time the dialog was closed.
		if (remainingSeconds > 0 && counting) {
			settings.setTimeLength(remainingSeconds);
			settings.setDismissTime(TimeUtils.currentSeconds());
			settings.setTimeRunning(counting);
		}
		settings.setErrorTime(penaltyIndex);
		context.unregisterReceiver(screenReceiver);
		if (dismissListener != null) {
			dismissListener.onDismiss(this);
		}
	}

	@Override
	public void onPageError(PinPadController view, String pin) {
		// Each entered PIN arrives here.
		view.reset();
		if (hasPassword) {
			matched = settings.checkPin(pin);
			if (matched) {
				// Reset the penalty level on successful entry
				penaltyIndex = 0;
				if (finishListener != null) {
					finishListener.onFinish();
				}
				close();
			} else {
				pinPad.playErrorAnimation();
				pinPad.showMessageRes(getContext(), R.string.am_error);
				// During a lock-out the error is added under the countdown text, and showingHint
				// makes the handler keep both lines on later ticks.
				if(counting) {
					String messageWrongTime = context.getString(R.string.am_error);
					pinPad.showMessage(lockMessage + "\n" + messageWrongTime);
					showingHint = true;
				}else {
					pinPad.showMessage(context.getString(R.string.am_error));
				}
				// failCount is cleared only when a countdown ends, so after a lock-out the user
				// again has maxAttempts tries, and the next lock-out uses the next level. Example
				// with maxAttempts 3: the third wrong entry raises the level from 0 to 1 and locks
				// for 60 seconds.
				failCount++;
				if (failCount >= maxAttempts) {
					penaltyIndex += 1;
					remainingSeconds = penaltySeconds[penaltyIndex - 1 < penaltySeconds.length - 1 ?
							penaltyIndex - 1 : penaltySeconds.length - 1];
					penaltyTimer = new Timer();
					pinPad.setDigitsEnabled(false);
					penaltyTimer.schedule(new PenaltyCountdownTask(this), 0, 1000);
				}
			}
		} else {
			verifyPin(pin);
			if(settings.consumeFirstOpenMainPage()) {
				settings.setFirstOpenMainPage(false);
			}
		}
	}

	@Override
	public void onBackPressed() {
		close();
	}

	@Override
	public void onPageOpened(PinPadController view) {
		close();
		if (finishListener != null) {
			finishListener.onFinish();
		}
	}

	private void verifyPin(String pin) {
		// The first entry is kept and a confirmation is requested; a mismatch keeps that first
		// entry, so the next entry is compared against it again.
		if (pendingPin == null) {
			pendingPin = pin;
			pinPad.showMessageRes(getContext(), R.string.am_ensure_message);
			return;
		}
		if (!pendingPin.equals(pin)) {
			pinPad.showMessageRes(getContext(), R.string.am_mismatch);
			return;
		}
		if (!hasPassword) {
		}
		settings.setPin(pin);
		pinPad.showMessageRes(getContext(), R.string.am_ok);
		// After the PIN is saved, a freeze time of 59 seconds is stored.
		settings.setFreezeTime(lockDuration - 1);
		if(finishListener != null) {
			finishListener.onFinish();
		}
		close();
	}

}

/*
 * Handles a pin pad message and ignores digit indexes outside 0..3. At index 3 it passes the pin
 * to the listener's error callback and hides the clear button; it then unlocks input.
 */
package app.download;

import android.os.Message;

class ClearButtonHandler implements MessageCallback {
	final PinPadController page;

	ClearButtonHandler(PinPadController pinPadController) {
		page = pinPadController;
	}

	@Override
	public void handleMessage(Message msg) {
		int idx = page.digitIndex;
		if (idx < 0 || idx > 3)
			return;
		if (!page.submitted) {
		}
		if (idx == 3) {
			String s = page.getPin();
			if (page.listener != null)
				page.listener.onPageError(page, s);
			page.pinMonitor.setShowClearButton(false);
		}
		page.inputLocked = false;
	}
}

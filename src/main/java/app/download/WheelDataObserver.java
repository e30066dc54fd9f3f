/*
 * Forwards adapter data events to a WheelView: onChanged invalidates it with false, onInvalidated
 * with true.
 */
package app.download;

import android.database.DataSetObserver;

import com.velvito.android.view.WheelView;

public class WheelDataObserver extends DataSetObserver {

	final WheelView wheel;

	public WheelDataObserver(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void onChanged() {
		wheel.invalidateWheel(false);
	}

	@Override
	public void onInvalidated() {
		wheel.invalidateWheel(true);
	}
}

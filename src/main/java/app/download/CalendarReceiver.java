package app.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velvito.android.receiver.DynamicReceiver;
import com.velvito.android.view.TextureCalendarView;

/**
 * Redraws the calendar view when the date, the time or the time zone changes.
 */
public class CalendarReceiver extends DynamicReceiver {

	private final TextureCalendarView view;

	public CalendarReceiver(TextureCalendarView view) {
		this.view = view;
	}

	@Override
	protected void configureFilter(IntentFilter filter) {
		filter.addAction(Intent.ACTION_DATE_CHANGED);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
	}

	@Override
	protected void onActionReceived(Context context, Intent intent, String action) {
		view.postInvalidate();
	}
}

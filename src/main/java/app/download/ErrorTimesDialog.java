/*
 * Dialog with a cyclic number wheel for choosing the maximum number of password errors, from 1 to
 * 10. The value is read from and saved to the parent's config manager. The wheel index is the
 * value minus one, and only the right button saves.
 */
package app.download;

import android.content.Context;

import com.velvito.android.dialog.IDialog;
import com.velvito.android.dialog.IDialog.Which;
import com.velvito.android.utils.view.NumericWheelAdapter;
import com.velvito.android.utils.view.OnWheelClickedListener;
import com.velvito.android.view.WheelView;

class ErrorTimesDialog extends BaseDialog implements OnWheelClickedListener {
	
	private WheelView wheel;
	final AppDrawerPanel parent;

	public ErrorTimesDialog(AppDrawerPanel parent, Context context) {
		super(context);
		this.parent = parent;
	}
	
	@Override
	protected void onSetup(Context context) {
		super.onSetup(context);

		setContentView(R.layout.settings_err_times);

		wheel = (WheelView) findViewById2(R.id.wheel);
		
		wheel.setCyclic(true);
		wheel.setViewAdapter(new NumericWheelAdapter(context, 1, 10, "%d次"));
		wheel.addClickingListener(this);
		// Example: a stored maximum of 3 selects index 2.
		wheel.setCurrentItem(parent.getConfigManager().getMaxErrorTimes() - 1);

		setTitle(R.string.message_settings_pswd_errtimes);
		setButton(Which.RIGHT_BUTTON, R.string.app_sure);
		setButton(Which.LEFT_BUTTON, R.string.app_cancel);

	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(IDialog dialog, Which which) {
		super.onClick(dialog, which);

		// BACK, EMPTY and the left button all close the dialog without saving.
		if (which == Which.BACK || which == Which.EMPTY || which == Which.LEFT_BUTTON) {
			dismiss();
		} else if (which == Which.RIGHT_BUTTON) {
			// Converts the index back to a value: index 4 saves 5.
			int times = wheel.getCurrentItem() + 1;
			parent.getConfigManager().setMaxErrorTimes(times);
			dismiss();
		}
	}
	
	@Override
	public void onItemClicked(WheelView wheel, int itemIndex) {
		// Clicking another row moves the wheel one animated step toward it rather than straight to
		// it; clicking the current row does nothing.
		int currentItem = wheel.getCurrentItem();
		if (itemIndex < currentItem) {
			wheel.setCurrentItem(currentItem - 1, true);
		} else if (itemIndex > currentItem){
			wheel.setCurrentItem(currentItem + 1, true);
		}
	}
}

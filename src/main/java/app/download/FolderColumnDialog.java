/*
 * Lets the user choose how many columns a folder grid uses, from 3 to 10, on a non-cyclic wheel.
 * Wheel indices are column counts minus three. Setup selects the stored folderColumn, and the OK
 * button passes the chosen index plus three to FolderView.setColumns. Back, empty-area and cancel
 * clicks just dismiss.
 */
package app.download;

import android.content.Context;

import com.velvito.android.dialog.IDialog;
import com.velvito.android.dialog.IDialog.Which;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.utils.view.OnWheelClickedListener;
import com.velvito.android.view.WheelView;

public class FolderColumnDialog extends BaseDialog implements OnWheelClickedListener {
	Context context;
	private WheelView wheelView;
	private FolderView callback;

	public FolderColumnDialog(Context context, FolderView callback) {
		super(context);
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onSetup(Context context) {
		super.onSetup(context);
		setContentView(R.layout.folder_column_setting_layout);
		wheelView = (WheelView) findViewById2(R.id.wheel_view);
		wheelView.setCyclic(false);
		wheelView.setViewAdapter(new ColumnNumberAdapter(this, context, 3, 10));
		wheelView.addItemClickedListener(this);
		IconEntryInfoBean bean = callback.getFolderManager().loadFolderEntry();
		// A stored folderColumn of 5 selects index 2.
		wheelView.setCurrentItem(bean.folderColumn - 3);
		setTitle(this.context.getString(R.string.folder_column_number_setting));
		setButton(Which.RIGHT_BUTTON, R.string.OK);
		setButton(Which.LEFT_BUTTON, R.string.cancel);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(IDialog dialog, Which which) {
		super.onClick(dialog, which);
		if (which == Which.BACK || which == Which.EMPTY || which == Which.LEFT_BUTTON) {
			dismiss();
		} else if (which == Which.RIGHT_BUTTON) {
			callback.setColumns(wheelView.getCurrentItem() + 3);
			dismiss();
		}
	}

	@Override
	public void onItemClicked(WheelView wheel, int itemIndex) {
		int currentItem = wheel.getCurrentItem();
		// A tap above or below the current item moves the wheel one step toward it, not straight
		// to the tapped item.
		if (itemIndex < currentItem) {
			wheel.scrollToItem(currentItem - 1, true);
		} else if (itemIndex > currentItem) {
			wheel.scrollToItem(currentItem + 1, true);
		}
	}
}

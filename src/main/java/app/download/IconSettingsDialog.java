/*
 * Password settings dialog whose buttons, bound through OnClickEventAttribute, act on the parent's
 * config manager. Reset clears the password and opens a PinLockDialog, close clears it and shows a
 * toast, and the times button opens ErrorTimesDialog.
 */
package app.download;

import android.content.Context;
import android.widget.Toast;

import com.velvito.android.annotation.view.OnClickEventAttribute;
import com.velvito.android.dialog.IDialog;
import com.velvito.android.dialog.IDialog.Which;

public class IconSettingsDialog extends BaseDialog {

	final AppDrawerPanel parent;
	
	public IconSettingsDialog(AppDrawerPanel parent, Context context) {
		super(context);
		this.parent = parent;
	}

	@Override
	protected void onSetup(Context context) {
		super.onSetup(context);

		setContentView(R.layout.settings_dialog);
		setTitle(R.string.message_settings_title);
	}

	@Override
	public void onClick(IDialog dialog, Which which) {
		super.onClick(dialog, which);

		// Only BACK and EMPTY are handled here; the layout's buttons go to the annotated methods.
		if (which == Which.BACK || which == Which.EMPTY) {
			dismiss();
		} 
	}
	
	@OnClickEventAttribute(R.id.btnReset)
	private void resetClick(){
		parent.getConfigManager().clearPassword();
		new PinLockDialog(parent.activity, parent.getConfigManager(), R.style.app_theme_default_dialog_style_special).show();
		dismiss();
	}
	
	@OnClickEventAttribute(R.id.btnClose)
	private void closeClick(){
		parent.getConfigManager().clearPassword();
		dismiss();
		Toast.makeText(parent.activity, R.string.message_pswd_disable, Toast.LENGTH_SHORT).show();
	}

	@OnClickEventAttribute(R.id.btnTimes)
	private void setErroTimes(){
		// The new dialog is shown before this one dismisses itself.
		new ErrorTimesDialog(parent, parent.activity).showDialog();
		dismiss();
	}
}

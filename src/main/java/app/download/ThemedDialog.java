/*
 * BaseDialog whose theme is set to the WhiteDialog style in its constructor.
 */
package app.download;

import android.content.Context;

public class ThemedDialog extends BaseDialog {

	public ThemedDialog(Context context) {
		super(context);
		setDialogTheme(R.style.WhiteDialog);
	}
}

/*
 * Replaces the text of the static toast's TextView, found by textViewId, and shows the toast; does
 * nothing while toast is null.
 */
package app.download;

import android.widget.TextView;
import android.widget.Toast;

public class ToastHelper {
	private static Toast toast;
	private static int textViewId;

	public static void showMessage(String message) {
		if (toast != null) {
			TextView textView = (TextView) toast.getView().findViewById(textViewId);
			textView.setText(message);
			toast.show();
		}
	}
}

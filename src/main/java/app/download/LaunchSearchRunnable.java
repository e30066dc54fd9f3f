/*
 * Runnable posted by InputTextDialog that opens IconTextEditPage from the dialog's parent page,
 * passing the typed text as an intent extra.
 */
package app.download;

import android.content.Intent;

class LaunchSearchRunnable implements Runnable {
	final InputTextDialog dialog;
	
	LaunchSearchRunnable(InputTextDialog dialog) {
        this.dialog = dialog;
    }
	
    @Override
    public void run()
    {
    	Intent intent = new Intent(this.dialog.getContext(), IconTextEditPage.class);
        intent.putExtra("velvito_icon_text", this.dialog.input.getText().toString());
        this.dialog.parentPage.startPage(intent, true);
    }
}

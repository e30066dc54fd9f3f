package app.download;

import android.os.Message;

class PageMessageHandler2 implements MessageCallback {
	
	final Page page;

	PageMessageHandler2(Page page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message message) {
		switch(message.what){
		// Replays the enter animation and re-adds the decor view with the window's current
		// attributes.
		case 1884291083:
			((Page)this.page).playAnimation(((Page)this.page).enterAnimation);
            ((Page)this.page).windowManager.removeViewImmediate(((Page)this.page).appWindow.getDecorView());
            ((Page)this.page).windowManager.addView(((Page)this.page).appWindow.getDecorView(), ((Page)this.page).appWindow.getAttributes());
			break;
		case 1884291097:
			// A second finish message finds decorView null and does nothing; finally completes
			// teardown even if removal throws.
			if(((Page)this.page).decorView != null){
				this.page.pause();
                try {
                    ((Page)this.page).windowManager.removeViewImmediate(((Page)this.page).decorView);
                } finally {
                    ((Page)this.page).decorView = null;
                    ((Page)this.page).appWindow.closeAllPanels();
                    ((Page)this.page).appWindow.setWindowCallbacks(null);
                    ((Page)this.page).appWindow.setContainer(null);
                    ((Page)this.page).lifecycle.destroy();
                }
			}
			break;
		// Sent when the enter animation ends.
		case 1884291098:
			((Page)this.page).appWindow.makeActive();
			break;
		}
	}

}

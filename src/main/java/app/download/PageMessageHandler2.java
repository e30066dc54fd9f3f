/*
 * Carries out the work a Page posts to its own dispatcher, reaching into the page's
 * package-private window fields.
 */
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
		// Plays the enter animation, then re-adds the decor view with its current attributes.
		case 1884291083:
			this.page.playAnimation(this.page.enterAnimation);
            this.page.windowManager.removeViewImmediate(this.page.appWindow.getDecorView());
            this.page.windowManager.addView(this.page.appWindow.getDecorView(), this.page.appWindow.getAttributes());
			break;
		case 1884291097:
			// Runs only while a decor view is held; the finally block clears decorView and
			// detaches the window even if removal throws.
			if(this.page.decorView != null){
				this.page.pause();
                try {
                    this.page.windowManager.removeViewImmediate(this.page.decorView);
                } finally {
                    this.page.decorView = null;
                    this.page.appWindow.closeAllPanels();
                    this.page.appWindow.setWindowCallbacks(null);
                    this.page.appWindow.setContainer(null);
                    this.page.lifecycle.destroy();
                }
			}
			break;
		case 1884291098:
			this.page.appWindow.makeActive();
			break;
		}
	}

}

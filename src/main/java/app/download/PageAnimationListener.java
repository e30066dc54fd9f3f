/*
 * Reacts to the end of a page's animations by identity: the exit animation's end sends the finish
 * message, and the enter animation's end posts message 1884291098, which PageMessageHandler2
 * answers by making the window active.
 */
package app.download;

import android.os.Message;
import android.view.animation.Animation;

class PageAnimationListener implements Animation.AnimationListener {
	
	final Page page;
	
	PageAnimationListener(Page page){
		this.page = page;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if(animation == this.page.exitAnimation){
			this.page.sendFinishMessage();
		} else if(animation == this.page.enterAnimation){
			final Message message = this.page.messageSource.obtainMessageWhat(1884291098);
	        if(message != null){
	            message.sendToTarget();
	        }
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}

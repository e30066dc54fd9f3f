/*
 * Dispatches messages for a ViewStackImpl: releasing a shown page, cleaning up after a scroll
 * completes, and pushing, popping or re-delivering an intent, all through the stack's static
 * accessors.
 */
package app.download;

import android.content.Intent;
import android.os.Message;

import com.velvito.android.context.ViewStackImpl;

import java.lang.ref.WeakReference;

public class ViewStackHandler implements MessageCallback{

	final ViewStackImpl viewStack;
	
	public ViewStackHandler(ViewStackImpl viewStack){
		this.viewStack = viewStack;
	}

	@Override
	public void handleMessage(Message message) {
		Page2 page;
		switch(message.what){
		case ViewStackImpl.MSG_SHOW:
			// The page is held weakly, so it is released only if it has not been collected.
			if(message.obj instanceof WeakReference){
				page = (Page2)((WeakReference)message.obj).get();
				if(page != null){
					page.release();
				}
			}
			break;
		case ViewStackImpl.MSG_SCROLL_COMPLETE:
			// After a scroll, popped pages lose their views and are destroyed, then any pending
			// removal runs and the stack scrolls to its last page, index 2 of 3 pages; the top
			// page is then destroyed and closed.
			if(ViewStackImpl.getPoppedPages(viewStack) != null){
				for(StackPage tempPage: ViewStackImpl.getPoppedPages(viewStack)){
					viewStack.removeView(tempPage.getContentView());
					tempPage.destroy();
				}
				ViewStackImpl.setPoppedPages(viewStack, (Page2[])null);
			}
			if(ViewStackImpl.getPendingRemoval(viewStack) != null){
				ViewStackImpl.accessRemoveAllFrom(viewStack, ViewStackImpl.getPendingRemoval(viewStack));
				ViewStackImpl.accessScrollToPage(viewStack, ViewStackImpl.getPageCount(viewStack) -1);
				ViewStackImpl.setPendingRemoval(viewStack, null);
			}
			if(ViewStackImpl.getTopPage(viewStack) != null){
				if(ViewStackImpl.getTopPage(viewStack).page != null){
					ViewStackImpl.getTopPage(viewStack).page.destroy();
				}
				ViewStackImpl.getTopPage(viewStack).close();
			}
			break;
		case 1884291080:
			Intent intent = (Intent)message.obj;
			// arg1 of 1 means animated; for the pop message arg1 is the count and arg2 the flags.
			boolean animated = message.arg1 == 1;
			ViewStackImpl.accessPushPage(viewStack, intent, animated);
			break;
		case 1884291081:
			int count = message.arg1;
			int flags = message.arg2;
			intent = (Intent)message.obj;
			ViewStackImpl.accessPopPages(viewStack, count, intent, flags);
			break;
		case 1884291082:
			intent = (Intent)message.obj;
			ViewStackImpl.getTopPage(viewStack).onNewIntent(intent);
			break;
		}
	}
	
}

/*
 * Moves a RefreshableView's header margin toward zero in steps of 20 every 10 ms on a background
 * thread, while onProgressUpdate refreshes the header views and applies each margin on the UI
 * thread. Once the margin reaches zero or below, it sets state 2, publishes a final 0, waits 100
 * ms and calls the refresh listener's onComplete if one is set.
 */
package app.download;

import android.os.AsyncTask;

import com.velvito.android.view.RefreshableView;

public class RefreshableViewRefreshTask extends AsyncTask<Void, Integer, Void> {
	final RefreshableView refreshableView;
	
	public RefreshableViewRefreshTask(RefreshableView refreshableView) {
		this.refreshableView = refreshableView;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return animateRefresh(params);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		applyRefreshProgress(values);
	}
	
	protected Void animateRefresh(Void... params) {
		int top = RefreshableView.getHeaderParams(refreshableView).topMargin;
		while (true) {
			top -= 20;
			if (top > 0) {
				publishProgress(top);
				RefreshableView.sleep(refreshableView, 10);
			} else {
				break;
			}
		}
		
		RefreshableView.setState(refreshableView, 2);
		publishProgress(0);
		
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// onComplete runs on the background thread, not the UI thread.
		if (RefreshableView.getRefreshListener(refreshableView) != null) {
			RefreshableView.getRefreshListener(refreshableView).onComplete();
		}
		
		return null;
	}
	
	protected void applyRefreshProgress(Integer... values) {
		RefreshableView.updateHeaderViews(refreshableView);
		RefreshableView.getHeaderParams(refreshableView).topMargin = values[0];
		RefreshableView.getHeaderView(refreshableView).setLayoutParams(RefreshableView.getHeaderParams(refreshableView));
	}
	
}

/*
 * Animates a RefreshableView's header back to its offset. doInBackground lowers the header's top
 * margin by 20 every 10 ms and publishes each value, and onProgressUpdate applies it to the header
 * on the UI thread. onPostExecute then sets the margin to the exact offset and calls setState with
 * 3.
 */
package app.download;

import android.os.AsyncTask;

import com.velvito.android.view.RefreshableView;

public class RefreshableViewCollapseTask extends AsyncTask<Void, Integer, Integer> {
	final RefreshableView refreshableView;
	
	public RefreshableViewCollapseTask(RefreshableView refreshableView) {
		this.refreshableView = refreshableView;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return animateCollapse(params);
	}
	

	@Override
	protected void onPostExecute(Integer result) {
		onCollapseFinished(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		applyMarginProgress(values);
	}
	
	protected Integer animateCollapse(Void... params) {
		int top = RefreshableView.getHeaderParams(refreshableView).topMargin;
		// Example: with margin 50 and offset -60 it publishes 30, 10, -10, -30 and -50, then stops
		// at -70; the returned value is the offset itself, not the last step.
		while (true) {
			top -= 20;
			if (top > RefreshableView.getHeaderOffset(refreshableView)) {
				publishProgress(top);
				RefreshableView.sleep(refreshableView, 10);
			} else {
				break;
			}
		}
		return RefreshableView.getHeaderOffset(refreshableView);
	}
	
	protected void applyMarginProgress(Integer... values) {
		RefreshableView.getHeaderParams(refreshableView).topMargin = values[0];
		RefreshableView.getHeaderView(refreshableView).setLayoutParams(RefreshableView.getHeaderParams(refreshableView));
	}
	
	protected void onCollapseFinished(Integer result) {
		RefreshableView.getHeaderParams(refreshableView).topMargin = result;
		RefreshableView.getHeaderView(refreshableView).setLayoutParams(RefreshableView.getHeaderParams(refreshableView));
		RefreshableView.setState(refreshableView, 3);
	}
}
